/*
 * Checks on each start when the app last ran and posts a reminder once that is more than DELAY
 * ago. Either way it re-arms an alarm that starts this service again, then stops itself. The
 * reminder opens the app's launcher activity and dismisses itself when tapped.
 */
package com.cylavo.dialer.theme.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import inteligeen.rocketdial.theme.framered.R;

import timber.log.Timber;

/**
 * Posts a reminder when the app has not run for DELAY (MainDrawerActivity stores "lastRun" in
 * "PrefFile"), then schedules its own next start and stops.
 */
public final class CheckRecentRun extends Service {

    /**
     * 3 days: 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    public static final long DELAY = 3 * 24 * 60 * 60 * 1000L;
    private static final String CHANNEL_ID = "reminder";
    private static final int NOTIFICATION_ID = 1;
    /**
     * FLAG_IMMUTABLE exists only from API 23, so older devices pass no flags.
     */
    private static final int FLAGS = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        long now = System.currentTimeMillis();
        // Defaulting to now makes next lie DELAY ahead, so no reminder is posted before the app
        // has ever stored a run time.
        long lastRun = getSharedPreferences("PrefFile", MODE_PRIVATE).getLong("lastRun", now);
        long next = lastRun + DELAY;
        // For example, lastRun 4 days ago gives next = 1 day ago, so the reminder is posted and
        // the alarm moves to 3 days from now.
        if (next < now) {
            Timber.d("Not run for %d ms, posting the reminder", now - lastRun);
            postReminder();
            // lastRun + DELAY is past: the alarm would fire at once, again and again
            next = now + DELAY;
        }
        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC does not wake a sleeping device. The same intent and request code give an equal
        // PendingIntent, so each call replaces the pending alarm instead of adding one.
        alarms.set(AlarmManager.RTC, next,
                PendingIntent.getService(this, 0, new Intent(this, CheckRecentRun.class), FLAGS));
        // Passing startId stops the service only if no newer start has arrived since.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void postReminder() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one with an existing id changes nothing, so
        // repeating this on every reminder is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The fixed id replaces any reminder still showing instead of stacking a second one.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.reminder_title))
                .setContentText(getString(R.string.reminder_text))
                .setContentIntent(PendingIntent.getActivity(this, 0, launch, FLAGS))
                .setAutoCancel(true)
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
