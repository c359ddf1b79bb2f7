// Stand-in for the Facebook Audience Network SDK error; no ad network is reached here (every load ends in no fill).
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
