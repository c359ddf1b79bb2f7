// Stand-in for the AppNext SDK interstitial config; no ad network is reached here (every load ends in no fill).
package com.appnext.ads.interstitial;

public class InterstitialConfig {

    public void setBackButtonCanClose(boolean canClose) {
    }
}
