/*
 * Shows themes from the alsoInstalled content URI in random order as a compact horizontal grid,
 * leaving out installed packages and mixing in native ads. onCreate sets up the adapter and
 * filters inherited from the base fragment. onViewCreated wraps that adapter in a MoPub recycler
 * adapter with three renderers that share one view binder, makes ads span every column, and starts
 * loading ads. onDestroyView releases the ad adapter before the base view teardown runs. The base
 * class loads the cursor and fills the inner adapter.
 */
package com.cylavo.dialer.theme.ui.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindString;

import com.cylavo.dialer.theme.provider.ThemeProviderContract;
import com.cylavo.dialer.theme.ui.adapter.ThemesAdapter;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.FacebookAdRendererZero;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import inteligeen.rocketdial.theme.framered.R;

public final class AlsoInstalledThemesFragment extends BaseThemesFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    @BindString(R.string.mopub_native_scroll_id)
    String mNativeAdId;
    private MoPubRecyclerAdapter adRecyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate has created themesAdapter and before onViewCreated creates
        // any holders, because the mode is only read when a holder is built.
        themesAdapter.setDisplayMode(ThemesAdapter.DISPLAY_MODE_COMPACT);
        logTag = AlsoInstalledThemesFragment.class.getSimpleName();
        // parseThemes will drop themes whose package is installed, and onLoadFinished will shuffle
        // the rest.
        setSkipInstalled(true).setShuffle(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_also_installed, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Maps each ad field to a view id in item_native_ad_grid_horizontal. All three renderers
        // below use this same binder.
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.item_native_ad_grid_horizontal)
                .mainImageId(R.id.avo_native_image2_horizontal).iconImageId(R.id.native_ad_icon_image_horizontal).titleId(R.id.avo_native_headline_horizontal)
                .callToActionId(R.id.avo_cta_button_horizontal).textId(R.id.native_ad_text_horizontal).privacyInformationIconImageId(R.id.avo_ad_sponsored_horizontal).build();
        // Asks MoPub to repeat ad slots at an interval of 9 positions, with no fixed positions
        // set.
        final MoPubNativeAdPositioning.MoPubClientPositioning positioning = new MoPubNativeAdPositioning.MoPubClientPositioning().enableRepeatingPositions(9);
        final MoPubStaticNativeAdRenderer renderer = new MoPubStaticNativeAdRenderer(viewBinder);

        // The RecyclerView now sees ad positions mixed with themes, so its positions no longer
        // match themesAdapter's item indexes; isAd is used to tell them apart.
        adRecyclerAdapter = new MoPubRecyclerAdapter(getActivity(), themesAdapter, positioning);
        adRecyclerAdapter.registerAdRenderer(renderer);
        adRecyclerAdapter.registerAdRenderer(new FacebookAdRenderer(viewBinder));
        adRecyclerAdapter.registerAdRenderer(new FacebookAdRendererZero(viewBinder));

        final int columns = getResources().getInteger(R.integer.theme_columns);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns, GridLayoutManager.HORIZONTAL, false);
        // ads take a whole row, themes a single cell
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, with theme_columns at 3, an ad position returns 3 spans and a theme
                // position returns 1.
                return adRecyclerAdapter.isAd(position) ? columns : 1;
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adRecyclerAdapter);

        adRecyclerAdapter.setAdLoadedListener(new MoPubNativeAdLoadedListener() {
            @Override
            public void onAdLoaded(int position) {
                // An ad inserted at position 0 can land before the current scroll anchor and stay
                // off screen, so the list scrolls back to show it.
                if (position == 0) {
                    mRecyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onAdRemoved(int position) {

            }
        });
        // Loading starts only after the layout, adapter and listener are in place, so the first
        // loaded event reaches the listener.
        adRecyclerAdapter.loadAds(mNativeAdId);
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared first, so no scroll callback reaches a view that is being torn
        // down. Ads are then cleared and the adapter destroyed, before the base teardown.
        adRecyclerAdapter.setAdLoadedListener(null);
        adRecyclerAdapter.clearAds();
        adRecyclerAdapter.destroy();

        super.onDestroyView();
    }

    @Override
    protected Uri getContentUri() {
        return ThemeProviderContract.ThemeUris.alsoInstalled;
    }
}
