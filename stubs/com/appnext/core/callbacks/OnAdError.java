// Stand-in for the AppNext SDK OnAdError callback; no ad network is reached here (every load ends in no fill).
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
