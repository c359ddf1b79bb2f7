package com.cylavo.dialer.theme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cylavo.dialer.theme.AppHost;

import inteligeen.rocketdial.theme.framered.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 (drawer) and 7 (apply theme) on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 9: the drawer opens by itself on the first launch only; caller-ID settings just close it. */
    @Test
    public void drawerOpensOnFirstLaunchOnly() {
        MainDrawerActivity main = launch();
        assertTrue(drawerOpen(main));
        select(main, R.id.drawer_caller_id);
        assertFalse(drawerOpen(main));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertFalse(drawerOpen(launch()));
    }

    /** Job 9: each drawer item starts its screen or intent. */
    @Test
    public void drawerItemsStartTheirIntents() {
        MainDrawerActivity main = launch();
        assertEquals(HelpActivity.class.getName(), next(main, R.id.drawer_item_help).getComponent().getClassName());
        assertEquals(PrivacyActivity.class.getName(),
                next(main, R.id.drawer_item_privacy_policy).getComponent().getClassName());
        assertEquals(GiftActivity.class.getName(), next(main, R.id.drawer_item_free_apps).getComponent().getClassName());

        Intent mail = next(main, R.id.drawer_item_contact);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:" + app.getString(R.string.contact_email) + "?subject="
                + app.getString(R.string.email_subject, app.getString(R.string.app_name)), mail.getDataString());

        Intent chooser = next(main, R.id.drawer_item_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.share_template, webStoreUrl()), share.getStringExtra(Intent.EXTRA_TEXT));

        int[] extras = {R.id.drawer_item_extra1, R.id.drawer_item_extra2, R.id.drawer_item_extra3, R.id.drawer_item_extra4};
        int[] urls = {R.string.extra1_url, R.string.extra2_url, R.string.extra3_url, R.string.extra4_url};
        for (int i = 0; i < extras.length; i++) {
            Intent view = next(main, extras[i]);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(app.getString(urls[i]), view.getDataString());
        }
        assertEquals("market://details?id=" + app.getPackageName(), next(main, R.id.drawer_item_rate).getDataString());
    }

    /** Job 9: free apps offline shows the network message instead of the gift page. */
    @Test
    public void freeAppsOfflineShowsMessage() {
        MainDrawerActivity main = launch();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        select(main, R.id.drawer_item_free_apps);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.sync_error_network), ShadowToast.getTextOfLatestToast());
    }

    /** Job 9: rate opens the web store page when nothing handles market:// links. */
    @Test
    public void rateFallsBackToWebStore() {
        MainDrawerActivity main = launch();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "com.example.browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(webStoreUrl())), browser);
        shadowOf(app).checkActivities(true);

        assertEquals(webStoreUrl(), next(main, R.id.drawer_item_rate).getDataString());
    }

    /** Job 7: apply goes to help without a dialer, else a dialog launching the trial, or the pro once installed. */
    @Test
    public void applyThemeFollowsInstalledDialer() throws Exception {
        MainDrawerActivity main = launch();
        main.findViewById(R.id.fab_text).performClick();
        AppHost.settle();
        assertEquals(HelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.title_help), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        install("intelgeen.rocketdial.trail");
        main.findViewById(R.id.fab_text).performClick();
        assertEquals("intelgeen.rocketdial.trail", continueDialog());

        install("intelgeen.rocketdial.pro");
        select(main, R.id.drawer_item_apply_theme);
        assertEquals("intelgeen.rocketdial.pro", continueDialog());
    }

    private MainDrawerActivity launch() {
        MainDrawerActivity main = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        AppHost.settle();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Draws a frame first, as the screen would, so a closing drawer's slide can finish. */
    private static boolean drawerOpen(MainDrawerActivity main) {
        View decor = main.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    private static void select(MainDrawerActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.navigation_view);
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
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getPackageName();
    }

    private void install(String pkg) throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }
}
