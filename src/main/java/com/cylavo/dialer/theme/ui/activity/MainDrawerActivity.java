/*
 * The main screen: a toolbar, a navigation drawer, a tabbed ViewPager filled from the theme
 * content provider, and a pulsing apply button. onCreate builds the UI, stores a last-run
 * timestamp, starts CheckRecentRun, and preloads three apply interstitials and one exit
 * interstitial. Apply, contact and back actions show the first ad that is loaded while the device
 * is online; FORWARD_INTENT records the follow-up action, and each ad's dismiss callback reloads
 * that ad and runs the action, which otherwise runs at once when no ad is ready. Tabs come from a
 * CursorLoader started in onPostCreate, while a local broadcast receiver registered from onResume
 * to onPause drives the sync-error snackbar.
 */
package com.cylavo.dialer.theme.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.calldorado.Calldorado;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.cylavo.dialer.theme.model.TabInfo;
import com.cylavo.dialer.theme.util.AppPrefs;
import com.cylavo.dialer.theme.util.CollectionUtils;
import com.cylavo.dialer.theme.util.ConsentUtil;
import com.cylavo.dialer.theme.util.IntentUtil;
import com.cylavo.dialer.theme.util.NetworkUtil;
import com.cylavo.dialer.theme.provider.ThemeProviderContract;
import com.cylavo.dialer.theme.service.CheckRecentRun;
import com.cylavo.dialer.theme.service.SyncService;
import com.cylavo.dialer.theme.ui.adapter.TabsPagerAdapter;
import com.cylavo.dialer.theme.ui.widget.DrawerToggleListener;
import com.cylavo.dialer.theme.ui.widget.SimpleAnimationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import inteligeen.rocketdial.theme.framered.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Main activity of this app
 */
