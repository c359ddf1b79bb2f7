// Stand-in for the MoPub native ads SDK: the renderer type registerAdRenderer takes; no ad network is reached here (every load ends in no fill).
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
