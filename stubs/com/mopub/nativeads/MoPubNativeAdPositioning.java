// Stand-in for the MoPub native ads SDK ad positioning; no ad network is reached here (every load ends in no fill).
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {

    private MoPubNativeAdPositioning() {
    }

    public static MoPubClientPositioning clientPositioning() {
        return new MoPubClientPositioning();
    }

    public static MoPubServerPositioning serverPositioning() {
        return new MoPubServerPositioning();
    }

    public static class MoPubClientPositioning extends MoPubNativeAdPositioning {

        public MoPubClientPositioning() {
        }

        public MoPubClientPositioning addFixedPosition(int position) {
            return this;
        }

        public MoPubClientPositioning enableRepeatingPositions(int interval) {
            return this;
        }
    }

    public static class MoPubServerPositioning extends MoPubNativeAdPositioning {
    }
}
