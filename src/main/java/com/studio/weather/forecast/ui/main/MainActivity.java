/*
 * Hosts the main screen. It shows a splash while an interstitial loads, then starts the main
 * content through MainPresenter and shows the home fragment or a location-not-found view. The
 * splash timer, proceedAfterSplash and the interstitial's listener share the paused and pending
 * flags, which decide whether an ad is shown and what follows when it opens or closes. Back
 * presses go through a fixed chain: loading overlay, drawer, fragment stacks, rate dialog, and
 * then an exit ad or the exit dialog. The exit dialog embeds a banner loaded shortly after start
 * when online.
 */
package com.studio.weather.forecast.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FragmentUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.studio.weather.forecast.R;
import com.studio.weather.forecast.BuildFlags;
import com.studio.weather.forecast.base.mvp.BaseActivity;
import com.studio.weather.forecast.data.preferences.AppPreferences;
import com.studio.weather.forecast.di.AppContainer;
import com.studio.weather.forecast.utils.FragmentHelper;
import com.studio.weather.forecast.utils.ImageLoader;
import com.studio.weather.forecast.utils.store.StoreHelper;
import com.studio.weather.forecast.utils.ads.AdsHelper;
import com.studio.weather.forecast.utils.ads.AdsManager;
import com.studio.weather.forecast.utils.ads.BannerAd;
import com.studio.weather.forecast.ui.home.HomeFragment;
import com.studio.weather.forecast.ui.menu.NavMenuFragment;
import com.studio.weather.forecast.ui.search.SearchActivity;
import com.wang.avi.AVLoadingIndicatorView;

import com.afollestad.materialdialogs.MaterialDialog;
import util.common.CommonUtils;
import util.common.Logger;

