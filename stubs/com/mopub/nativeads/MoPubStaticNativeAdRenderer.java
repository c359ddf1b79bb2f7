// Stand-in for the MoPub native ads SDK renderer; no ad network is reached here (every load ends in no fill).
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
    }
}
