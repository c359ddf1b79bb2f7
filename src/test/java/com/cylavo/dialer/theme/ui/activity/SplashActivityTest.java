package com.cylavo.dialer.theme.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.cylavo.dialer.theme.service.SyncService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A fresh launch starts the sync and, all ads failing, online or not, leaves at the first check. */
    @Test
    public void freshLaunchStartsSyncAndLeavesAtFirstCheck() {
        for (boolean online : new boolean[]{true, false}) {
            // The online pass runs first because the null network set here is never restored, so
            // the offline pass must come last.
            if (!online) {
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .setActiveNetworkInfo(null);
            }
            // Read before setup, which doesn't move the clock, so this equals the resume time that
            // every target below counts from.
            long resumed = SystemClock.uptimeMillis();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(SyncService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());

            // One millisecond short of the delay, after the ad failure callbacks posted to the
            // looper have already run.
            idleUntil(resumed + 1999);
            assertNull("left before the first check, online=" + online, shadowOf(app).getNextStartedActivity());
            assertFalse(splash.isFinishing());

            idleUntil(resumed + 2000);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals("online=" + online, MainDrawerActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            // Ten more seconds let any later scheduled task fire; none of them may start a second
            // activity.
            idleUntil(resumed + 12000);
            assertNull("left twice", shadowOf(app).getNextStartedActivity());
        }
    }

    /** A launch restored from saved state does not start the sync again. */
    @Test
    public void restoredLaunchDoesNotStartSyncAgain() {
        // Setup first, then clear, so the first launch's SyncService start is dropped and only a
        // start caused by recreate would be seen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(app).clearStartedServices();
        splash.recreate();
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static void idleUntil(long uptime) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptime - SystemClock.uptimeMillis()));
    }
}