public class MainActivity extends BaseActivity implements MainView {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.iv_error)
    ImageView ivError;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_add_new_locations)
    TextView tvAddNewLocations;
    @BindView(R.id.progress_loading)
    FrameLayout mProgressLoading;
    @BindView(R.id.loading_icon)
    AVLoadingIndicatorView loadingIcon;
    @BindView(R.id.rl_error)
    View errorView;
    @BindView(R.id.fr_banner_bottom)
    FrameLayout frBannerBottom;
    @BindView(R.id.fr_splash)
    FrameLayout frSplash;

    private HomeFragment homeFragment;
    private BannerAd bannerAd;
    private InterstitialAd interstitialAd;
    private MainPresenter mainPresenter;
    private CountDownTimer splashTimer;
    /**
     * This is set in onPause and cleared in onResume, and also set when the user confirms exit.
     * Every interstitial show checks that it is false.
     */
    private volatile boolean paused = false;
    /**
     * This is set when an interstitial is shown during back navigation. Once it is set,
     * showExitAdOrDialog skips its ad and opens the dialog directly.
     */
    private volatile boolean exitAdShown = false;
    /**
     * The pending flags record why an interstitial is on screen, so onAdClosed() or onAdOpened() knows whether to
     * continue to main content or to the exit dialog.
     */
    private volatile boolean splashAdPending = false;
    private volatile boolean exitAdPending = false;
    /**
     * Counts back presses that popped a fragment while ads are enabled. It decides which of them
     * may show an interstitial.
     */
    private int backPressCount = 0;
    /**
     * This is 0 on the primary id, then 1 and 2 for the two fallback ids.
     */
    private int interstitialRetryCount = 0;

    /**
     * Reached from the timer tick, from onFinish or from the fast path. If an ad is shown, main
     * content starts only when onAdClosed() finds splashAdPending set.
     */
    private void proceedAfterSplash() {
        // The ad is shown only when the activity is in the foreground. Otherwise the main content
        // starts now and the loading overlay is removed.
        if (!paused && interstitialAd != null && interstitialAd.isLoaded()) {
            splashAdPending = true;
            interstitialAd.show();
        } else {
            initMainContent();
            mProgressLoading.setVisibility(View.GONE);
        }
        // The splash frame is hidden in both branches. The loading overlay stays up while an ad is
        // on screen, until onAdClosed removes it.
        frSplash.setVisibility(View.GONE);
    }

    // Consumes clicks so they do not reach the views underneath
    @OnClick({R.id.progress_loading, R.id.fr_splash})
    void fakeClickProgress() {
    }

    private void showRateDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.lbl_rate_app_content);
        builder.negativeText(R.string.action_later);
        builder.neutralText(R.string.action_no_thanks);
        // "No thanks" and "rate" both turn the prompt off for good. "Later" leaves it enabled, so
        // it returns eight exits later.
        builder.onNeutral((dialog, which) -> {
            AppPreferences.setRateDialogEnabled(this, false);
        });
        builder.positiveText(R.string.action_rate_five_stars);
        builder.onPositive((dialog, which) -> {
            AppPreferences.setRateDialogEnabled(this, false);
            StoreHelper.openStorePage(this);
        });
        builder.build().show();
    }

    private void showExitDialog() {
        View customView = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);
        ViewGroup rlContainerAdsExit = customView.findViewById(R.id.rl_container_ads_exit);
        // This uses the exit banner if loadExitBanner has run, otherwise null.
        AdsHelper.showBanner(rlContainerAdsExit, bannerAd != null ? bannerAd.getAdView() : null);
        final CheckBox cbNeverShowAgain = customView.findViewById(R.id.cb_never_show_again);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.title(R.string.msg_exit_app);
        builder.customView(customView, false);
        builder.negativeText(R.string.action_cancel);
        builder.onNegative((dialog, which) -> {
            // The "never show again" choice is saved only from the two buttons. A dialog dismissed
            // another way saves nothing.
            AppPreferences.setNeverShowExitDialog(this, cbNeverShowAgain.isChecked());
        });
        builder.positiveText(R.string.action_yes);
        builder.onPositive((dialog, which) -> {
            // Marking the activity paused prevents any interstitial from showing in the 150 ms
            // before finish.
            paused = true;
            AppPreferences.setNeverShowExitDialog(this, cbNeverShowAgain.isChecked());
            new Handler().postDelayed(this::finish, 150);
        });

        try {
            builder.build().show();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void startSplashTimer() {
        frSplash.setVisibility(View.VISIBLE);
        mProgressLoading.setVisibility(View.VISIBLE);
        // With the fast-splash flag, the timer is skipped and proceedAfterSplash runs once after
        // one second.
        if (BuildFlags.FAST_SPLASH) {
            new Handler().postDelayed(this::proceedAfterSplash, 1000);
            return;
        }
        // Waits up to 8 seconds for the interstitial to load; hides the splash after 3 seconds
        splashTimer = new CountDownTimer(8000, 100) {
            public void onTick(long millisUntilFinished) {
                // A null interstitial means none is loading, for example when loadInterstitial
                // returned early or all ids failed. The splash then ends on the next tick instead
                // of waiting.
                if (interstitialAd == null || (interstitialAd.isLoaded() && !paused)) {
                    splashTimer.cancel();
                    proceedAfterSplash();
                } else {
                    // Ticks come every 100 ms. For example, with 4900 ms left, elapsed is 3100, so
                    // the splash frame is hidden while the loading overlay keeps waiting for the
                    // ad.
                    long elapsed = 8000 - millisUntilFinished;
                    if (elapsed >= 3000) {
                        frSplash.setVisibility(View.GONE);
                    }
                }
            }

            public void onFinish() {
                // After 8 seconds without a loaded ad, proceedAfterSplash starts the main content,
                // or shows the ad if it loaded in the last tick.
                proceedAfterSplash();
            }
        };
        splashTimer.start();
    }

    private boolean maybeShowRateDialog() {
        if (AppPreferences.isRateDialogEnabled(this)) {
            // The exit count rises only while the prompt is enabled. Counts 1 to 7 return false,
            // and 8, 16 and so on show the dialog and return true, which stops that back press
            // from going on to the exit dialog.
            int count = AppPreferences.getExitCount(this) + 1;
            AppPreferences.setExitCount(this, count);
            if (count > 0 && count % 8 == 0) {
                showRateDialog();
                return true;
            }
        }
        return false;
    }

    private void maybeShowInterstitial() {
        if (BuildFlags.ADS_ENABLED) {
            // Counts 0, 5, 10 and so on are eligible. The first pop can show an ad, the next four
            // cannot, and the fifth can again. The counter advances even when no ad is loaded.
            if (backPressCount == 0 || backPressCount % 5 == 0) {
                if (interstitialAd != null && interstitialAd.isLoaded() && !paused) {
                    interstitialAd.show();
                    exitAdShown = true;
                }
            }
            backPressCount++;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow takes the same path as the back key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return frBannerBottom;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 116 can trigger a location recheck, and only
        // if the presenter says one is needed.
        if (resultCode == RESULT_OK && requestCode == 116) {
            if (mainPresenter.shouldRecheckLocation()) {
                mainPresenter.checkLocation(true);
            }
        }
    }

    @OnClick(R.id.tv_add_new_locations)
    void onAddNewLocation() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showToast(this, getString(R.string.msg_alert_network_not_found));
            return;
        }

        startActivity(new Intent(this, SearchActivity.class));
    }

    @Override
    public void onBackPressed() {
        // While the loading overlay is up, back is ignored, so the splash flow cannot be
        // interrupted.
        if (mProgressLoading != null && mProgressLoading.getVisibility() == View.VISIBLE) {
            return;
        }

        if (this.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            this.drawerLayout.closeDrawer(GravityCompat.END);
            return;
        }

        // This pops the activity's back stack first and unlocks the drawer, which stays locked
        // while a fragment is pushed.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentHelper.popBackStack(getSupportFragmentManager());
            setDrawerLocked(false);
            maybeShowInterstitial();
            return;
        }

        // Next, any fragments stacked inside the home fragment are cleared in one press.
        if (homeFragment != null
                && FragmentUtils.getFragmentsInStack(homeFragment.getChildFragmentManager()) != null
                && FragmentUtils.getFragmentsInStack(homeFragment.getChildFragmentManager()).size() > 0) {
            FragmentUtils.popAll(homeFragment.getChildFragmentManager());
            maybeShowInterstitial();
            return;
        }

        if (maybeShowRateDialog()) {
            return;
        }

        // The exit flow runs only when the user has not opted out. Otherwise back finishes the
        // activity at once.
        if (!AppPreferences.isNeverShowExitDialog(this)) {
            showExitAdOrDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are bound before anything below touches them.
        ButterKnife.bind(this);
        AppContainer appContainer = AppContainer.getInstance();
        appContainer.init(this);
        mainPresenter = new MainPresenter(this);
        mainPresenter.attachView(this);

        setupNavMenu();
        loadLocationFromIntent();
        // initAds locks the drawer when ads are enabled, and initMainContent unlocks it after the
        // splash.
        initAds();
        loadInterstitial(getString(R.string.interstitial_full_screen));
        startSplashTimer();
        // The exit banner is requested two seconds after creation, and only if the network is
        // available then.
        new Handler().postDelayed(this::loadExitBannerIfOnline, 2000);
    }

    @Override
    protected void onDestroy() {
        if (mainPresenter != null) {
            mainPresenter.detachView();
        }
        if (splashTimer != null) {
            // Cancelling the timer stops ticks from calling proceedAfterSplash after the activity
            // is destroyed.
            splashTimer.cancel();
        }
        AdsManager.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    public void showExitAdOrDialog() {
        // The ad is skipped if one was already shown during back navigation. If it is shown,
        // onAdOpened() then opens the exit dialog through exitAdPending.
        if (interstitialAd != null && interstitialAd.isLoaded() && !exitAdShown && !paused) {
            // This records that the ad is for exit, so onAdOpened opens the exit dialog behind it.
            exitAdPending = true;
            interstitialAd.show();
        } else {
            showExitDialog();
        }
    }

    public void loadExitBannerIfOnline() {
        if (!BuildFlags.ADS_ENABLED)
            return;
        if (CommonUtils.isNetworkAvailable(this)) {
            loadExitBanner();
        }
    }

    private void loadExitBanner() {
        if (!BuildFlags.ADS_ENABLED) return;
        bannerAd = new BannerAd(
                getString(R.string.banner_exit_dialog),
                getString(R.string.banner_exit_dialog_retry_1),
                getString(R.string.banner_exit_dialog_retry_2));
        bannerAd.load(getApplicationContext(), null);
    }

    public void openNavDrawer() {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    private void setupNavMenu() {
        NavMenuFragment navMenuFragment = new NavMenuFragment();
        FragmentUtils.replace(getSupportFragmentManager(), navMenuFragment, R.id.fr_navigation_menu, false);
    }

    private void initAds() {
        if (BuildFlags.ADS_ENABLED) {
            setDrawerLocked(true);
            if (BuildFlags.USE_SECONDARY_APP_ID) {
                // The app id passed to the ads SDK depends on a build flag.
                MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            } else {
                MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~YYYYYYYYYY");
            }
        } else {
            setDrawerLocked(false);
        }
    }

    private void loadInterstitial(String interstitialId) {
        // The preference check runs before the ads flag, so each retry through the recursive calls
        // below checks it again, along with the network.
        if (!AppPreferences.canShowInterstitial(this)) {
            Logger.debug("RETURN when previous show OPA less than 3 minutes");
            return;
        }
        if (!BuildFlags.ADS_ENABLED)
            return;
        if (CommonUtils.isNetworkAvailable(this)) {
            // Each call replaces interstitialAd, so a retry discards the failed instance.
            interstitialAd = AdsHelper.loadInterstitial(this, interstitialId, new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Logger.debug("\n---\n" + "adsId: " + interstitialId + "\ntryToReloadInterstitialOPA: " + interstitialRetryCount + "\n---");
                    // Retries with the fallback ids at most twice
                    if (interstitialRetryCount < 2) {
                        interstitialRetryCount++;
                        if (interstitialRetryCount == 1) {
                            // The first failure retries with the first fallback id, and the second
                            // failure with the second.
                            loadInterstitial(getString(R.string.interstitial_full_screen_retry_1));
                        } else if (interstitialRetryCount == 2) {
                            loadInterstitial(getString(R.string.interstitial_full_screen_retry_2));
                        }
                    } else {
                        // After the third failure the field is cleared, which lets the splash
                        // timer proceed on its next tick, and the counter resets for a later load.
                        interstitialAd = null;
                        interstitialRetryCount = 0;
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // The moment the ad opens is saved to preferences.
                    AppPreferences.setLastInterstitialTime(MainActivity.this, System.currentTimeMillis());
                    if (exitAdPending) {
                        exitAdPending = false;
                        showExitDialog();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (splashAdPending) {
                        splashAdPending = false;
                        // When the splash ad closes, the loading overlay is removed and the main
                        // content starts, which is deferred from proceedAfterSplash.
                        mProgressLoading.setVisibility(View.GONE);
                        initMainContent();
                    }
                }
            });
        }
    }

    /**
     * Reached from proceedAfterSplash directly, or through onAdClosed() after the splash ad.
     */
    private void initMainContent() {
        setDrawerLocked(false);
        if (!CommonUtils.isNetworkAvailable(this)) {
            // Without a network, the presenter is told first, and the location check and intent
            // handling still run.
            mainPresenter.onNetworkUnavailable();
        }
        mainPresenter.checkLocation(false);
        mainPresenter.handleIntent(getIntent());
    }

    private void loadLocationFromIntent() {
        errorView.setVisibility(View.GONE);
        // The loading indicator is started and the presenter loads data for the launch intent.
        // This happens during onCreate, before the splash decides anything.
        loadingIcon.show();
        mainPresenter.loadData(getIntent());
    }

    public MainPresenter getMainPresenter() {
        return mainPresenter;
    }

    /** SearchActivity returns here (CLEAR_TOP | SINGLE_TOP) with the new address's ADDRESS_ID. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored so that a later initMainContent reads this intent and not the one
        // that started the activity.
        setIntent(intent);
        mainPresenter.handleIntent(intent);
    }

    public void setDrawerLocked(boolean isLocked) {
        if (isLocked) {
            // Locked closed keeps the drawer shut and ignores swipes. Unlocked restores normal
            // opening.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void showLocationNotFound() {
        ImageLoader.loadImage(this, R.drawable.ic_satellite, ivError);
        errorView.setVisibility(View.VISIBLE);
        tvAddNewLocations.setVisibility(View.VISIBLE);
        tvError.setText(getString(R.string.msg_alert_location_not_found));
    }

    @Override
    public void showHome(long addressId) {
        errorView.setVisibility(View.GONE);
        // A new home fragment replaces the previous one each time, and onBackPressed uses it to
        // find its child stack.
        homeFragment = HomeFragment.newInstance(addressId);
        FragmentUtils.replace(getSupportFragmentManager(), homeFragment, R.id.fragment_container, false);
    }
}
