// Stand-in for the MoPub native ads SDK loaded listener; no ad network is reached here (every load ends in no fill).
package com.mopub.nativeads;

public interface MoPubNativeAdLoadedListener {
    void onAdLoaded(int position);

    void onAdRemoved(int position);
}
