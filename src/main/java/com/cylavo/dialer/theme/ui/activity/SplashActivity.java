/*
 * Shows a splash screen while two Facebook, two AdMob and one AppNext interstitial load in
 * parallel, then shows one of them or moves on to MainDrawerActivity. onCreate starts every load
 * and creates the Handler, onResume posts run() after 2000 ms, and run() calls checkAdStates()
 * again every 500 ms until it reports that checking is finished. Each listener records a load or a
 * failure in its own AdLoadState, and checkAdStates reads those states to pick an ad by priority
 * and by time since onCreate. Closing a shown ad, or having nothing to show, leads to
 * openMainDrawer, which the leaving flag lets act only once.
 */
package com.cylavo.dialer.theme.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.calldorado.Calldorado;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.cylavo.dialer.theme.service.SyncService;
import com.cylavo.dialer.theme.ui.widget.InterstitialCallback;
import com.cylavo.dialer.theme.util.NetworkUtil;

import inteligeen.rocketdial.theme.framered.R;

import timber.log.Timber;

public final class SplashActivity extends BaseThemeActivity implements Runnable {

    /**
     * Created in onCreate and used to post this activity itself as the Runnable for the polling
     * loop.
     */
    private Handler handler;
    /**
     * Wall-clock millis taken in onCreate; the 6000, 8000 and 11000 ms thresholds in checkAdStates
     * and every logElapsed value are measured from it.
     */
    private long startTime;
    private boolean checkFinished = false;
    /**
     * Set once an ad is shown or the no-ads fallback runs, so later checks return at once instead
     * of showing a second ad.
     */
    private boolean adSelected = false;
    /**
     * Set by openMainDrawer so that a second call, for example a fallback followed by an ad close,
     * starts nothing more.
     */
    private boolean leaving = false;

    /**
     * Starts true so a check that runs before the first onResume is skipped; onResume clears it
     * and onPause sets it.
     */
    private boolean paused = true;

    private InterstitialAd facebookFirstInterstitial;
    /**
     * Each AdLoadState is paired with the ad above it, written by that ad's listener and read by
     * checkAdStates.
     */
    private AdLoadState facebookFirstState;

    private InterstitialAd facebookSecondInterstitial;
    private AdLoadState facebookSecondState;

    private com.google.android.gms.ads.InterstitialAd adMobFirstInterstitial;
    private AdLoadState adMobFirstState;

    private com.google.android.gms.ads.InterstitialAd adMobSecondInterstitial;
    private AdLoadState adMobSecondState;

    private Interstitial appNextInterstitial;
    private AdLoadState appNextState;

    private void startCalldorado() {
        // Called only from openMainDrawer, just before MainDrawerActivity starts.
        Calldorado.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // SyncService starts only on a fresh launch; when the activity is recreated,
        // savedInstanceState is non-null and it is not started again.
        if (savedInstanceState == null) {SyncService.start(this);}

        // Taken before any load begins, so each elapsed time includes the time spent loading.
        startTime = System.currentTimeMillis();

        // facebook interstitials
        facebookFirstState = new AdLoadState();
        facebookFirstInterstitial = new InterstitialAd(this, getString(R.string.facebook_start1_interstitial_id));
        facebookFirstInterstitial.setAdListener(facebookFirstListener);
        // Loading is asynchronous; the result arrives later through facebookFirstListener, which
        // updates facebookFirstState.
        facebookFirstInterstitial.loadAd();

        facebookSecondState = new AdLoadState();
        facebookSecondInterstitial = new InterstitialAd(this, getString(R.string.facebook_start2_interstitial_id));
        facebookSecondInterstitial.setAdListener(facebookSecondListener);
        facebookSecondInterstitial.loadAd();

        // admob
        adMobFirstState = new AdLoadState();
        adMobFirstInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobFirstInterstitial.setAdUnitId(getString(R.string.admob_start1_interstitial_id));
        adMobFirstInterstitial.setAdListener(adMobFirstListener);

        // Each AdMob unit gets its own request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobFirstInterstitial.loadAd(adRequest);

        adMobSecondState = new AdLoadState();
        adMobSecondInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobSecondInterstitial.setAdUnitId(getString(R.string.admob_start2_interstitial_id));
        adMobSecondInterstitial.setAdListener(adMobSecondListener);

        AdRequest adRequest2 = new AdRequest.Builder().build();
        adMobSecondInterstitial.loadAd(adRequest2);

        // appnext
        appNextState = new AdLoadState();
        InterstitialConfig interstitialConfig = new InterstitialConfig();
        // Lets the back button close the AppNext ad, which then reaches onAdClosed and leaves the
        // splash.
        interstitialConfig.setBackButtonCanClose(true);
        appNextInterstitial = new Interstitial(this, getString(R.string.appnext_start_interstitial_id), interstitialConfig);
        // One listener object receives the load, close and error events for AppNext.
        appNextInterstitial.setOnAdLoadedCallback(appNextListener);
        appNextInterstitial.setOnAdClosedCallback(appNextListener);
        appNextInterstitial.setOnAdErrorCallback(appNextListener);
        appNextInterstitial.loadAd();

        handler = new Handler();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first check runs 2000 ms after each resume; onStop removes pending checks, so
        // resuming starts polling again.
        handler.postDelayed(this, 2000);
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending checks are dropped while stopped and resume with the next onResume post.
        handler.removeCallbacks(this);
    }