public final class MainDrawerActivity extends BaseAdActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        NavigationView.OnNavigationItemSelectedListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Assigned by MainDrawerActivity$$ViewBinder.bind and nulled by its unbind; they are
     * package-private because the generated binder writes them directly.
     */
    @Bind(R.id.fab_text) Button mFAB;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.view_pager) ViewPager mViewPager;
    @Bind(R.id.tab_layout) TabLayout mTabLayout;
    @Bind(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @Bind(R.id.navigation_view) NavigationView mNavigationView;
    @Bind(R.id.progress_bar) ContentLoadingProgressBar mProgressBar;
    @Bind(R.id.coordinator_layout) CoordinatorLayout mCoordinatorLayout;

    /*
     * ad stuff
     */
    private InterstitialAd facebookApplyAd;
    /**
     * Fully qualified because the imported InterstitialAd name already refers to the Facebook
     * class.
     */
    private com.google.android.gms.ads.InterstitialAd admobApplyAd;
    /**
     * Third apply ad, used only when neither the Facebook nor the AdMob apply ad is loaded.
     */
    private MoPubInterstitial mopubApplyAd;

    /**
     * Shown only from onBackPressed; its listener finishes the activity once the ad is dismissed
     * instead of running a FORWARD_INTENT action.
     */
    private InterstitialAd facebookExitAd;

    /**
     * Created on the first populateTabs call and reused for later loads, so the ViewPager keeps
     * one adapter whose tab list is replaced.
     */
    private TabsPagerAdapter tabAdapter;
    /**
     * Holds the most recent sync-error snackbar so updateSyncSnackbar can dismiss it once sync
     * succeeds or the network returns.
     */
    private Snackbar snackbar;

    /**
     * Supplies the banner unit id the base class uses for its banner.
     */
    @Override
    protected String getBannerAdId() {
        return getString(R.string.mopub_banner_id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields are used directly below, so they must be assigned by the time the
        // layout is set.
        setContentView(R.layout.activity_main_drawer);

        mToolbar.setLogo(R.mipmap.ic_logo);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);

        setSupportActionBar(mToolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar is not null
        // here.
        getSupportActionBar().setTitle(R.string.title_main);

        setupDrawer();

        updateCookieBanner();

        // Pulses the FAB in bursts: the animation repeats without end, and every fourth repeat
        // waits 700 ms first. Once more than 19.5 s have passed, the next repeat that lands on a
        // multiple of four sets the repeat count to 0, so the animation ends after a cycle that
        // followed a pause rather than in the middle of a burst.
        Animation a = AnimationUtils.loadAnimation(this, R.anim.fab_scale_up_down);
        a.setRepeatCount(Animation.INFINITE);
        a.setAnimationListener(new SimpleAnimationListener() {
            private long startTime;
            private long offsetStep;

            @Override
            public void onAnimationStart(Animation animation) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                long currentTime = System.currentTimeMillis();
                Timber.v("onAnimationRepeat: elapeed seconds: %d", (currentTime-startTime)/1000);
                // offsetStep is checked before it is incremented. With offsetStep at 4 and 20 s
                // elapsed, the animation stops; with offsetStep at 3 it becomes 4, the next cycle
                // gets a 700 ms offset, and the stop check passes on the repeat after that.
                if (currentTime - startTime > 19500 && (offsetStep % 4 == 0)) {
                    animation.setRepeatCount(0);
                } else {
                    offsetStep ++;
                    // The offset set here applies to the following cycle: counts 4, 8, 12… wait
                    // 700 ms, and every other count restarts at once.
                    animation.setStartOffset(offsetStep % 4 == 0 ? 700 : 0);
                }
            }
        });
        mFAB.startAnimation(a);

        // commit writes synchronously, so the lastRun value is stored before CheckRecentRun is
        // started on the next lines.
        SharedPreferences settings = getSharedPreferences("PrefFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("lastRun", System.currentTimeMillis());
        editor.commit();
        Timber.d("Starting CheckRecentRun service...");
        Intent intent = new Intent(this, CheckRecentRun.class);
        startService(intent);

        // Every apply ad is requested now so it can be ready when the user first taps apply; each
        // dismiss callback requests a fresh one, because an interstitial is shown only once.
        facebookApplyAd = new InterstitialAd(this, getString(R.string.facebook_apply1_interstitial_id));
        facebookApplyAd.setAdListener(fbInterstitialListener);
        facebookApplyAd.loadAd();

        admobApplyAd = new com.google.android.gms.ads.InterstitialAd(this);
        admobApplyAd.setAdUnitId(getString(R.string.admob_apply1_interstitial_id));
        admobApplyAd.setAdListener(admobListener);
        AdRequest ar = new AdRequest.Builder().build();
        admobApplyAd.loadAd(ar);

        mopubApplyAd = new MoPubInterstitial(this, getString(R.string.mopub_apply_interstitial_id));
        mopubApplyAd.setInterstitialAdListener(mopubListener);
        mopubApplyAd.load();

        // Loaded separately from the apply ads, so showing an apply ad does not use up the ad
        // reserved for the back press.
        facebookExitAd = new InterstitialAd(this, getString(R.string.facebook_exit_interstitial_id));
        facebookExitAd.setAdListener(fbExitListener);
        facebookExitAd.loadAd();

        // Created here on the main thread, so the delayed finish posted by fbExitListener runs on
        // the UI thread.
        exitHandler = new Handler();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Starts the tab loader once onCreate has finished and the views are bound; onLoadFinished
        // receives the result on this activity.
        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for sync broadcasts, then applies the current status at once, because
        // broadcasts sent while the activity was paused were not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, syncFilter);
        onSyncStatusChanged(SyncService.getSyncStatus(this));
        // Registered here and removed in onPause, so preference changes reach updateCookieBanner
        // only while the screen is in front.
        AppPrefs.registerChangeListener(this, this);

        Timber.d("InterstitialStatus: AD_FIRST_TIME %s, FORWARD_INTENT %d", AD_FIRST_TIME, FORWARD_INTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume; a receiver left registered would keep this
        // activity alive after it is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        AppPrefs.unregisterChangeListener(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The refresh item is always hidden; a sync can still be started from the snackbar's retry
        // action.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.findItem(R.id.action_refresh);
        menuItem.setVisible(false);

        // Builds a custom action view for the apply item so it can pulse; tapping it runs the same
        // onApplyTheme as the FAB.
        TextView layout = (TextView) LayoutInflater.from(MainDrawerActivity.this).inflate(R.layout.partial_gift_action_view, null);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onApplyTheme();
            }
        });

        // Uses the same timing as the FAB animation in onCreate: bursts with a 700 ms pause every
        // fourth repeat, ending after about 19.5 s on a pause boundary.
        Animation a = AnimationUtils.loadAnimation(this, R.anim.scale_up_down);
        a.setRepeatCount(Animation.INFINITE);
        a.setAnimationListener(new SimpleAnimationListener() {
            private long startTime;
            private long offsetStep;

            @Override
            public void onAnimationStart(Animation animation) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                long currentTime = System.currentTimeMillis();
                Timber.v("onAnimationRepeat: elapeed seconds: %d", (currentTime-startTime)/1000);
                if (currentTime - startTime > 19500 && (offsetStep % 4 == 0)) {
                    animation.setRepeatCount(0);
                } else {
                    offsetStep ++;
                    animation.setStartOffset(offsetStep % 4 == 0 ? 700 : 0);
                }
            }
        });
        layout.startAnimation(a);

        MenuItem applyItem = menu.findItem(R.id.action_apply);
        // setActionView replaces the item's normal view, so taps reach the text view's click
        // listener and not onOptionsItemSelected.
        applyItem.setActionView(layout);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the help and refresh items it handles; every other item goes to the
        // base class.
        final int itemId = item.getItemId();
        if (R.id.action_help == itemId) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (R.id.action_refresh == itemId) {
            SyncService.requestSync(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Each ad is destroyed and its listener removed so a late callback cannot show a dialog or
        // start an activity from a destroyed screen. The AdMob ad only has its listener cleared
        // here.
        if (facebookApplyAd != null) {
            facebookApplyAd.destroy();
            facebookApplyAd.setAdListener(null);
        }
        if (facebookExitAd != null) {
            facebookExitAd.destroy();
            facebookExitAd.setAdListener(null);
        }
        if (mopubApplyAd != null) {
            mopubApplyAd.destroy();
            mopubApplyAd.setInterstitialAdListener(null);
        }
        if (admobApplyAd != null) {
            admobApplyAd.setAdListener(null);
        }

        // Listeners are detached before super.onDestroy, while the bound view fields are still
        // assigned.
        mNavigationView.setNavigationItemSelectedListener(null);
        mTabLayout.setOnTabSelectedListener(null);
        mViewPager.clearOnPageChangeListeners();
        mFAB.clearAnimation();

        Timber.d("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open drawer. Otherwise, if the exit ad is loaded and the
        // device is online, the ad is shown and fbExitListener finishes the activity after it
        // closes. Only when neither applies does the default back handling run.
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (facebookExitAd.isAdLoaded() && NetworkUtil.isConnected(this)) {
            facebookExitAd.show();
        }
        else {
            Timber.d("No Ads/Internet available on Exit");
            super.onBackPressed();
        }
    }

    /**
     * Picks the follow-up action by checking PRO_PKG_1, PRO_PKG_2 and PRO_PKG_3 in that order and
     * records it as FORWARD_INTENT 1–3, or 4 when none is installed. It then shows the first ad
     * that is loaded while online, trying Facebook, AdMob and MoPub in that order; the ad's
     * dismiss callback runs the follow-up. If no ad can be shown, the follow-up runs right away.
     */
    @OnClick(R.id.fab_text) void onApplyTheme() {
        if (CollectionUtils.isPackageInstalled(this, PRO_PKG_1)) {
            // FORWARD_INTENT is set before the ad is shown because the dismiss callback reads it
            // afterwards to choose the dialog.
            FORWARD_INTENT = 1;
            if (facebookApplyAd.isAdLoaded() && NetworkUtil.isConnected(this)) {
                facebookApplyAd.show();
            } else if (admobApplyAd.isLoaded() && NetworkUtil.isConnected(this)) {
                admobApplyAd.show();
            } else if (mopubApplyAd.isReady() && NetworkUtil.isConnected(this)) {
                mopubApplyAd.show();
            } else {
                Timber.d("No Ads/Internet available on ApplyTheme");
                showProInstallDialog();
            }
        } else if (CollectionUtils.isPackageInstalled(this, PRO_PKG_2)) {
            FORWARD_INTENT = 2;
            if (facebookApplyAd.isAdLoaded() && NetworkUtil.isConnected(this)) {
                facebookApplyAd.show();
            } else if (admobApplyAd.isLoaded() && NetworkUtil.isConnected(this)) {
                admobApplyAd.show();
            } else if (mopubApplyAd.isReady() && NetworkUtil.isConnected(this)) {
                mopubApplyAd.show();
            } else {
                Timber.d("No Ads/Internet available on ApplyTheme");
                showTrailInstallDialog();
            }
        } else if (CollectionUtils.isPackageInstalled(this, PRO_PKG_3)) {
            FORWARD_INTENT = 3;
            if (facebookApplyAd.isAdLoaded() && NetworkUtil.isConnected(this)) {
                facebookApplyAd.show();
            } else if (admobApplyAd.isLoaded() && NetworkUtil.isConnected(this)) {
                admobApplyAd.show();
            } else if (mopubApplyAd.isReady() && NetworkUtil.isConnected(this)) {
                mopubApplyAd.show();
            } else {
                Timber.d("No Ads/Internet available on ApplyTheme");
                showTrailInstallDialogFallback();
            }
        }
        else {
            FORWARD_INTENT = 4;
            // With no package installed, an ad is offered only once per activity instance; later
            // taps go straight to the help screen.
            if (AD_FIRST_TIME) {
                if (facebookApplyAd.isAdLoaded() && NetworkUtil.isConnected(this)) {
                    // The flag is cleared only when an ad is actually shown, so a tap made while
                    // offline or before any ad loads still leaves the ad for the next tap.
                    AD_FIRST_TIME = false;
                    facebookApplyAd.show();
                } else if (admobApplyAd.isLoaded() && NetworkUtil.isConnected(this)) {
                    AD_FIRST_TIME = false;
                    admobApplyAd.show();
                } else if (mopubApplyAd.isReady() && NetworkUtil.isConnected(this)) {
                    AD_FIRST_TIME = false;
                    mopubApplyAd.show();
                } else {
                    Toast.makeText(this, getString(R.string.title_help), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, HelpActivity.class));
                }
            } else {
                Toast.makeText(this, getString(R.string.title_help), Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, HelpActivity.class));
            }
        }
    }


    /**
     * The base class handles the change first; here only the cookie-policy key matters, so
     * accepting the banner elsewhere hides it on this screen too.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        if (key.equals("pref_cookies_policy_shown")) {
            updateCookieBanner();
        }
    }

    /**
     * Shows the cookie banner only when consent is required and the policy has not been accepted
     * yet; otherwise the banner is hidden. Runs from onCreate and again whenever the policy
     * preference changes.
     */
    private void updateCookieBanner() {
        if (ConsentUtil.isConsentRequired(this) && !AppPrefs.isCookiePolicyShown(this)) {
            findViewById(R.id.EUcookies).setVisibility(View.VISIBLE);

            SpannableString text = new SpannableString(getString(R.string.cookie_privacy_message));
            // Makes the character range 183 to 190 of the message clickable and underlined,
            // opening PrivacyActivity. setSpan throws if that range goes past the end of the
            // string returned for the current locale.
            text.setSpan(new ClickableSpan() {
                             @Override
                             public void onClick(View widget) {
                                 startActivity(new Intent(MainDrawerActivity.this, PrivacyActivity.class));
                             }

                             @Override
                             public void updateDrawState(TextPaint ds) {
                                 super.updateDrawState(ds);
                                 ds.setUnderlineText(true);
                             }
                         }, 183, 190,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView cookieText = findViewById(R.id.EUtext);
            cookieText.setText(text);
            // Without LinkMovementMethod the text view would not send taps to the ClickableSpan.
            cookieText.setMovementMethod(LinkMovementMethod.getInstance());

            Button acceptButton = findViewById(R.id.EUaccept);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preference is saved before the banner is hidden, so the banner stays
                    // hidden after a restart. While the listener is registered, the save also
                    // calls updateCookieBanner through onSharedPreferenceChanged.
                    AppPrefs.setCookiePolicyShown(MainDrawerActivity.this);
                    findViewById(R.id.EUcookies).setVisibility(View.GONE);
                }
            });

        } else {
            findViewById(R.id.EUcookies).setVisibility(View.GONE);
        }
    }

    /**
     * Package names checked in this order by onApplyTheme; the matching show…Dialog launches the
     * same package.
     */
    private final static String PRO_PKG_1 = "intelgeen.rocketdial.pro";
    private final static String PRO_PKG_2 = "intelgeen.rocketdial.trail";
    private final static String PRO_PKG_3 = "intelgeen.rocketdial.trail";

    /**
     * Follow-up action for the next ad dismissal: 1–3 open the matching install dialog, 4 shows a
     * toast and opens HelpActivity, 5 opens the feedback email, and 0, the starting value, runs
     * nothing. All three apply listeners share it.
     */
    int FORWARD_INTENT = 0;
    /**
     * Kept per activity instance, so it starts as true again whenever the activity is recreated.
     */
    private boolean AD_FIRST_TIME = true;

    /**
     * Handles the Facebook apply ad. Only dismissal does real work: it requests the next ad and
     * runs the action stored in FORWARD_INTENT.
     */
    private final InterstitialAdListener fbInterstitialListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            Timber.d("mFbInterstitial Loaded");
        }

        @Override
        public void onError(Ad ad, AdError error) {
            Timber.d("mFbInterstitial Error: %s", error.getErrorMessage());
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Timber.d("mFbInterstitial Displayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // The next ad is requested before the follow-up starts, so a later tap can show an ad
            // again once it has loaded.
            facebookApplyAd.loadAd();
            if (FORWARD_INTENT == 1) {
                showProInstallDialog();
            }
            else if (FORWARD_INTENT == 2) {
                showTrailInstallDialog();
            }
            else if (FORWARD_INTENT == 3) {
                showTrailInstallDialogFallback();
            }
            else if (FORWARD_INTENT == 4) {
                Toast.makeText(MainDrawerActivity.this, getString(R.string.title_help), Toast.LENGTH_LONG).show();
                startActivity(new Intent(MainDrawerActivity.this, HelpActivity.class));
            }
            else if (FORWARD_INTENT == 5) {
                sendFeedbackEmail();
            }
        }
        @Override
        public void onAdClicked(Ad ad) { }
    };

    /**
     * Handles the AdMob apply ad in the same way as the Facebook listener: on close it reloads and
     * then runs the action stored in FORWARD_INTENT.
     */
    private final AdListener admobListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Timber.d("mAdMobInterstitial Loaded");
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Timber.d("mAdMobInterstitial Error: %s ", errorCode);
        }
        @Override
        public void onAdOpened() {
            Timber.d("mAdMobInterstitial Displayed");
        }
        @Override
        public void onAdClosed() {
            // AdMob takes a new request object for each load, so one is built for the reload.
            AdRequest adRequest = new AdRequest.Builder().build();
            admobApplyAd.loadAd(adRequest);
            if (FORWARD_INTENT == 1) {
                showProInstallDialog();
            }
            else if (FORWARD_INTENT == 2) {
                showTrailInstallDialog();
            }
            else if (FORWARD_INTENT == 3) {
                showTrailInstallDialogFallback();
            }
            else if (FORWARD_INTENT == 4) {
                Toast.makeText(MainDrawerActivity.this, getString(R.string.title_help), Toast.LENGTH_LONG).show();
                startActivity(new Intent(MainDrawerActivity.this, HelpActivity.class));
            }
            else if (FORWARD_INTENT == 5) {
                sendFeedbackEmail();
            }
        }
    };

    /**
     * Handles the MoPub apply ad; dismissal reloads it and runs the action stored in
     * FORWARD_INTENT, like the other two apply listeners.
     */
    private final MoPubInterstitial.InterstitialAdListener mopubListener = new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            Timber.d("mMoPubInterstitial Loaded");
        }
        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Timber.d("mMoPubInterstitial Error: %s", errorCode);
        }
        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            Timber.d("mMoPubInterstitial Displayed");
        }
        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) { }
        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            mopubApplyAd.load();
            if (FORWARD_INTENT == 1) {
                showProInstallDialog();
            }
            else if (FORWARD_INTENT == 2) {
                showTrailInstallDialog();
            }
            else if (FORWARD_INTENT == 3) {
                showTrailInstallDialogFallback();
            }
            else if (FORWARD_INTENT == 4) {
                Toast.makeText(MainDrawerActivity.this, getString(R.string.title_help), Toast.LENGTH_LONG).show();
                startActivity(new Intent(MainDrawerActivity.this, HelpActivity.class));
            }
            else if (FORWARD_INTENT == 5) {
                sendFeedbackEmail();
            }
        }
    };

    /**
     * Handles the exit ad. Dismissal does not reload it, because the activity is about to finish.
     */
    private final InterstitialAdListener fbExitListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            Timber.d("mFbInterstitialExit Loaded");
        }

        @Override
        public void onError(Ad ad, AdError error) {
            Timber.d("mFbInterstitialExit Error: %s", error.getErrorMessage());
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            Timber.d("mFbInterstitialExit Displayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // finish runs 1000 ms after the exit ad closes, posted through exitHandler on the main
            // thread.
            exitHandler.postDelayed(new Runnable() {
                public void run() {
                    finish();
                }
            }, 1000);
        }

        @Override
        public void onAdClicked(Ad ad) {}
    };

    /**
     * Shows a help image and message; Continue opens PRO_PKG_1 through its launcher intent.
     * onApplyTheme reaches this only after it has found that package installed.
     */
    private void showProInstallDialog() {
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.help_image2);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.help_apply));
        builder.setPositiveButton("Continue", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PRO_PKG_1);
                startActivity(launchIntent);
            }
        });
        builder.setView(image);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same dialog as showProInstallDialog, but Continue launches PRO_PKG_2.
     */
    private void showTrailInstallDialog() {
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.help_image2);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.help_apply));
        builder.setPositiveButton("Continue", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PRO_PKG_2);
                startActivity(launchIntent);
            }
        });
        builder.setView(image);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same dialog again; Continue launches PRO_PKG_3.
     */
    private void showTrailInstallDialogFallback() {
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.help_image2);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.help_apply));
        builder.setPositiveButton("Continue", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PRO_PKG_3);
                startActivity(launchIntent);
            }
        });
        builder.setView(image);
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Opens GiftActivity only when a network connection is reported; otherwise it shows the
     * network error as a toast.
     */
    private void openGiftPage() {
        if (NetworkUtil.isConnected(this)) {
            Intent intent = new Intent(this, GiftActivity.class);
            startActivity(intent);
        } else {
            showToast(getString(R.string.sync_error_network));
        }
    }

    /**
     * Formats the app name into the email_subject string and opens a mailto URI with ACTION_VIEW,
     * addressed to the contact address from IntentUtil. startActivity throws
     * ActivityNotFoundException if no app handles mailto.
     */
    private void sendFeedbackEmail() {
        String subject = getString(R.string.email_subject, getString(R.string.app_name));
        Intent mailTo = new Intent(Intent.ACTION_VIEW);
        mailTo.setData(Uri.parse("mailto:"+ IntentUtil.getContactEmail(this) +"?subject="+subject));
        startActivity(mailTo);
    }

    // -- Start sync status listener --

    private final IntentFilter syncFilter = new IntentFilter(SyncService.ACTION_SYNC_STATUS);
    /**
     * Ignores the broadcast's extras and reads the status again from SyncService, so the result is
     * the same as the direct call made in onResume.
     */
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("Sync Status broadcast received.");
            onSyncStatusChanged(SyncService.getSyncStatus(MainDrawerActivity.this));
        }
    };

    private Handler exitHandler;

    /**
     * Only loader of this activity; the same id is passed to initLoader in onPostCreate.
     */
    private final static int LOADER_ID = 1;

    /**
     * Sync errors are not shown until the data bootstrap is done; until then the progress bar
     * stands in for status.
     */
    private void onSyncStatusChanged(int status) {
        Timber.d("onSyncStatusChanged: status=%d", status);
        if (AppPrefs.isBootstrapDone(this)) {
            updateSyncSnackbar(status);
        }
    }

    /**
     * Retry starts a new sync; the result comes back through syncReceiver, which updates the
     * snackbar.
     */
    private final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SyncService.requestSync(MainDrawerActivity.this);
        }
    };

    /**
     * A status of 0 or a working connection dismisses any shown snackbar and returns. Any other
     * status while offline shows an indefinite snackbar with a retry action. Example: status 2 and
     * no network gives a snackbar; the same status with the network back dismisses it.
     */
    private synchronized void updateSyncSnackbar(int status) {
        if (status == 0 || NetworkUtil.isConnected(this)) {
            if (snackbar != null) {
                snackbar.dismiss();
            }
            return;
        }
        snackbar = Snackbar.make(mCoordinatorLayout, R.string.sync_error_network,
                Snackbar.LENGTH_INDEFINITE).setAction(R.string.button_retry, retryListener);
        snackbar.show();
    }

    // -- End sync status listener --
    // -- Start drawer menu & tab loader --

    public interface TabColumns {
        /**
         * Column order matters: cursorToTabs reads columns 0–2 by index as id, name and animation
         * flag, and tab_order is used only for sorting.
         */
        String[] tabColumns = {
                "tab_id",
                "tab_name",
                "tab_animation",
                "tab_order"
        };
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries every tab, ordered by tab_order, with no selection.
        return new CursorLoader(this, ThemeProviderContract.TabsContract.CONTENT_URI,
                TabColumns.tabColumns, null, null, "tab_order ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Until the bootstrap has finished, the progress bar stays visible and no tabs are built
        // from the result.
        if (!AppPrefs.isBootstrapDone(this)) {
            Timber.w("Data bootstrap isn't done, skip populating tabs");
            return;
        }
        mProgressBar.hide();
        List<TabInfo> tabs = cursorToTabs(cursor);
        populateTabs(tabs);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * Rebuilds the pager and tab strip from a new tab list, reusing the adapter. Listeners are
     * removed first so that a repeated setupWithViewPager does not add duplicate listeners.
     */
    private void populateTabs(List<TabInfo> tabs) {
        mTabLayout.setOnTabSelectedListener(null);
        mViewPager.clearOnPageChangeListeners();

        if (tabAdapter == null) {
            tabAdapter = new TabsPagerAdapter(this, getSupportFragmentManager());
            mViewPager.setAdapter(tabAdapter);
        }
        tabAdapter.setTabs(tabs);

        if (tabAdapter.getCount() > 1) {
            // With more than one tab, the pager opens on the second tab: with three tabs it starts
            // at index 1, and with a single tab it stays at 0.
            mViewPager.setCurrentItem(1);
        }
        mTabLayout.setupWithViewPager(mViewPager);

        // animate the tabs that are flagged for animation
        List<TabInfo> oldTabs = tabAdapter.getTabs();
        // Index i in the adapter's list matches tab position i, because setupWithViewPager creates
        // one tab per page in adapter order.
        for (int i = 0, l = oldTabs.size(); i < l; i++) {
            TabInfo info = oldTabs.get(i);
            if (info.isAnimated()) {
                Timber.v("Animating tab: %s", info.getId());
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(R.layout.partial_tab_view);
                    Animation a = AnimationUtils.loadAnimation(this, R.anim.tab_scale_up_down);
                    a.setRepeatCount(Animation.INFINITE);
                    // Flagged tabs get a custom view that pulses without end, because the repeat
                    // count is INFINITE and there is no listener to stop it.
                    tab.getCustomView().setAnimation(a);
                } else {
                    Timber.w("tab!=null");
                }
            }
        }
    }

    /**
     * Converts every row to a TabInfo in cursor order; a null or empty cursor gives an empty list.
     * The cursor is rewound to -1 first because the loader may deliver a cursor that was already
     * read. A tab is marked animated only when its flag is exactly 1.
     */
    private List<TabInfo> cursorToTabs(Cursor cursor) {
        List<TabInfo> tabs;
        if (cursor == null || cursor.getCount() == 0) {
            tabs = new ArrayList<TabInfo>();
        } else {
            tabs = new ArrayList<TabInfo>(cursor.getCount());
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                tabs.add(new TabInfo()
                        .setId(cursor.getString(0))
                        .setTitle(cursor.getString(1))
                        .setAnimated(cursor.getInt(2) == 1)
                );
            }
        }
        return tabs;
    }

    /**
     * Connects the toolbar's drawer toggle to the drawer and makes this activity the menu handler.
     * On the first run the drawer opens once and is marked as learned, so later launches start
     * with it closed.
     */
    private void setupDrawer() {
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.navdrawer_open, R.string.navdrawer_close);
        // syncState sets the toggle icon to match the drawer's current open or closed state.
        drawerToggle.syncState();

        mDrawerLayout.setDrawerListener(new DrawerToggleListener(drawerToggle));
        mNavigationView.setNavigationItemSelectedListener(this);

        if (!AppPrefs.isDrawerLearned(this)) {
            openDrawer();
            AppPrefs.setDrawerLearned(this);
        }
    }

    /**
     * Handles a drawer item, then closes the drawer. It returns false, so the item is not marked
     * as selected. An id with no case throws IllegalArgumentException.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.drawer_caller_id:
                Calldorado.b(this);
                break;
            case R.id.drawer_item_apply_theme:
                onApplyTheme();
                break;
            case R.id.drawer_item_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.drawer_item_privacy_policy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.drawer_item_free_apps:
                openGiftPage();
                break;
            case R.id.drawer_item_contact:
                // Contact follows the same ad order as onApplyTheme; FORWARD_INTENT 5 makes the
                // dismiss callback open the feedback email.
                FORWARD_INTENT = 5;
                if (facebookApplyAd.isAdLoaded() && NetworkUtil.isConnected(this)) {
                    facebookApplyAd.show();
                }
                else if (admobApplyAd.isLoaded() && NetworkUtil.isConnected(this)) {
                    admobApplyAd.show();
                }
                else if (mopubApplyAd.isReady() && NetworkUtil.isConnected(this)) {
                    mopubApplyAd.show();
                }
                else {
                    Timber.d("No Ads/Internet available on ContactUs");
                    sendFeedbackEmail();
                }
                break;
            case R.id.drawer_item_share:
                final String url = "https://play.google.com/store/apps/"
                        + "details?id=inteligeen.rocketdial.theme.framered";
                final String shareText = getString(R.string.share_template, url);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(share, getString(R.string.share_title)));
                break;
            case R.id.drawer_item_extra1:
                openUrl(IntentUtil.getExtra1Url(this));
                break;
            case R.id.drawer_item_extra2:
                openUrl(IntentUtil.getExtra2Url(this));
                break;
            case R.id.drawer_item_extra3:
                openUrl(IntentUtil.getExtra3Url(this));
                break;
            case R.id.drawer_item_extra4:
                // Only this extra link is guarded: when no app can open it, the tap is ignored,
                // while the other links let ActivityNotFoundException propagate.
                try {
                    openUrl(IntentUtil.getExtra4Url(this));
                } catch (ActivityNotFoundException oops) {
                    // no app can open the link; ignore
                }
                break;
            case R.id.drawer_item_rate:
                // Tries the store app's market link first and falls back to the web store page
                // when no app handles it.
                try {
                    openUrl(IntentUtil.getMarketUrl("inteligeen.rocketdial.theme.framered"));
                } catch (ActivityNotFoundException oops) {
                    openUrl(IntentUtil.getWebStoreUrl("inteligeen.rocketdial.theme.framered"));
                }
                break;
            default:
                throw new IllegalArgumentException("No such drawer item specified.");
        }
        // Runs after every handled item, including those that started another activity.
        closeDrawer();
        return false;
    }

    /**
     * The drawer is attached at the START edge, so these three helpers use Gravity.START.
     */
    protected final boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    protected final void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    protected final void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * startActivity throws ActivityNotFoundException when no app can view the URL; callers decide
     * whether to catch it.
     */
    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // -- End drawer & tab loader --

}
