/*
 * Shows a grid of themes for either one tab or one category, with static, video and Facebook
 * native ads inserted as full-width rows. onCreate reads and checks the arguments set by one of
 * the two factories, and getContentUri maps the chosen id to a provider URI. onViewCreated wraps
 * themesAdapter in a MoPubRecyclerAdapter and gives ad rows every grid column. onResume and
 * onPause start and stop a 30-second ad refresh loop, and onDestroyView releases the ad wrapper.
 */
package com.cylavo.dialer.theme.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;

import timber.log.Timber;
import com.cylavo.dialer.theme.model.TabInfo;
import com.cylavo.dialer.theme.provider.ThemeProviderContract;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.FacebookAdRendererZero;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import inteligeen.rocketdial.theme.framered.R;

public final class MainThemesFragment extends BaseThemesFragment {
    /**
     * Set in onCreate to "tab" or "category"; any other value, including a missing one, makes
     * onCreate throw.
     */
    private String fragmentType;
    /**
     * After onCreate exactly one of tabId and categoryId is non-null, matching fragmentType.
     */
    private String tabId;
    private String categoryId;

    @BindString(R.string.mopub_native_scroll_id) String mNativeAdId;
    private MoPubRecyclerAdapter adRecyclerAdapter;

    /**
     * The factories are the only shown way to set fragment_type. onCreate() rejects any other value.
     */
    public static MainThemesFragment newTabInstance(TabInfo tabInfo) {
        MainThemesFragment fragment = new MainThemesFragment();
        Bundle args = new Bundle();
        args.putString("fragment_type", "tab");
        args.putString("tab_id", tabInfo.getId());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The category id is stored unchecked, so a null passes this factory but makes onCreate throw.
     */
    public static MainThemesFragment newCategoryInstance(String category) {
        MainThemesFragment fragment = new MainThemesFragment();
        Bundle args = new Bundle();
        args.putString("fragment_type", "category");
        args.putString("category_id", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        fragmentType = getArguments().getString("fragment_type");

        // Category lists call setSkipInstalled(false), while tab lists leave that setting as it
        // was.
        if ("category".equals(fragmentType)) {
            setSkipInstalled(false);
        }

        if ("tab".equals(fragmentType)) {
            tabId = getArguments().getString("tab_id");
            if (tabId == null) throw new IllegalArgumentException("Tab id must not be null");
        } else {
            if (!"category".equals(fragmentType))
                throw new IllegalArgumentException("Unknown fragment type: " + fragmentType);
            categoryId = getArguments().getString("category_id");
            if (categoryId == null)
                throw new IllegalArgumentException("Category id must not be null");
        }

        // For example, categoryId "abc" gives the tag "MainThemesFragment?category=abc". Only one
        // suffix is ever added because only one id is set.
        StringBuilder sb = new StringBuilder(MainThemesFragment.class.getSimpleName());
        if (categoryId != null) sb.append("?category=").append(categoryId);
        if (tabId != null) sb.append("?tab=").append(tabId);

        logTag = sb.toString();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_themes, container, false);
    }

    @Override public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // The empty text follows the type validated in onCreate().
        mEmptyView.setText("category".equals(fragmentType)? R.string.themes_empty_category: R.string.themes_empty_tab);

        // The static and Facebook renderers share this binder over item_native_ad_grid, which also
        // carries icon and body text views.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.item_native_ad_grid)
                .mainImageId(R.id.avo_native_image2)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.avo_native_headline)
                .callToActionId(R.id.avo_cta_button)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.avo_ad_sponsored)
                .build();

        // This uses the same layout and ids as viewBinder, but mediaLayoutId replaces mainImageId
        // so the video renderer can place its media there.
        MediaViewBinder mediaViewBinder = new MediaViewBinder.Builder(R.layout.item_native_ad_grid)
                .mediaLayoutId(R.id.avo_native_image2)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.avo_native_headline)
                .callToActionId(R.id.avo_cta_button)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.avo_ad_sponsored)
                .build();

        MoPubNativeAdPositioning.MoPubServerPositioning adPositioning = MoPubNativeAdPositioning.serverPositioning();
        MoPubStaticNativeAdRenderer staticAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        // The video renderer takes the MediaViewBinder, and registering it beside the static
        // renderer lets the wrapper render either kind of MoPub ad.
        MoPubVideoNativeAdRenderer videoAdRenderer = new MoPubVideoNativeAdRenderer(mediaViewBinder);

        adRecyclerAdapter = new MoPubRecyclerAdapter(getActivity(), themesAdapter, adPositioning);
        adRecyclerAdapter.registerAdRenderer(staticAdRenderer);
        adRecyclerAdapter.registerAdRenderer(videoAdRenderer);
        adRecyclerAdapter.registerAdRenderer(new FacebookAdRenderer(viewBinder));
        adRecyclerAdapter.registerAdRenderer(new FacebookAdRendererZero(viewBinder));

        final int columnCount = getResources().getInteger(R.integer.theme_columns);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
        // Ads take a whole row: with theme_columns set to 3, an ad position gets span 3 and a
        // theme gets span 1, so each ad sits on its own line.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                return adRecyclerAdapter.isAd(position)? columnCount: 1;
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adRecyclerAdapter);

        adRecyclerAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
            @Override public void onAdRemoved(int position) {
            }
            @Override public void onAdLoaded(int position) {
                if (position == 0) {
                    // scroll to top when an ad is loaded at the first position
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });

        adRecyclerAdapter.loadAds(mNativeAdId);
    }

    @Override public void onResume() {
        super.onResume();
        // A fresh Handler is made on each resume on the main thread's looper, and the first
        // refresh runs 30000 ms later before the runnable re-posts itself.
        handler = new Handler();
        handler.postDelayed(refreshAdsRunnable, 30000L);
    }

    @Override public void onPause() {
        super.onPause();
        // Removing the pending post from the current handler ends the loop until the next resume.
        handler.removeCallbacks(refreshAdsRunnable);
    }

    @Override public void onDestroyView() {
        // The listener is cleared before clearAds and destroy so that no load callback touches
        // mRecyclerView during teardown, all before super.onDestroyView().
        adRecyclerAdapter.setAdLoadedListener(null);
        adRecyclerAdapter.clearAds();
        adRecyclerAdapter.destroy();

        super.onDestroyView();
    }

    @Override protected Uri getContentUri() {
        // fragmentType has already been checked by onCreate(), so only the two cases below are reachable
        // from a validated fragment.
        switch (fragmentType) {
            case "tab":
                return ThemeProviderContract.ThemeUris.forTab(tabId);

            case "category":
                return ThemeProviderContract.ThemeUris.forCategory(categoryId);
        }
        // A null fragmentType would already throw NullPointerException at the switch, so this line
        // only sees a non-null unknown value.
        throw new UnsupportedOperationException("Fragment type=" + fragmentType + " isn't handled.");
    }

    private Handler handler;

    /**
     * This is the same 30-second refresh loop as in the categories list, logged under logTag so
     * each line names its tab or category.
     */
    private final Runnable refreshAdsRunnable = new Runnable() {
        @Override public void run() {
            if (adRecyclerAdapter != null) {
                Timber.tag(logTag).v("Refreshing native ads");
                adRecyclerAdapter.refreshAds(mNativeAdId);
                handler.postDelayed(this, 30000L);
            }
        }
    };
}