    @Override
    protected void onDestroy() {
        // admob
        if (adMobFirstInterstitial != null) {
            adMobFirstInterstitial.setAdListener(null);
        }
        if (adMobSecondInterstitial != null) {
            adMobSecondInterstitial.setAdListener(null);
        }
        // appnext
        if (appNextInterstitial != null) {
            appNextInterstitial.setOnAdLoadedCallback(null);
            appNextInterstitial.setOnAdClosedCallback(null);
            appNextInterstitial.setOnAdErrorCallback(null);
        }
        if (facebookFirstInterstitial != null) {
            facebookFirstInterstitial.setAdListener(null);
            facebookFirstInterstitial.destroy();
        }
        if (facebookSecondInterstitial != null) {
            facebookSecondInterstitial.setAdListener(null);
            facebookSecondInterstitial.destroy();
        }
        Timber.d("onDestroy");
        super.onDestroy();
    }


    @Override
    public void run() {
        // Once finishing, nothing is posted again, so polling ends here.
        if(isFinishing()) {
            Timber.w("isFinishing");
        } else {
            // The next check is posted only while checkAdStates returns false, which happens only
            // while it waits for a priority delay.
            checkFinished = checkAdStates();
            if (!checkFinished) {
                handler.postDelayed(this, 500);
            }
        }
    }


    /**
     * Every listener's close event lands here, so dismissing any shown ad leaves the splash.
     */
    private void onAdDismissed() {
        Timber.d("onAdDismissed");
        openMainDrawer();
    }


