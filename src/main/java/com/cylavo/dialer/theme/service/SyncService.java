/*
 * Runs each sync on IntentService's worker thread, one request at a time. Until the bundled
 * catalogue has loaded once, it is parsed and stored first. Each run then downloads the remote
 * catalogue and stores it through ThemeDatabase, with a notification on BASE_URI so open cursors
 * reload. Finally it saves the result code and sends the local broadcast so the UI can read it
 * back through getSyncStatus.
 */
package com.cylavo.dialer.theme.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.cylavo.dialer.theme.provider.ThemeDatabase;
import com.cylavo.dialer.theme.provider.ThemeProviderContract;
import com.cylavo.dialer.theme.util.AppPrefs;

import inteligeen.rocketdial.theme.framered.R;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import timber.log.Timber;

/**
 * Loads the bundled catalogue on the first run, then replaces it with the one at sync_url.
 * After each run it stores the status (0 = ok) and sends the SYNC_STATUS local broadcast.
 */
public final class SyncService extends IntentService {

    public static final String ACTION_SYNC_STATUS = "inteligeen.rocketdial.theme.framered.broadcast.SYNC_STATUS";
    private static final String PREF_SYNC_STATUS = "pref_sync_status";
    private static final int STATUS_OK = 0, STATUS_FAILED = 1;

    public SyncService() {
        super("SyncService");
    }

    /**
     * Same as requestSync; both only queue a start for onHandleIntent.
     */
    public static void start(Context context) {
        requestSync(context);
    }

    public static void requestSync(Context context) {
        context.startService(new Intent(context, SyncService.class));
    }

    /** The status of the last sync: 0 when it worked, non-zero when it failed. */
    public static int getSyncStatus(Context context) {
        // Reads 0 (ok) before any sync has finished.
        return prefs(context).getInt(PREF_SYNC_STATUS, STATUS_OK);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The flag is set only after a successful store, so a failed bootstrap is retried on the
        // next run.
        if (!AppPrefs.isBootstrapDone(this)) {
            try {
                store(new ThemeDatabase.Catalogue(read(getResources().openRawResource(R.raw.bootstrap_catalogue))));
                AppPrefs.setBootstrapDone(this);
                notifyLoaders();
            } catch (IOException | JSONException e) {
                Timber.e(e, "Bootstrap failed");
            }
        }
        // Only the network sync decides the status; a bootstrap failure alone leaves it at 0.
        int status = STATUS_OK;
        try {
            // The JSON is parsed in full before store, so a bad download throws here and leaves
            // the stored catalogue unchanged.
            store(new ThemeDatabase.Catalogue(fetch(getString(R.string.sync_url))));
            notifyLoaders();
        } catch (IOException | JSONException e) {
            Timber.w(e, "Sync failed");
            status = STATUS_FAILED;
        }
        // commit writes synchronously, so the status is saved before the broadcast below tells
        // listeners to read it.
        prefs(this).edit().putInt(PREF_SYNC_STATUS, status).commit();
        // Sent after every run, whether the sync worked or failed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_SYNC_STATUS));
    }

    private void store(ThemeDatabase.Catalogue catalogue) {
        ThemeDatabase.get(this).replaceAll(catalogue);
        // An absent key leaves the previous ad type in place instead of clearing it.
        if (catalogue.mainAdType != null) {
            prefs(this).edit().putString("pref_main_ad_type", catalogue.mainAdType).apply();
        }
    }

    private void notifyLoaders() {
        // One notification on the root reaches every cursor ThemeProvider registered there.
        getContentResolver().notifyChange(ThemeProviderContract.BASE_URI, null);
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each wait is capped at 10 s, so an unreachable server ends in an IOException and
            // STATUS_FAILED instead of blocking later queued runs forever.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any non-200 response, redirects included, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read returns -1; the whole body is then decoded as
            // UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
