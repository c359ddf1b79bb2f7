/*
 * Tests the main screen of MainDrawerActivity: tabs built from the bootstrap, lists kept across
 * stop and recreate, the EU cookie banner, the sync error snackbar, the ad slot, back, the options
 * menu and the leak watcher. Most tests get the activity through launch, which sets it up, lets
 * AppHost settle queued work and clears started activities, so later checks see only new intents.
 * Tests that need tabs or a sync status call AppHost.bootstrap before launching. openTab finds the
 * current pager fragment by its tag to list the grid titles, and find walks the view tree for
 * shown text. ShadowRefWatcher records what the application hands to the watcher.
 */
package com.cylavo.dialer.theme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylavo.dialer.theme.AppHost;
import com.cylavo.dialer.theme.service.SyncService;
import com.cylavo.dialer.theme.util.AppPrefs;
import com.mopub.mobileads.MoPubView;
import com.squareup.leakcanary.RefWatcher;

import inteligeen.rocketdial.theme.framered.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen: tabs, cookie banner, sync snackbar, ad slot, back, menu and leak watcher. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** No tabs before the bootstrap; then Categories and the bootstrap tabs, opened on the second, "New" pulsing. */
    @Test
    public void tabsFollowBootstrap() throws Exception {
        // Without the bootstrap there are no tabs at all, not even Categories.
        assertEquals(0, tabs(launch().get()).getTabCount());

        AppHost.bootstrap();
        MainDrawerActivity main = launch().get();
        TabLayout tabs = tabs(main);
        // Categories always comes first, from the app's string; the other three titles come from
        // the bootstrap data.
        String[] titles = {app.getString(R.string.pager_item_category), "Featured", "New", "Popular"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            assertEquals(titles[i], tab.getText().toString());
            View custom = tab.getCustomView();
            // Only index 2 may have a custom view carrying an animation. Every other tab has
            // either no custom view or no animation on it.
            assertEquals(i == 2, custom != null && custom.getAnimation() != null);
            if (custom != null) {
                // Any custom view must read "New", which ties the pulse to that tab.
                assertEquals("New", ((TextView) custom.findViewById(android.R.id.text1)).getText().toString());
            }
        }
        // The pager opens on index 1, the first bootstrap tab after Categories.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** Leaving and coming back, or a recreate, keeps the tabs and the open tab's rows; the detail survives it. */
    @Test
    public void returningKeepsListsAndDetail() throws Exception {
        AppHost.bootstrap();
        ActivityController<MainDrawerActivity> main = launch();
        List<String> titles = openTab(main.get());
        assertEquals(Arrays.asList("Midnight Blue", "Paper White", "Rainbow Pop"), titles);
        // A full stop-and-restart cycle without destroying the activity.
        main.pause().stop().restart().start().resume();
        AppHost.settle();
        assertEquals(4, tabs(main.get()).getTabCount());
        assertEquals(titles, openTab(main.get()));
        // recreate replaces the activity, and main.get() then returns the new instance, so the
        // tabs and rows below are read from the rebuilt screen.
        main.recreate();
        AppHost.settle();
        assertEquals(4, tabs(main.get()).getTabCount());
        assertEquals(titles, openTab(main.get()));

        // The detail is started from the main activity, then built from the recorded intent so it
        // receives the theme's extras.
        ThemeDetailActivity.start(main.get(), "Coal Black", "com.example.dialertheme.coalblack");
        ActivityController<ThemeDetailActivity> detail = Robolectric.buildActivity(
                ThemeDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AppHost.settle();
        detail.pause().stop().restart().start().resume();
        AppHost.settle();
        detail.recreate();
        AppHost.settle();
        // The rebuilt detail still has the theme it needs after stop and recreate, so it does not
        // finish.
        assertFalse(detail.get().isFinishing());
    }

    /** In the EU the banner shows, clear of Apply, until Accept; its link opens the privacy policy. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void cookieBannerUntilAccepted() {
        // The de-rDE qualifier puts the device locale in an EU country, which is enough to show
        // the banner.
        MainDrawerActivity main = launch().get();
        View banner = main.findViewById(R.id.EUcookies);
        assertEquals(View.VISIBLE, banner.getVisibility());
        Rect accept = new Rect();
        Rect apply = new Rect();
        assertTrue(main.findViewById(R.id.EUaccept).getGlobalVisibleRect(accept));
        assertTrue(main.findViewById(R.id.fab_text).getGlobalVisibleRect(apply));
        // Accept and Apply must not overlap on screen, so the banner never hides the Apply button.
        assertFalse(Rect.intersects(accept, apply));

        TextView text = main.findViewById(R.id.EUtext);
        // Exactly one clickable span must cover characters 183 to 190 of the banner text. Clicking
        // it must open the privacy screen.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(183, 190, ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(text);
        assertEquals(PrivacyActivity.class.getName(), nextActivity());

        main.findViewById(R.id.EUaccept).performClick();
        assertTrue(AppPrefs.isCookiePolicyShown(app));
        assertEquals(View.GONE, banner.getVisibility());
        // Acceptance is stored, so a fresh launch also starts with the banner gone.
        assertEquals(View.GONE, launch().get().findViewById(R.id.EUcookies).getVisibility());
    }

    /** The SIM country decides before the network's and the locale's; outside the EU no banner. */
    @Test
    public void cookieBannerFollowsCountry() {
        // With the default locale and no country set, no banner is shown.
        assertEquals(View.GONE, launch().get().findViewById(R.id.EUcookies).getVisibility());
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // An EU network country alone turns the banner on.
        shadowOf(tm).setNetworkCountryIso("fr");
        assertEquals(View.VISIBLE, launch().get().findViewById(R.id.EUcookies).getVisibility());
        // A non-EU SIM country overrides the EU network country, so the SIM country wins.
        shadowOf(tm).setSimCountryIso("us");
        assertEquals(View.GONE, launch().get().findViewById(R.id.EUcookies).getVisibility());
    }

    /** Offline after a failed sync an indefinite snackbar offers Retry, which runs the sync; it goes once online. */
    @Test
    public void syncErrorSnackbarOffline() throws Exception {
        AppHost.bootstrap();
        // The bootstrap leaves status 1, a failed sync. While online, no snackbar shows for it.
        assertEquals(1, SyncService.getSyncStatus(app));
        String error = app.getString(R.string.sync_error_network);
        assertNull(find(launch().get().findViewById(R.id.coordinator_layout), error));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can go back online later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainDrawerActivity> controller = launch();
        View coordinator = controller.get().findViewById(R.id.coordinator_layout);
        assertNotNull(find(coordinator, error));
        // Clearing the started services makes the next one read the service that Retry starts.
        shadowOf(app).clearStartedServices();
        find(coordinator, app.getString(R.string.button_retry)).performClick();
        assertEquals(SyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The snackbar does not change on its own; pausing and resuming makes the same activity
        // check connectivity again. The coordinator reference still belongs to that activity.
        controller.pause().resume();
        AppHost.settle();
        assertNull(find(coordinator, error));
    }

    /** A banner by default; switching the ad type to native while resumed rebuilds the slot. */
    @Test
    public void adSlotFollowsAdType() {
        MainDrawerActivity main = launch().get();
        ViewGroup slot = main.findViewById(R.id.ad_container);
        // The default ad type is banner, so the slot holds a single MoPubView.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof MoPubView);

        // The activity stays resumed and is not relaunched, so it must react to the preference
        // change itself.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_main_ad_type", "native").commit();
        AppHost.settle();
        // Still one child: the native view replaces the banner instead of being added beside it.
        assertEquals(1, slot.getChildCount());
        assertFalse(slot.getChildAt(0) instanceof MoPubView);
        assertNotNull(slot.getChildAt(0).findViewById(R.id.native_banner_title));
    }

    /** Back first closes the open drawer, then leaves (no exit ad loads). */
    @Test
    public void backClosesDrawerThenLeaves() {
        MainDrawerActivity main = launch().get();
        // A first launch opens the drawer, so the first back press only closes it.
        assertTrue(AppHost.drawerOpen(main));
        main.onBackPressed();
        assertFalse(AppHost.drawerOpen(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second back press finishes the activity directly, without an exit ad.
        assertTrue(main.isFinishing());
    }

    /** The apply action view runs apply-theme, help opens help, refresh is hidden; help's toolbar home goes up to main. */
    @Test
    public void optionsMenu() {
        MainDrawerActivity main = launch().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_refresh).isVisible());

        View apply = menu.findItem(R.id.action_apply).getActionView();
        // The apply action view carries an animation.
        assertNotNull(apply.getAnimation());
        apply.performClick();
        // With no dialer installed, the apply action leads to help.
        assertEquals(HelpActivity.class.getName(), nextActivity());

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_help));
        assertEquals(HelpActivity.class.getName(), nextActivity());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertTrue(shadowOf(help).clickMenuItem(android.R.id.home));
        // Robolectric does not record up navigation, so the test checks the parent intent that the
        // handled home click uses.
        assertEquals(MainDrawerActivity.class.getName(), help.getSupportParentActivityIntent().getComponent().getClassName());
    }

    /** Each destroyed activity is handed to the application's leak watcher. */
    @Test
    @Config(shadows = ShadowRefWatcher.class, instrumentedPackages = "com.squareup.leakcanary")
    public void destroyedActivitiesAreWatched() {
        // watched is static and outlives test instances, so it must be emptied first.
        ShadowRefWatcher.watched.clear();
        ActivityController<MainDrawerActivity> main = launch();
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
        assertTrue(ShadowRefWatcher.watched.isEmpty());
        main.pause().stop().destroy();
        help.pause().stop().destroy();
        // Exactly two entries, one for each destroyed activity; live activities add nothing.
        assertEquals(2, ShadowRefWatcher.watched.size());
        assertTrue(ShadowRefWatcher.watched.contains(main.get()));
        assertTrue(ShadowRefWatcher.watched.contains(help.get()));
    }

    /** Records what the no-op watcher is given. */
    @Implements(RefWatcher.class)
    public static class ShadowRefWatcher {
        /**
         * Robolectric creates shadow instances itself, so the list is static for the test to read
         * through the class.
         */
        static final List<Object> watched = new ArrayList<>();

        /**
         * This replaces RefWatcher.watch. The Config's instrumentedPackages lets Robolectric
         * shadow this library class.
         */
        @Implementation
        public void watch(Object ref) {
            watched.add(ref);
        }
    }

    private ActivityController<MainDrawerActivity> launch() {
        ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        AppHost.settle();
        shadowOf(app).clearNextStartedActivities();
        return controller;
    }

    private String nextActivity() {
        AppHost.settle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Returns null when nothing was started, instead of throwing.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The theme titles that the open tab's grid shows. */
    private static List<String> openTab(MainDrawerActivity main) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this tag finds the fragment for the current page.
        int item = ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem();
        RecyclerView grid = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + item).getView()
                .findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Unlike StartApp's listing, this requires every grid child to have a theme title
            // view.
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.theme_title)).getText().toString());
        }
        return titles;
    }

    private static TabLayout tabs(Activity main) {
        return main.findViewById(R.id.tab_layout);
    }

    /** The shown view with this text, or null. */
    private static View find(View view, String text) {
        // Only views that are shown count, so a hidden snackbar text does not match. The search is
        // depth-first and returns the first match.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