    /**
     * Returns true when polling should stop. The early returns for leaving, a chosen ad, finishing
     * or pause all return true, so a check during a pause ends polling until the next onResume
     * posts again.
     */
    private boolean checkAdStates() {
        boolean finishChecking = true;
        Timber.d("checkAdStates");

        if (leaving) {Timber.w("Skip: leaving splash activity."); return finishChecking;}
        if (adSelected) {Timber.w("Skip: an ad has been already selected."); return finishChecking;}
        if (isFinishing()) {Timber.w("Skip: Activity is finishing."); return finishChecking;}
        if (paused) {Timber.w("Skip: activity is paused, leaving it."); return finishChecking;}

        // Example: a check 6500 ms after onCreate gives 6500, which passes the 6000 wait but not
        // the 8000 one.
        long interval = System.currentTimeMillis()-startTime;

        // Without a connection the splash leaves at once, whatever the ad states.
        if (!NetworkUtil.isConnected(this)) {
            Timber.w("No internet available for showing Ads, starting DrawerActivity");
            openMainDrawer();
        }
        else if (facebookFirstState.isFailed() && facebookSecondState.isFailed() && adMobFirstState.isFailed() &&
                adMobSecondState.isFailed() && appNextState.isFailed()) {
            logElapsed("All Ads are failed, leaving");
            openMainDrawer();
        } else if(facebookFirstState.isFailed() && adMobFirstState.isLoaded()) {
            logElapsed("mAdMobFirstInterstitial RealDisplayed before next delay");
            adSelected = true;
            adMobFirstInterstitial.show();
        }
        else if(facebookFirstState.isFailed() && adMobFirstState.isFailed() && facebookSecondState.isLoaded()) {
            logElapsed("mFbSecondInterstitial RealDisplayed before next delay");
            adSelected = true;
            facebookSecondInterstitial.show();
        }
        else if(facebookFirstState.isFailed() && adMobFirstState.isFailed() && facebookSecondState.isFailed() &&
                adMobSecondState.isLoaded()) {
            logElapsed("mAdMobSecondInterstitial RealDisplayed before next delay");
            adSelected = true;
            adMobSecondInterstitial.show();
        }

        else if(facebookFirstState.isFailed() && adMobFirstState.isFailed() && facebookSecondState.isFailed() &&
                adMobSecondState.isFailed() && appNextState.isLoaded()) {
            logElapsed("mAppNextInterstitial RealDisplayed before next delay");
            adSelected = true;
            appNextInterstitial.showAd();
        }

        else if(facebookFirstState.isLoaded()) {
            logElapsed("mFbFirstInterstitial RealDisplayed");
            adSelected = true;
            facebookFirstInterstitial.show();
        } else {

                    // Example: at 3000 ms with first Facebook still loading, the method returns
                    // false and run() checks again 500 ms later, which gives first Facebook up to
                    // 6000 ms to load.
                    if(interval < 6000) {
                        logElapsed("skip: interval < FACEBOOK_BIS_PRIORITY_DELAY");
                        finishChecking = false;
                    } else if(adMobFirstState.isLoaded()) {
                        logElapsed("mAdMobFirstInterstitial RealDisplayed");
                        adSelected = true;
                        adMobFirstInterstitial.show();
                    } else {
                        // After 8000 ms, second Facebook and then second AdMob are tried, in that
                        // order.
                        if(interval < 8000) {
                            logElapsed("skip: interval < AD_MOB_PRIORITY_DELAY");
                            finishChecking = false;
                        } else if(facebookSecondState.isLoaded()) {
                            logElapsed("mFbSecondInterstitial RealDisplayed");
                            adSelected = true;
                            facebookSecondInterstitial.show();
                        } else if(adMobSecondState.isLoaded()) {
                            logElapsed("mAdMobSecondInterstitial RealDisplayed");
                            adSelected = true;
                            adMobSecondInterstitial.show();
                        }
                        else {
                            // After 11000 ms only AppNext is tried. If it has not loaded, the
                            // splash leaves even if other ads are still loading.
                            if(interval < 11000) {
                                logElapsed("skip: interval < APP_NEXT_PRIORITY_DELAY");
                                finishChecking = false;
                            } else if(appNextState.isLoaded()) {
                                logElapsed("mAppNextInterstitial RealDisplayed");
                                adSelected = true;
                                appNextInterstitial.showAd();
                            } else {
                                logElapsed("NoAds available, leaving SplashScreen");
                                adSelected = true;
                                openMainDrawer();
                            }
                        }
                    }
        }


        // false only on the three waiting branches; every other path stops polling.
        return finishChecking;
    }


    /**
     * Starting MainDrawerActivity and then calling finish() takes the splash off the back stack,
     * so back from the drawer does not return here.
     */
    public void openMainDrawer() {
        if(!leaving) {
            leaving = true;
            startCalldorado();
            startActivity(new Intent(this, MainDrawerActivity.class));
            finish();
        }
    }


    /**
     * Logs the message with the millis since startTime.
     */
    private void logElapsed(String text) {
        Timber.d("%d millis elapsed. %s", (System.currentTimeMillis()-startTime), text);
    }


    /**
     * Two independent flags that only change from false to true and are never reset; the mark
     * methods return this for chaining.
     */
    class AdLoadState {
        private boolean loaded = false;
        private boolean failed = false;

        public boolean isLoaded() {return loaded;}

        public AdLoadState markLoaded() {
            loaded = true;
            return this;
        }

        public boolean isFailed() {return failed;}

        public AdLoadState markFailed() {
            failed = true;
            return this;
        }
    }



