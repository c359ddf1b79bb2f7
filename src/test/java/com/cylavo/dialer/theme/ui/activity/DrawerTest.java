/*
 * Tests the navigation drawer and the apply-theme action of MainDrawerActivity under Robolectric.
 * Every test builds the activity through launch, which settles queued work and clears started
 * activities. After that, next can read only the intent caused by the drawer item that select
 * picks. select calls onNavigationItemSelected directly with the menu item instead of tapping the
 * drawer. The shadow package manager is given a browser or installed dialer packages, and these
 * decide the rate fallback and whether apply leads to help or to a dialog.
 */
package com.cylavo.dialer.theme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.cylavo.dialer.theme.AppHost;

import inteligeen.rocketdial.theme.framered.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer and apply theme on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The drawer opens by itself on the first launch only; caller-ID settings just close it. */
    @Test
    public void drawerOpensOnFirstLaunchOnly() {
        MainDrawerActivity main = launch();
        // The first launch in a test opens the drawer by itself.
        assertTrue(AppHost.drawerOpen(main));
        select(main, R.id.drawer_caller_id);
        assertFalse(AppHost.drawerOpen(main));
        // The caller-ID item only closes the drawer; it starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A second launch in the same test sees the first launch recorded, so its drawer stays
        // closed.
        assertFalse(AppHost.drawerOpen(launch()));
    }

    /** Each drawer item starts its screen or intent. */
    @Test
    public void drawerItemsStartTheirIntents() {
        MainDrawerActivity main = launch();
        assertEquals(HelpActivity.class.getName(), next(main, R.id.drawer_item_help).getComponent().getClassName());
        assertEquals(PrivacyActivity.class.getName(),
                next(main, R.id.drawer_item_privacy_policy).getComponent().getClassName());
        assertEquals(GiftActivity.class.getName(), next(main, R.id.drawer_item_free_apps).getComponent().getClassName());

        Intent mail = next(main, R.id.drawer_item_contact);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // The expected data is a mailto URI: the contact address, then a subject made from the
        // email_subject template filled with the app name.
        assertEquals("mailto:" + app.getString(R.string.contact_email) + "?subject="
                + app.getString(R.string.email_subject, app.getString(R.string.app_name)), mail.getDataString());

        Intent chooser = next(main, R.id.drawer_item_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the share_template string filled with this package's web store URL.
        assertEquals(app.getString(R.string.share_template, webStoreUrl()), share.getStringExtra(Intent.EXTRA_TEXT));

        // extras and urls are parallel arrays: item i must open URL i, so both need the same
        // length and order.
        int[] extras = {R.id.drawer_item_extra1, R.id.drawer_item_extra2, R.id.drawer_item_extra3, R.id.drawer_item_extra4};
        int[] urls = {R.string.extra1_url, R.string.extra2_url, R.string.extra3_url, R.string.extra4_url};
        for (int i = 0; i < extras.length; i++) {
            Intent view = next(main, extras[i]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(app.getString(urls[i]), view.getDataString());
        }
        // With Robolectric's activity check off by default, the market link starts without needing
        // a resolver, so it is the expected result here.
        assertEquals("market://details?id=" + app.getPackageName(), next(main, R.id.drawer_item_rate).getDataString());
    }

    /** Free apps offline shows the network message instead of the gift page. */
    @Test
    public void freeAppsOfflineShowsMessage() {
        MainDrawerActivity main = launch();
        // With no active network info, the app sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        select(main, R.id.drawer_item_free_apps);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Instead of the gift page, the toast carries the network-error string.
        assertEquals(app.getString(R.string.sync_error_network), ShadowToast.getTextOfLatestToast());
    }

    /** Rate opens the web store page when nothing handles market:// links. */
    @Test
    public void rateFallsBackToWebStore() {
        MainDrawerActivity main = launch();
        // Only the web store URL gets a resolving activity; no handler is registered for market
        // links.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "com.example.browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(webStoreUrl())), browser);
        // With checkActivities on, starting an intent that nothing resolves fails. So the market
        // link fails, and the rate item has to fall back to the web page.
        shadowOf(app).checkActivities(true);

        assertEquals(webStoreUrl(), next(main, R.id.drawer_item_rate).getDataString());
    }

    /** Apply goes to help without a dialer, else a dialog launching the trial, or the pro once installed. */
    @Test
    public void applyThemeFollowsInstalledDialer() throws Exception {
        MainDrawerActivity main = launch();
        main.findViewById(R.id.fab_text).performClick();
        // Settling runs the work the click posted before the started activity is read.
        AppHost.settle();
        assertEquals(HelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.title_help), ShadowToast.getTextOfLatestToast());
        // With no dialer installed, apply goes to help with a toast and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        AppHost.install("intelgeen.rocketdial.trail");
        main.findViewById(R.id.fab_text).performClick();
        // Once the trial package is installed, the same button shows a dialog whose Continue
        // launches the trial.
        assertEquals("intelgeen.rocketdial.trail", continueDialog());

        AppHost.install("intelgeen.rocketdial.pro");
        select(main, R.id.drawer_item_apply_theme);
        // With both packages installed, the pro one is launched, and the drawer's apply item
        // behaves like the button.
        assertEquals("intelgeen.rocketdial.pro", continueDialog());
    }

    private MainDrawerActivity launch() {
        MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        AppHost.settle();
        // This drops whatever start-up launched, so the first next() call sees only its own
        // selection's intent.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private static void select(MainDrawerActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.navigation_view);
        // This goes through the activity's listener directly; settle then runs whatever the
        // selection posted.
        main.onNavigationItemSelected(nav.getMenu().findItem(id));
        AppHost.settle();
    }

    private Intent next(MainDrawerActivity main, int id) {
        select(main, id);
        return shadowOf(app).getNextStartedActivity();
    }

    private String webStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + app.getPackageName();
    }

    /** Presses Continue on the shown apply dialog and returns the package of the app it started. */
    private String continueDialog() {
        // The app's dialog is the support AlertDialog, which is needed for getButton.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the button's handler run, so the started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getPackageName();
    }
}
