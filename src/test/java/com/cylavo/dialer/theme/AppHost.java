package com.cylavo.dialer.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import catalogue.CatalogueServer;

import com.cylavo.dialer.theme.service.SyncService;

import inteligeen.rocketdial.theme.framered.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;

/**
 * Does the host's part under Robolectric, as Android would: starts the catalogue server's
 * replacement, runs the services the app asked to start and lets background work settle.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the catalogue server's replacement on the port that the sync_url setting names. */
    public static CatalogueServer startServer() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.sync_url);
        return CatalogueServer.start(Uri.parse(url).getPort());
    }

    /** The app's first run without the server: the bootstrap catalogue is loaded, the sync fails. */
    public static void bootstrap() throws Exception {
        SyncService.start(RuntimeEnvironment.getApplication());
        runStartedServices();
    }

    /** Runs each service the app started, in order, until it has stopped itself. */
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> service =
                    Robolectric.buildService(type, intent).create().startCommand(0, 1);
            ShadowService shadow = shadowOf(service.get());
            for (int i = 0; i < 400 && !shadow.isStoppedBySelf(); i++) {
                Thread.sleep(25);
            }
            service.destroy();
        }
        settle();
    }

    /** Starts the activity that the app asked for last, as Android would. */
    public static <T extends Activity> T launchNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets loaders finish on their threads and runs what they post to the main looper. */
    public static void settle() {
        for (int i = 0; i < 12; i++) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Installs a package with a launcher activity, as the package manager would list it. */
    public static void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    /** Whether the main screen's drawer is open, after drawing frames so that a slide can finish. */
    public static boolean drawerOpen(Activity main) {
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        return drawer.isDrawerOpen(GravityCompat.START);
    }
}