    // <editor-fold desc="Facebook FirstInterstitialAd Listener">
    private final InterstitialAdListener facebookFirstListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            logElapsed("mFbFirstInterstitial Displayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Timber.d("mFbFirstInterstitial Closed");
            // Closing this ad after it was shown leaves the splash.
            onAdDismissed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Timber.d("mFbFirstInterstitial Error: %s", adError.getErrorMessage());
            logElapsed("mFbFirstInterstitial Error");
            // A failure lets checkAdStates skip this ad and show lower-priority ads before their
            // delays.
            facebookFirstState.markFailed();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            logElapsed("mFbFirstInterstitial Loaded");
            // Once loaded, the next check shows this ad, since first Facebook has top priority.
            facebookFirstState.markLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
        }
    };
    // </editor-fold>

    // <editor-fold desc="Facebook SecondInterstitialAd Listener">
    private final InterstitialAdListener facebookSecondListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            logElapsed("mFbSecondInterstitial Displayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Timber.d("mFbSecondInterstitial Closed");
            onAdDismissed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Timber.d("mFbSecondInterstitial Error: %s", adError.getErrorMessage());
            logElapsed("mFbSecondInterstitial Error");
            // Needed with the first-ad failures for the early AdMob-second and AppNext branches.
            facebookSecondState.markFailed();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            logElapsed("mFbSecondInterstitial Loaded");
            facebookSecondState.markLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
        }
    };
    // </editor-fold>

    // <editor-fold desc="AdMob FirstInterstitialAd Listener">
    private final AdListener adMobFirstListener = new AdListener(){
        @Override
        public void onAdLoaded() {
            logElapsed("mAdMobFirstInterstitial Loaded");
            // Picked by an early branch if first Facebook has failed, otherwise after 6000 ms.
            adMobFirstState.markLoaded();
        }


        @Override
        public void onAdFailedToLoad(int errorCode) {
            Timber.d("mAdMobFirstInterstitial Error: %s ", errorCode);
            logElapsed("mAdMobFirstInterstitial Error");
            // With first Facebook also failed, this enables the early second-Facebook and
            // second-AdMob branches.
            adMobFirstState.markFailed();
        }

        @Override
        public void onAdOpened() {
            logElapsed("mAdMobFirstInterstitial Displayed");
        }

        @Override
        public void onAdClosed() {
            Timber.d("mAdMobFirstInterstitial Closed");
            onAdDismissed();
        }
    };
    // </editor-fold>

    // <editor-fold desc="AdMob SecondInterstitialAd Listener">
    private final AdListener adMobSecondListener = new AdListener(){
        @Override
        public void onAdLoaded() {
            logElapsed("mAdMobSecondInterstitial Loaded");
            // Shown only after 8000 ms, or earlier once both first ads and second Facebook have
            // failed.
            adMobSecondState.markLoaded();
        }


        @Override
        public void onAdFailedToLoad(int errorCode) {
            Timber.d("mAdMobSecondInterstitial Error: %s ", errorCode);
            logElapsed("mAdMobSecondInterstitial Error");
            adMobSecondState.markFailed();
        }

        @Override
        public void onAdOpened() {
            logElapsed("mAdMobSecondInterstitial Displayed");
        }

        @Override
        public void onAdClosed() {
            Timber.d("mAdMobSecondInterstitial Closed");
            onAdDismissed();
        }
    };
    // </editor-fold>

    // <editor-fold desc="AppNext Interstitial Listener">
    private final InterstitialCallback appNextListener = new InterstitialCallback() {
        @Override
        public void adLoaded() {
            logElapsed("mAppNextInterstitial Loaded");
            // Shown only after 11000 ms, or earlier once all four other ads have failed.
            appNextState.markLoaded();
        }

        @Override
        public void onAdClosed() {
            Timber.d("mAppNextInterstitial Closed");
            // Closing the AppNext ad, including with the back button, leaves the splash.
            onAdDismissed();
        }

        @Override
        public void adError(String error) {
            Timber.d("mAppNextInterstitial Error: %s ", error);
            logElapsed("mAppNextInterstitial Error");
            // A failure here, with the other four failed, makes checkAdStates leave at once.
            appNextState.markFailed();
        }
    };
    // </editor-fold>
}
