/*
 * Tests the catalogue sync end to end against a local CatalogueServer started through AppHost. The
 * first SyncService run happens while the server is up. The server is then stopped, so the re-sync
 * requested afterwards must fail. Results are read back through the theme content provider, the
 * sync status, the bootstrap flag, the default ad-type preference, and a counter of SYNC_STATUS
 * local broadcasts. The receiver is registered before the first sync so both runs are counted.
 */
package com.cylavo.dialer.theme.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import catalogue.CatalogueServer;

import com.cylavo.dialer.theme.AppHost;
import com.cylavo.dialer.theme.provider.ThemeProviderContract;
import com.cylavo.dialer.theme.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The catalogue sync. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This counter is a field because the anonymous receiver below has to increment it, and an
     * inner class cannot assign a local variable.
     */
    private int broadcasts;

    /** The first run stores the server's catalogue; a failed re-sync keeps the rows and reports the error. */
    @Test
    public void syncStoresServerCatalogueAndKeepsItWhenServerIsGone() throws Exception {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("inteligeen.rocketdial.theme.framered.broadcast.SYNC_STATUS"));
        CatalogueServer server = AppHost.startServer();
        try {
            SyncService.start(app);
            AppHost.runStartedServices();
        } finally {
            server.stop();
        }
        List<String> names = themeNames();
        // Nine rows are expected from the served catalogue. The two known names check that the
        // rows hold the right data, not just the right count.
        assertEquals(9, names.size());
        assertTrue(names.toString(), names.contains("Midnight Navy") && names.contains("Sunset Orange"));
        assertTrue(AppPrefs.isBootstrapDone(app));
        // Status 0 marks the successful run; the failed re-sync below must leave a non-zero value.
        assertEquals(0, SyncService.getSyncStatus(app));
        assertEquals(1, broadcasts);
        // getString would return null if nothing had written the ad type, so "banner" here shows
        // the value was stored during the sync.
        assertEquals("banner", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_main_ad_type", null));

        SyncService.requestSync(app);
        AppHost.runStartedServices();
        assertNotEquals(0, SyncService.getSyncStatus(app));
        // Exactly one more broadcast: the failed run still reports its status.
        assertEquals(2, broadcasts);
        // The same names in the same order show that a failed sync neither clears nor reorders the
        // stored rows.
        assertEquals(names, themeNames());
    }

    private List<String> themeNames() {
        List<String> names = new ArrayList<>();
        // Sorting by theme_order makes the two calls return comparable sequences, so the equality
        // check above tests order as well as content.
        try (Cursor c = app.getContentResolver().query(ThemeProviderContract.ThemeUris.alsoInstalled,
                new String[]{"theme_name"}, null, null, "theme_order")) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }
}
