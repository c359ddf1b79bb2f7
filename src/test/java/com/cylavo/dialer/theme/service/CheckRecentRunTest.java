/*
 * Tests the return-reminder service. Each test seeds the stored "lastRun" time, starts
 * CheckRecentRun and has AppHost run the started services, then reads Robolectric's shadow
 * notification and alarm managers. If the last run is older than CheckRecentRun.DELAY, exactly one
 * notification must be posted, its content intent must open SplashActivity, and the next check
 * must be scheduled about one delay from now. If the last run is recent, nothing may be posted and
 * the check must land exactly at lastRun plus the delay. The manager and alarm helpers only read
 * state, so run must come first.
 */
package com.cylavo.dialer.theme.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cylavo.dialer.theme.AppHost;
import com.cylavo.dialer.theme.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

/** The return reminder. */
@RunWith(RobolectricTestRunner.class)
public class CheckRecentRunTest {

    /**
     * Robolectric gives each test method a fresh application, so preferences, notifications and
     * alarms start empty in both tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Not run for longer than the delay: the reminder opens the launcher, the next check is a delay ahead. */
    @Test
    public void oldLastRunPostsReminderAndSchedulesNextCheck() throws Exception {
        // The exact trigger depends on the clock at the moment the service runs. So the test reads
        // the clock before the run here and again after it, and checks the trigger against that
        // window.
        long before = System.currentTimeMillis();
        // One minute beyond the delay puts the stored time clearly past the limit. With now at T,
        // the stored value is T - DELAY - 60000 ms.
        run(before - CheckRecentRun.DELAY - 60_000);
        List<Notification> posted = shadowOf(manager()).getAllNotifications();
        assertEquals(1, posted.size());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertTrue(shadowOf(posted.get(0).contentIntent).isActivityIntent());
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        long next = alarm().getTriggerAtMs();
        // The trigger must lie between before + DELAY and the clock after the run + DELAY, which
        // covers any reading the service took while it ran.
        assertTrue(next >= before + CheckRecentRun.DELAY && next <= System.currentTimeMillis() + CheckRecentRun.DELAY);
    }

    /** Run recently: no reminder, the next check at lastRun + delay. */
    @Test
    public void recentLastRunSchedulesCheckWithoutReminder() throws Exception {
        // One minute before now. The expected trigger below comes from this stored value, not from
        // the clock, so it can be compared exactly.
        long lastRun = System.currentTimeMillis() - 60_000;
        run(lastRun);
        assertEquals(0, shadowOf(manager()).size());
        assertEquals(lastRun + CheckRecentRun.DELAY, alarm().getTriggerAtMs());
    }

    private void run(long lastRun) throws Exception {
        // commit() writes synchronously, so the service started next sees the seeded value. The
        // file name "PrefFile" and the key "lastRun" must match what the service reads.
        app.getSharedPreferences("PrefFile", Context.MODE_PRIVATE).edit().putLong("lastRun", lastRun).commit();
        app.startService(new Intent(app, CheckRecentRun.class));
        // Robolectric's startService only records the intent; the service's work happens when
        // AppHost runs the started services.
        AppHost.runStartedServices();
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ScheduledAlarm alarm() {
        List<ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // There must be exactly one alarm, and its PendingIntent must target CheckRecentRun again.
        // So the check reschedules itself, and a second scheduled alarm would fail here.
        assertEquals(1, alarms.size());
        assertEquals(CheckRecentRun.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        return alarms.get(0);
    }
}
