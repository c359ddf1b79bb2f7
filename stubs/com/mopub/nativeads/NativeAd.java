// Stand-in for the MoPub native ads SDK ad; no ad network is reached here (every load ends in no fill).
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {

    public void renderAdView(View view) {
    }

    public void prepare(View view) {
    }

    public void clear(View view) {
    }

    public void destroy() {
    }
}
