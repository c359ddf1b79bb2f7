/*
 * Shows one theme. start() passes the theme name and package name as Intent extras; onCreate uses
 * the name as the toolbar title and starts a CursorLoader keyed by the package name.
 * onLoadFinished loads that row's icon URL into the image with Glide. Tapping the image or the
 * download button opens the package's store page and falls back to a web URL when no activity
 * handles the market URL.
 */
package com.cylavo.dialer.theme.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cylavo.dialer.theme.provider.ThemeProviderContract;
import com.cylavo.dialer.theme.util.IntentUtil;

import inteligeen.rocketdial.theme.framered.R;

import timber.log.Timber;

public final class ThemeDetailActivity extends BaseAdActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Extra keys are private, so start() is the way to build a valid Intent.
     */
    private static final String EXTRA_THEME_NAME = "inteligeen.rocketdial.theme.framered.extras.THEME_NAME";
    private static final String EXTRA_PACKAGE_NAME = "inteligeen.rocketdial.theme.framered.extras.PACKAGE_NAME";

    /**
     * Read from the Intent in onCreate and used for the loader URI and the store URLs.
     */
    private String mPackageName;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.theme_image) ImageView mImageView;

    /**
     * packageName must not be null
     */
    public static void start(Activity activity, String themeName, String packageName) {
        // The theme name may be null; then the title is set to null.
        Intent intent = new Intent(activity, ThemeDetailActivity.class);
        intent.putExtra(EXTRA_THEME_NAME, themeName);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        activity.startActivity(intent);
    }

    @Override
    protected String getBannerAdId() {
        // Supplies the banner id that BaseAdActivity asks for.
        return getString(R.string.mopub_banner_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_detail);
        mPackageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        // Fails fast, since the loader URI and both store URLs are built from the package name.
        if (mPackageName == null) {
            throw new IllegalArgumentException("Theme's package name must not be null");
        }
        // mToolbar is used only after setContentView has run.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String themeName = getIntent().getStringExtra(EXTRA_THEME_NAME);
        getSupportActionBar().setTitle(themeName);
        // Loader id 0 is the only loader; its callbacks are the three methods below.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_theme_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The download menu item only shows a toast; everything else goes to the superclass.
        if (R.id.action_download == menuItem.getItemId()) {
            showToast("Download action in hidden Download menu item!");
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @OnClick({ R.id.theme_image, R.id.fab_download })
    void openThemeUrl() {
        // onCreate already throws on null, so this guard only logs and returns.
        if(mPackageName == null) {
            Timber.w("mPackageName == null");
            return;
        }

        // Tries the market URL first; if no activity can handle it, the web store URL is opened
        // instead, and that second start is not caught.
        try {
            String url = IntentUtil.getMarketUrl(mPackageName);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            String url = IntentUtil.getWebStoreUrl(mPackageName);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    interface ThemeColumns {
        /**
         * Column order matters: onLoadFinished reads index 2 as the icon URL.
         */
        String[] PROJECTION = {
                "theme_name",
                "theme_package_name",
                "theme_icon_url"
        };
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The URI picks the row by package name; no selection, arguments or sort order are given.
        return new CursorLoader(this, ThemeProviderContract.ThemeUris.buildThemeUri(mPackageName),
                ThemeColumns.PROJECTION, null, null, null);
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor is logged, and the image keeps whatever it showed before.
        if (data == null || !data.moveToFirst()) {
            Timber.e("cursor is empty");
            return;
        }
        // Only the string is read, and Glide gets the URL rather than the cursor.
        String iconUrl = data.getString(2);
        Glide.with(this).load(iconUrl)
                .centerCrop()
                .placeholder(R.drawable.glide_placeholder_small)
                .error(R.drawable.glide_error_small)
                .into(mImageView);
    }

    /**
     * Nothing holds the cursor after onLoadFinished, so there is nothing to release.
     */
    @Override public void onLoaderReset(Loader<Cursor> loader) { /* no op */ }
}
