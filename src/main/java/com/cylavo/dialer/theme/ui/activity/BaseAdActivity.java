/*
 * Shows one ad in a container view: either a MoPub banner or a MoPub static native ad, chosen from
 * the main ad type read through IntentUtil. reloadAds tears down the current ad via clearAds and
 * then builds the chosen kind. It runs after creation and again when pref_main_ad_type changes
 * while the activity is resumed. Native ads arrive through nativeListener, and refreshTask asks
 * nativeLoader for one as soon as the activity resumes and then every 30 seconds until pause.
 * bannerView, nativeLoader, nativeAd and nativeAdView hold the current ad state, and clearAds
 * resets them together.
 */
package com.cylavo.dialer.theme.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.BindString;

import com.cylavo.dialer.theme.util.AppPrefs;
import com.cylavo.dialer.theme.util.IntentUtil;
import com.cylavo.dialer.theme.ui.widget.BannerAdListener;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;

import timber.log.Timber;

import inteligeen.rocketdial.theme.framered.R;

/**
 * mAdContainer must already be bound when onPostCreate runs, because reloadAds uses it at that
 * point.
 */
abstract class BaseAdActivity extends BaseThemeActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = BaseAdActivity.class.getSimpleName();

    @Bind(R.id.ad_container)
    ViewGroup mAdContainer;

    @BindString(R.string.mopub_native_static_id)
    String mNativeAdId;

    private View nativeAdView;

    private MoPubView bannerView;

    private MoPubNative nativeLoader;

    private NativeAd nativeAd;

    private Handler handler;

    /**
     * Native callbacks can arrive after clearAds has dropped nativeAdView. The null check then
     * throws the ad away instead of rendering it into a view that has been removed. A new ad
     * replaces the one shown before, which is cleared from the view and destroyed.
     */
    private final MoPubNative.MoPubNativeNetworkListener nativeListener = new MoPubNative.MoPubNativeNetworkListener() {

        @Override
        public void onNativeLoad(final NativeAd ad) {
            Timber.tag(TAG).v("onNativeLoad");
            Timber.tag("MoPub").d("NativeStatic Loaded.");
            if(nativeAdView  != null) {
                if (nativeAd != null) {
                    nativeAd.clear(nativeAdView);
                    nativeAd.destroy();
                }
                nativeAd = ad;
                ad.renderAdView(nativeAdView);
                ad.prepare(nativeAdView);
                nativeAdView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            Timber.tag(TAG).v("onNativeFail");
            Timber.tag("MoPub").d("NativeStatic Failed.");
        }
    };

    private final Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            if(nativeLoader != null) {
                Timber.tag("MoPub").d("Refreshing NativeStatic ads");
                nativeLoader.makeRequest();

                // Reposts itself 30 * 1000 = 30000 ms ahead. The chain ends when onPause removes
                // it, or on a run that finds nativeLoader null and so does not repost.
                handler.postDelayed(this, 30 * 1000);
            }
        }
    };

    protected abstract String getBannerAdId();

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        reloadAds();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume makes a fresh Handler, and onPause removes refreshTask from this same
        // instance.
        handler = new Handler();
        // Posting without delay makes the first native request right away. With the banner type,
        // nativeLoader is null, so the task does nothing and does not repost.
        handler.post(refreshTask);
        // SharedPreferences変更監視
        AppPrefs.registerChangeListener(this, this);
    }

    @Override
    public void onPause() {
        super.onPause();

        handler.removeCallbacks(refreshTask);
        // SharePreferences変更監視外す
        AppPrefs.unregisterChangeListener(this, this);
    }

    @Override
    protected void onDestroy() {
        clearAds();
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only this key rebuilds the ads; changes to any other preference are ignored.
        if (key.equals("pref_main_ad_type")) {
            reloadAds();
        }
    }

    private void reloadAds() {
        Timber.d("reloadAds");
        // Clearing first keeps at most one ad in the container, so switching from banner to native
        // replaces the banner instead of stacking both.
        clearAds();

        String adType = IntentUtil.getMainAdType(this);
        Timber.tag("MoPub").d("Main ad type: %s", adType);

        // The two checks are independent. A value that is neither "banner" nor "native" leaves the
        // container empty after clearAds.
        if (adType.equals("banner")) {
            bannerView = new MoPubView(this);
            bannerView.setAdUnitId(getBannerAdId());
            bannerView.loadAd();
            bannerView.setBannerAdListener(new BannerAdListener());
            mAdContainer.setBackgroundColor(getResources().getColor(R.color.primary));
            mAdContainer.addView(bannerView);
        }

        if (adType.equals("native")) {
            // MoPub Native
            nativeAdView = getLayoutInflater().inflate(R.layout.partial_ad_native, mAdContainer, false);
            mAdContainer.addView(nativeAdView);

            // Maps the layout's views to the ad's icon, title, call to action, text and privacy
            // icon. The renderer fills nativeAdView through this binder when onNativeLoad calls
            // renderAdView.
            final ViewBinder mopubBinder = new ViewBinder.Builder(R.layout.partial_ad_native)
                    .iconImageId(R.id.native_banner_icon)
                    .titleId(R.id.native_banner_title)
                    .callToActionId(R.id.native_banner_cta_button)
                    .textId(R.id.native_banner_text)
                    .privacyInformationIconImageId(R.id.native_banner_info)
                    .build();
            // No request is made here; refreshTask makes it, so a native ad appears only after
            // that task runs with this loader set.
            nativeLoader = new MoPubNative(this, mNativeAdId, nativeListener);
            final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(mopubBinder);
            nativeLoader.registerAdRenderer(moPubStaticNativeAdRenderer);
        }
    }

    /**
     * The listener is detached before destroy so the old banner stops reporting. The shown native
     * ad is destroyed, and dropping nativeAdView makes any late onNativeLoad skip rendering.
     */
    private void clearAds() {
        // The views leave the container before the objects that own them are destroyed below.
        mAdContainer.removeAllViews();

        if (bannerView != null) {
            bannerView.setBannerAdListener(null);
            bannerView.destroy();
            bannerView = null;
        }

        if(nativeLoader != null) {
            nativeLoader.destroy();
            nativeLoader = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        if(nativeAdView != null) {
            nativeAdView = null;
        }
    }
}
