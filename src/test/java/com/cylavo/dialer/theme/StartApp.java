package com.cylavo.dialer.theme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import catalogue.CatalogueServer;

import com.bumptech.glide.request.Request;
import com.cylavo.dialer.theme.ui.activity.MainDrawerActivity;

import inteligeen.rocketdial.theme.framered.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches the app the way Android does, lets the splash screen hand over, prints what
 * the main screen shows and writes its screenshot to target/main-screen.png once its images have
 * loaded. Run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        CatalogueServer server = AppHost.startServer();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(launcher, launch).setup();
            AppHost.runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            MainDrawerActivity main = AppHost.launchNext(MainDrawerActivity.class);
            AppHost.runStartedServices();
            show(main);
        } finally {
            server.stop();
        }
    }

    private static void show(AppCompatActivity main) throws Exception {
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
        }
        ViewPager pager = main.findViewById(R.id.view_pager);
        Fragment open = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + pager.getCurrentItem());
        RecyclerView list = open.getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.theme_title);
            System.out.println("Theme: " + (title != null ? title.getText() : "(ad)"));
        }
        View screen = main.getWindow().getDecorView();
        awaitImages(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The first frame starts the loaded images' fade-in; the second shows them faded in.
        screen.draw(canvas);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }

    /** Lets the images that Glide loads into the screen finish, for 10 s at most. */
    private static void awaitImages(View screen) {
        for (int i = 0; i < 20 && loading(screen); i++) {
            AppHost.settle();
        }
    }

    /** Whether a view under this one still waits for the image that Glide loads into it. */
    private static boolean loading(View view) {
        if (view.getTag() instanceof Request && ((Request) view.getTag()).isRunning()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
