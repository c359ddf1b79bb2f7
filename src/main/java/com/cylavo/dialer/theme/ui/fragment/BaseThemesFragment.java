/*
 * Base for fragments that list themes from a content provider. onCreate builds a ThemesAdapter
 * with this fragment as its click listener. onActivityCreated starts loader 0, a CursorLoader that
 * queries the subclass's getContentUri sorted by theme_order. onLoadFinished turns the cursor into
 * ThemeInfo objects, drops installed packages and shuffles if those flags are set, passes the list
 * to the adapter and shows or hides the empty view. Clicks open ThemeDetailActivity. This class
 * never attaches the adapter to mRecyclerView; AlsoInstalledThemesFragment does that itself.
 */
package com.cylavo.dialer.theme.ui.fragment;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import timber.log.Timber;
import com.cylavo.dialer.theme.model.ThemeInfo;
import com.cylavo.dialer.theme.ui.activity.ThemeDetailActivity;
import com.cylavo.dialer.theme.ui.adapter.ThemesAdapter;

import inteligeen.rocketdial.theme.framered.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class BaseThemesFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, ThemesAdapter.OnThemeClickListener {

    @Bind(R.id.progress_bar)
    ContentLoadingProgressBar mProgressBar;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty_view)
    TextView mEmptyView;
    protected ThemesAdapter themesAdapter;
    /**
     * Set by default, so subclasses that do not call setSkipInstalled(false) hide themes whose
     * packages are installed.
     */
    private boolean skipInstalled = true;
    private boolean shuffle = false;
    protected String logTag = BaseThemesFragment.class.getSimpleName();

    protected abstract Uri getContentUri();

    public interface ThemeColumns {
        /**
         * The order matches parseThemes, which reads the name from index 0, the package from 1 and
         * the icon URL from 2. theme_order is used only for sorting the query.
         */
        String[] columns = new String[]{"theme_name", "theme_package_name", "theme_icon_url", "theme_order"};
    }

    public BaseThemesFragment setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
        return this;
    }

    public BaseThemesFragment setSkipInstalled(boolean skipInstalled) {
        this.skipInstalled = skipInstalled;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themesAdapter = new ThemesAdapter(this);
        themesAdapter.setListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with id 0 after a configuration change and delivers
        // its last cursor again instead of querying anew.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onDestroyView() {
        // The adapter was created in onCreate and outlives the view, so the no-op listener stops
        // it from calling back into this fragment after the view is gone.
        themesAdapter.setListener(ThemesAdapter.OnThemeClickListener.noOpListener);
        super.onDestroyView();
    }

    @Override
    public void onThemeClick(String themeName, String themePackageName) {
        Timber.d("onThemeClick");
        ThemeDetailActivity.start(getActivity(), themeName, themePackageName);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
        return new CursorLoader(getActivity(), getContentUri(), ThemeColumns.columns, null, null, "theme_order ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The spinner is hidden whatever the result, including an empty or null cursor.
        mProgressBar.hide();
        List<ThemeInfo> themes = parseThemes(data);

        // Shuffling runs after filtering, so the theme_order sorting from the query is lost when
        // the flag is set.
        if (shuffle)
            Collections.shuffle(themes);

        themesAdapter.setItems(themes);
        // The count is read back from the adapter after setItems, so it reflects the filtered
        // list.
        final int themeSize = themesAdapter.getItemCount();
        Timber.tag(logTag).d("%d themes isLoaded", themeSize);
        if (mEmptyView != null)
            mEmptyView.setVisibility(themeSize == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Both fields are checked because a reset can arrive after unbind has cleared the views.
        if (mProgressBar != null) {
            mProgressBar.hide();
        }
        if (themesAdapter != null) {
            themesAdapter.setItems(null);
        }
    }

    private List<ThemeInfo> parseThemes(Cursor data) {
        // A null or empty cursor gives a new empty, modifiable list, so shuffle and setItems can
        // still work on it.
        if (data == null || data.getCount() == 0) return new ArrayList<>();

        final PackageManager packageManager = getActivity().getPackageManager();
        final List<ThemeInfo> themes = new ArrayList<>(data.getCount());

        // The cursor is rewound before the loop, because a cursor delivered again may already be
        // past its first row.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            final ThemeInfo themeInfo = new ThemeInfo()
                    .setName(data.getString(0))
                    .setPackageName(data.getString(1))
                    .setIconUrl(data.getString(2));

            // For example, if getPackageInfo finds the package, the theme is logged and skipped
            // with continue. If it throws NameNotFoundException, the catch falls through and the
            // theme is added.
            if (skipInstalled) {
                // a theme whose package is found on the device is left out
                try {
                    packageManager.getPackageInfo(themeInfo.getPackageName(),
                            PackageManager.GET_ACTIVITIES);
                    Timber.tag(logTag).d("Skipping installed theme: %s", themeInfo.getPackageName());
                    continue;
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }

            themes.add(themeInfo);
        }
        return themes;
    }
}
