/*
 * Tests the secondary screens: theme detail, help, privacy and gift. Store links are read as the
 * data of the next started activity after a click. webOnly turns on Robolectric's activity check
 * and registers only an https browser, so later clicks must fall back from market links to web
 * pages. Before screens launch, AppHost.bootstrap and AppHost.install set up the catalogue and the
 * installed packages. Butter Knife's static click switch is turned back on before each test, so
 * clicks in any test reach their handlers.
 */
package com.cylavo.dialer.theme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.cylavo.dialer.theme.AppHost;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import butterknife.internal.DebouncingOnClickListener;

import inteligeen.rocketdial.theme.framered.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static final String MARKET = "market://details?id=";
    private static final String WEB = "https://play.google.com/store/apps/details?id=";
    /**
     * The prefix of the catalogue's theme packages; the names appended to it below must match the
     * served entries.
     */
    private static final String THEME = "com.example.dialertheme.";
    private static final String PRO = "intelgeen.rocketdial.pro";
    private static final String TRIAL = "intelgeen.rocketdial.trail";

    private final Application app = RuntimeEnvironment.getApplication();

    /** A test that ended inside a Butter Knife click leaves clicks disabled for the whole JVM. */
    @Before
    public void enableClicks() throws Exception {
        // The field is not public, so reflection and setAccessible are needed. It is static, so
        // setBoolean takes null as the instance.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Title, store page from image and button (web fallback), hidden menu toast, compact strip. */
    @Test
    public void themeDetail() throws Exception {
        AppHost.bootstrap();
        // Paper White is marked installed, so it must be missing from the strip checked below.
        AppHost.install(THEME + "paperwhite");
        // PrivacyActivity only serves as the starting context; launchNext builds the detail from
        // the intent this call records.
        ThemeDetailActivity.start(Robolectric.buildActivity(PrivacyActivity.class).setup().get(),
                "Coal Black", THEME + "coalblack");
        ThemeDetailActivity detail = AppHost.launchNext(ThemeDetailActivity.class);
        assertEquals("Coal Black", detail.getSupportActionBar().getTitle());

        assertEquals(MARKET + THEME + "coalblack", clickUrl(detail, R.id.theme_image));
        assertEquals(MARKET + THEME + "coalblack", clickUrl(detail, R.id.fab_download));
        // From here on, market links have no handler, so the same button must open the web page.
        webOnly();
        assertEquals(WEB + THEME + "coalblack", clickUrl(detail, R.id.fab_download));

        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.action_download).isVisible());
        // The download item is hidden, but clickMenuItem still runs its handler, which shows a
        // toast.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.action_download));
        assertEquals(1, ShadowToast.shownToastCount());

        RecyclerView strip = detail.getSupportFragmentManager().findFragmentById(R.id.also_installed)
                .getView().findViewById(R.id.recycler_view);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View row = strip.getChildAt(i);
            // Strip rows are compact, without a title. Each click must start a detail carrying the
            // row's package in the PACKAGE_NAME extra.
            assertNull(row.findViewById(R.id.theme_title));
            row.performClick();
            shown.add(shadowOf(app).getNextStartedActivity()
                    .getStringExtra("inteligeen.rocketdial.theme.framered.extras.PACKAGE_NAME"));
        }
        Set<String> expected = new HashSet<>();
        for (String name : Arrays.asList("midnightblue", "coalblack", "deepspace", "morningmist",
                "softsand", "rainbowpop", "neonlights")) {
            expected.add(THEME + name);
        }
        // The set must hold exactly these seven packages; paperwhite, installed above, is not
        // among them. A set comparison ignores order and duplicates.
        assertEquals(expected, shown);
    }

    /** Rule: turned to landscape, the detail keeps the theme's image and the strip in sight. */
    @Test
    @Config(qualifiers = "land")
    public void themeDetailLandscape() throws Exception {
        AppHost.bootstrap();
        ThemeDetailActivity.start(Robolectric.buildActivity(PrivacyActivity.class).setup().get(),
                "Coal Black", THEME + "coalblack");
        ThemeDetailActivity detail = AppHost.launchNext(ThemeDetailActivity.class);
        // Non-zero heights mean the image and the strip are both laid out in landscape, and the
        // strip has rows.
        assertTrue(detail.findViewById(R.id.theme_image).getHeight() > 0);
        RecyclerView strip = detail.findViewById(R.id.recycler_view);
        assertTrue(strip.getHeight() > 0);
        assertTrue(strip.getChildCount() > 0);
    }

    /** Rule: the theme detail screen cannot start without the theme's package. */
    @Test(expected = IllegalArgumentException.class)
    public void themeDetailNeedsPackage() {
        // No intent and so no package: setup must throw IllegalArgumentException.
        Robolectric.buildActivity(ThemeDetailActivity.class).setup();
    }

    /** The texts, the FAQ link, download to the store (web fallback) or the apply dialog. */
    @Test
    public void help() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(app.getString(R.string.help_text), text(help, R.id.help_text));
        assertEquals(app.getString(R.string.help_text2), text(help, R.id.help_text2));
        assertEquals("More questions? Read the FAQ.", text(help, R.id.help_text3));
        // Clicking the FAQ text starts a view of the faq_url string.
        assertEquals(app.getString(R.string.faq_url), clickUrl(help, R.id.help_text3));

        assertEquals(MARKET + TRIAL, clickUrl(help, R.id.button_download));
        webOnly();
        assertEquals(WEB + TRIAL, clickUrl(help, R.id.button_download));

        // The dialers are installed in turn. The second pass has both installed and expects
        // Continue to launch the pro.
        for (String dialer : new String[] {TRIAL, PRO}) {
            AppHost.install(dialer);
            click(help, R.id.button_download);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the button's handler so that the start is recorded.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(dialer, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        }
    }

    /** The privacy text, and up to the main screen from the toolbar. */
    @Test
    public void privacy() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(app.getString(R.string.privacy_policy_text), text(privacy, R.id.privacy_text));
        assertTrue(shadowOf(privacy).clickMenuItem(android.R.id.home));
        // Robolectric does not record navigateUpTo, so check the target that the handled click used.
        assertEquals(MainDrawerActivity.class.getName(),
                privacy.getSupportParentActivityIntent().getComponent().getClassName());
    }

    /** The gift row through the ad adapter; the progress bar goes at 10 s. */
    @Test
    public void gift() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 9800 ms is just before the 10 s mark. The further 200 ms below reaches exactly 10 s,
        // when the progress bar must be gone.
        looper.idleFor(Duration.ofMillis(9800));
        RecyclerView list = gift.findViewById(R.id.recycler_view);
        // The list goes through the ad adapter, yet exactly one child is shown: the gift row.
        assertTrue(list.getAdapter() instanceof MoPubRecyclerAdapter);
        assertEquals(1, list.getChildCount());
        assertEquals(app.getString(R.string.gift_text), ((TextView) list.getChildAt(0)).getText().toString());
        View progress = gift.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        looper.idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, progress.getVisibility());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String clickUrl(Activity activity, int id) {
        click(activity, id);
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    /** From now on only a browser handles links: market:// has no handler. */
    private void webOnly() {
        // With the check on, a start that nothing resolves fails, and this is how market links now
        // fail.
        shadowOf(app).checkActivities(true);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so the filter must list it to
        // match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        addActivity("com.android.browser", filter);
    }

    private void addActivity(String pkg, IntentFilter filter) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // The activity is registered before its filter so that the filter has a component to
        // attach to.
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
    }
}
