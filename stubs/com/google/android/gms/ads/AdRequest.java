// Stand-in for the Google AdMob SDK ad request; no ad network is reached here (every load ends in no fill).
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
