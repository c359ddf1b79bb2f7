// Stand-in for the MoPub native ads SDK renderer; no ad network is reached here (every load ends in no fill).
package com.mopub.nativeads;

public class FacebookAdRenderer implements MoPubAdRenderer {

    public FacebookAdRenderer(ViewBinder binder) {
    }
}
