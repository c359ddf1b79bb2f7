/*
 * Robolectric checks of the theme lists. A MainThemesFragment tab shows only themes not passed to
 * AppHost.install, and a CategoriesFragment opens CategoryActivity, whose MainThemesFragment shows
 * every theme of the category. Bad arguments must throw. host puts each fragment in a bare
 * FragmentActivity, and rows reads the shown titles while asserting that the list goes through
 * MoPubRecyclerAdapter with every row laid out. Started activities are read from the application
 * shadow, where get consumes an entry and peek leaves it.
 */
package com.cylavo.dialer.theme.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylavo.dialer.theme.AppHost;
import com.cylavo.dialer.theme.model.TabInfo;
import com.cylavo.dialer.theme.ui.activity.CategoryActivity;
import com.cylavo.dialer.theme.ui.activity.ThemeDetailActivity;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import inteligeen.rocketdial.theme.framered.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeListsTest {

    /**
     * Key prefix for intent extras; for example, EXTRAS + "PACKAGE_NAME" is the full key of the
     * detail screen's package extra.
     */
    private static final String EXTRAS = "inteligeen.rocketdial.theme.framered.extras.";
    /**
     * Package prefix of the catalogue themes, as in PKG + "rainbowpop" for Rainbow Pop.
     */
    private static final String PKG = "com.example.dialertheme.";

    @Before
    public void setUp() throws Exception {
        AppHost.bootstrap();
    }

    /** A tab's grid lists its uninstalled themes in order through the ad adapter; tap opens the detail. */
    @Test
    public void tabGridShowsUninstalledThemesAndOpensDetail() throws Exception {
        // Paperwhite is installed, so it must be missing from the featured titles below.
        AppHost.install(PKG + "paperwhite");
        View grid = host(MainThemesFragment.newTabInstance(new TabInfo().setId("featured")));
        assertEquals(Arrays.asList("Midnight Blue", "Rainbow Pop"), rows(grid, R.id.theme_title));
        assertEquals(View.GONE, grid.findViewById(R.id.empty_view).getVisibility());

        list(grid).getChildAt(1).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(PKG + "rainbowpop", detail.getStringExtra(EXTRAS + "PACKAGE_NAME"));

        AppHost.install(PKG + "midnightblue");
        AppHost.install(PKG + "rainbowpop");
        // A new fragment in a new activity, so the list is built again after the two remaining
        // installs and comes out empty.
        View empty = host(MainThemesFragment.newTabInstance(new TabInfo().setId("featured")));
        assertEquals(0, rows(empty, R.id.theme_title).size());
        TextView emptyText = empty.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.themes_empty_tab),
                emptyText.getText().toString());
    }

    /** Categories in order; tap opens CategoryActivity titled with the name, showing all its themes. */
    @Test
    public void categoryTapOpensItsThemesIncludingInstalled() throws Exception {
        // Deep Space is installed yet must still be listed under Dark below, so the check shows
        // that category lists keep installed themes.
        AppHost.install(PKG + "deepspace");
        View categories = host(new CategoriesFragment());
        assertEquals(Arrays.asList("Dark", "Light", "Colorful"), rows(categories, R.id.solution_title));

        list(categories).getChildAt(0).performClick();
        // peek, unlike get, leaves the intent queued; CategoryActivity is then launched through
        // AppHost.launchNext.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        // The id is the lower-case "dark" while the name keeps its case, and the name becomes the
        // action bar title.
        assertEquals("dark", next.getStringExtra(EXTRAS + "CATEGORY_ID"));
        assertEquals("Dark", next.getStringExtra(EXTRAS + "CATEGORY_NAME"));

        CategoryActivity category = AppHost.launchNext(CategoryActivity.class);
        assertEquals("Dark", category.getSupportActionBar().getTitle().toString());
        Fragment themes = category.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(themes instanceof MainThemesFragment);
        assertEquals(Arrays.asList("Midnight Blue", "Coal Black", "Deep Space"),
                rows(themes.getView(), R.id.theme_title));
    }

    /** Rules: an unknown fragment_type and a CategoryActivity without its category id are rejected. */
    @Test
    public void badArgumentsAreRejected() {
        final MainThemesFragment fragment = new MainThemesFragment();
        Bundle args = new Bundle();
        args.putString("fragment_type", "other");
        fragment.setArguments(args);
        // The bad type throws only once the fragment is hosted, not at setArguments.
        assertThrows(IllegalArgumentException.class, () -> host(fragment));

        // Only the name is given; setup must throw for the missing id.
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra(EXTRAS + "CATEGORY_NAME", "Dark");
        assertThrows(IllegalArgumentException.class,
                () -> Robolectric.buildActivity(CategoryActivity.class, noId).setup());
    }

    private static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView is set when host returns after
        // AppHost.settle.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        AppHost.settle();
        return fragment.getView();
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    /** The titles the list shows; its adapter must be the ad adapter showing exactly the app's rows. */
    private static List<String> rows(View root, int titleId) {
        RecyclerView list = list(root);
        assertTrue(list.getAdapter() instanceof MoPubRecyclerAdapter);
        // Equal counts show that every row is laid out as a child, so the titles read below are
        // the whole list.
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // titleId differs per layout: theme_title for themes and solution_title for
            // categories.
            titles.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        }
        return titles;
    }
}
