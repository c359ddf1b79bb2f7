// Stand-in for the MoPub SDK error code; no ad network is reached here (every load ends in no fill).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL
}
