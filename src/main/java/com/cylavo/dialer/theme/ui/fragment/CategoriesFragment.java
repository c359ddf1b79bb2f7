/*
 * Shows theme categories from a content provider in a vertical list with native ads mixed in, and
 * opens a category screen when a row is clicked. onViewCreated wraps a CategoriesAdapter in a
 * MoPubRecyclerAdapter. The loader started in onActivityCreated then fills that inner adapter with
 * a cursor. onResume and onPause start and stop a 30-second ad refresh loop, and onDestroyView
 * detaches the listeners and destroys the ad wrapper, so view setup and teardown must pair up.
 */
package com.cylavo.dialer.theme.ui.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindString;

import timber.log.Timber;
import com.cylavo.dialer.theme.provider.ThemeProviderContract;
import com.cylavo.dialer.theme.ui.activity.CategoryActivity;
import com.cylavo.dialer.theme.ui.adapter.CategoriesAdapter;
import com.cylavo.dialer.theme.ui.widget.ListDividerDecoration;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.FacebookAdRendererZero;
import com.mopub.nativeads.MoPubNativeAdLoadedListener;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import inteligeen.rocketdial.theme.framered.R;

public final class CategoriesFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, CategoriesAdapter.OnCategoryClickListener {
    @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
    @Bind(R.id.empty_view) TextView mEmptyView;
    @Bind(R.id.progress_bar) ContentLoadingProgressBar mProgressBar;

    @BindString(R.string.mopub_native_scroll_id) String mNativeAdId;

    private CategoriesAdapter adapter;
    private MoPubRecyclerAdapter adRecyclerAdapter;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }

    @Override public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // The inner adapter holds only category rows, and the RecyclerView positions belong to the
        // ad wrapper built below, which inserts ad rows among them.
        adapter = new CategoriesAdapter(this);
        // This listener is swapped for the no-op listener in onDestroyView(), so clicks arriving after that do
        // not start an activity from this fragment.
        adapter.setListener(this);

        // The MoPub static renderer and both Facebook renderers share this binder, so every ad
        // type here uses the item_native_ad_list row layout and its view ids.
        ViewBinder viewBinder = new ViewBinder.Builder(R.layout.item_native_ad_list)
                .mainImageId(R.id.avo_native_image2)
                .titleId(R.id.avo_native_headline)
                .callToActionId(R.id.avo_cta_button)
                .privacyInformationIconImageId(R.id.avo_ad_sponsored)
                .build();

        MoPubNativeAdPositioning.MoPubServerPositioning adPositioning = MoPubNativeAdPositioning.serverPositioning();
        final MoPubStaticNativeAdRenderer staticAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);

        adRecyclerAdapter = new MoPubRecyclerAdapter(getActivity(), adapter, adPositioning);
        adRecyclerAdapter.registerAdRenderer(staticAdRenderer);
        adRecyclerAdapter.registerAdRenderer(new FacebookAdRenderer(viewBinder));
        adRecyclerAdapter.registerAdRenderer(new FacebookAdRendererZero(viewBinder));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));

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

    @Override public void onActivityCreated(Bundle args) {
        // Loader id 1 is the only one used, and onCreateLoader ignores it. The cursor it delivers
        // goes to adapter, which onViewCreated has already built.
        getLoaderManager().initLoader(1, null, this);

        super.onActivityCreated(args);
    }

    @Override public void onResume() {
        super.onResume();
        // A fresh Handler is made on each resume, tied to the main thread's looper where lifecycle
        // callbacks run, and the first refresh fires 30000 ms later.
        refreshHandler = new Handler();
        refreshHandler.postDelayed(refreshAdsRunnable, 30000L);
    }

    @Override public void onPause() {
        super.onPause();
        // Removing the pending post ends the loop, because the runnable re-posts itself only when
        // it runs.
        refreshHandler.removeCallbacks(refreshAdsRunnable);
    }

    @Override public void onDestroyView() {
        adapter.setListener(CategoriesAdapter.OnCategoryClickListener.noOpListener);

        // The ad listener is cleared before clearAds and destroy so that no load callback reaches
        // mRecyclerView during teardown, and all of this runs before super.onDestroyView().
        adRecyclerAdapter.setAdLoadedListener(null);
        adRecyclerAdapter.clearAds();
        adRecyclerAdapter.destroy();

        super.onDestroyView();
    }

    @Override public void onCategoryClick(String categoryId, String categoryName) {
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        // The receiving activity must read these exact extra keys to get the category id and
        // display name.
        intent.putExtra("inteligeen.rocketdial.theme.framered.extras.CATEGORY_ID", categoryId);
        intent.putExtra("inteligeen.rocketdial.theme.framered.extras.CATEGORY_NAME", categoryName);

        startActivity(intent);
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = ThemeProviderContract.CategoriesUri.CONTENT_URI;
        String[] projection = CategoriesAdapter.CategoryColumns.columns;
        // The query uses the adapter's own column list, so the cursor carries the columns
        // CategoriesAdapter reads, with rows ordered by category_order ascending.
        return new CursorLoader(getActivity(), uri, projection, null, null, "category_order ASC");
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mProgressBar.hide();
        adapter.swapCursor(data);
        // The count comes from the inner adapter, so loaded ads never hide the empty view: a
        // cursor with 0 rows shows mEmptyView even when ads are present.
        int entries = adapter.getItemCount();

        Timber.d("%d categories isLoaded.", entries);
        mEmptyView.setVisibility(entries == 0? View.VISIBLE: View.GONE);
    }

    @Override public void onLoaderReset(Loader<Cursor> loader) {
        // The null checks matter because unbind clears these fields and a reset can arrive after
        // the view is gone. The adapter is not touched by unbind.
        if (mProgressBar != null) mProgressBar.hide();
        adapter.swapCursor(null);
        if (mEmptyView != null) mEmptyView.setVisibility(View.VISIBLE);
    }

    private Handler refreshHandler;

    /**
     * Refreshes ads every 30000 ms by re-posting itself after each run. The loop stops when
     * onPause removes it or when no wrapper has been set.
     */
    private final Runnable refreshAdsRunnable = new Runnable() {
        @Override public void run() {
            if (adRecyclerAdapter != null) {
                Timber.v("Refreshing native ads");
                adRecyclerAdapter.refreshAds(mNativeAdId);
                refreshHandler.postDelayed(this, 30000L);
            }
        }
    };
}
