// Stand-in for the MoPub native ads SDK error code; no ad network is reached here (every load ends in no fill).
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
