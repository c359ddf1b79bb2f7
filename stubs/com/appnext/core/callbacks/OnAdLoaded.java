// Stand-in for the AppNext SDK OnAdLoaded callback; no ad network is reached here (every load ends in no fill).
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
