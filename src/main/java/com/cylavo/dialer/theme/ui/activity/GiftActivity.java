/*
 * Shows a list that is mostly native ads. A one-row placeholder adapter is wrapped in
 * MoPubRecyclerAdapter, which places ads at fixed positions and draws each with a registered
 * renderer that fits it. A delayed task hides the progress bar ten seconds after creation, whether
 * or not ads have loaded. The adapter is created in onCreate and cleared and destroyed in
 * onDestroy.
 */
package com.cylavo.dialer.theme.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.FacebookAdRendererZero;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import inteligeen.rocketdial.theme.framered.R;

public final class GiftActivity extends BaseThemeActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.progress_bar)
    ContentLoadingProgressBar mProgressBar;

    private MoPubRecyclerAdapter adapter;

    private final Handler handler = new Handler();

    /**
     * Supplies one gift row and binds nothing to it, so the rest of the list comes from the ads
     * the wrapper places.
     */
    protected static class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // create one.
            return new RecyclerView.ViewHolder(v) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final GiftAdapter origAdapter = new GiftAdapter();

        // The static and video binders share one layout and one set of ids. The video binder puts
        // its media layout where the static binder puts the main image.
        final ViewBinder mopubBinder = new ViewBinder.Builder(R.layout.item_native_ad_grid)
                .mainImageId(R.id.avo_native_image2)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.avo_native_headline)
                .callToActionId(R.id.avo_cta_button)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.avo_ad_sponsored)
                .build();

        final MediaViewBinder videoBinder = new MediaViewBinder.Builder(R.layout.item_native_ad_grid)
                .mediaLayoutId(R.id.avo_native_image2)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.avo_native_headline)
                .callToActionId(R.id.avo_cta_button)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.avo_ad_sponsored)
                .build();


        // The loop below adds positions 0 through 13 as fixed ad slots. How they combine with the
        // single content row is decided inside MoPubRecyclerAdapter.
        final MoPubNativeAdPositioning.MoPubClientPositioning adPositioning =
                MoPubNativeAdPositioning.clientPositioning();

        // 広告を挟むポジション指定
        for(int i = 0; i < 14; i++)
            adPositioning.addFixedPosition(i);

        final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(mopubBinder);
        final MoPubVideoNativeAdRenderer moPubVideoNativeAdRenderer = new MoPubVideoNativeAdRenderer(videoBinder);

        // The RecyclerView gets this wrapper, not GiftAdapter itself, so the wrapper controls the
        // item positions.
        adapter = new MoPubRecyclerAdapter(this, origAdapter, adPositioning);
        adapter.registerAdRenderer(moPubStaticNativeAdRenderer);
        adapter.registerAdRenderer(moPubVideoNativeAdRenderer);
        // The two further renderers reuse the static binder and its layout.
        adapter.registerAdRenderer(new FacebookAdRenderer(mopubBinder));
        adapter.registerAdRenderer(new FacebookAdRendererZero(mopubBinder));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setAdapter(adapter);

        // Loading starts only after the wrapper is set on the RecyclerView, and uses the scroll
        // native unit id.
        adapter.loadAds(getString(R.string.mopub_native_scroll_id) );

        // The delay is fixed at 10 * 1000 = 10000 ms and is not tied to ad loading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressBar.hide();
            }
        }, 10*1000);
    }

    @Override
    public void onDestroy() {
        // Placed ads are cleared before the adapter is destroyed. This assumes onCreate completed,
        // since adapter is assigned there. A progress bar hide still pending is dropped.
        handler.removeCallbacksAndMessages(null);
        adapter.clearAds();
        adapter.destroy();
        super.onDestroy();
    }
}
