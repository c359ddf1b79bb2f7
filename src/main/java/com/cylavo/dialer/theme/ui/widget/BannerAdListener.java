/*
 * Logs each banner request's outcome under the "MoPub" tag: a load at debug level, a failure at
 * warn level with the error code.
 */
package com.cylavo.dialer.theme.ui.widget;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import timber.log.Timber;

/**
 * Logs the outcome of each banner request.
 */
public final class BannerAdListener implements MoPubView.BannerAdListener {

    @Override
    public void onBannerLoaded(MoPubView banner) {
        Timber.tag("MoPub").d("Banner loaded.");
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        Timber.tag("MoPub").w("Banner failed: %s", errorCode);
    }
}
