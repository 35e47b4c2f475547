/*
 * Runs a daily "watch ten ads" screen. It offers ten buttons, restyles them from stored
 * preferences, and loads a rewarded ad and an interstitial ad through AppLovin MAX. onCreate binds
 * the views, reads preference values such as the click interval, daily reward and user points, and
 * starts both ad loads only when the network is up. If the last watch date equals today's date, it
 * greys out every button; otherwise it re-enables all of them. A button click disables that button
 * and opens a confirm dialog whose confirm action belongs to WatchConfirmListener. The activity is
 * its own ad listener: failed loads retry with capped exponential backoff, while a hidden ad or a
 * display failure reloads both ads.
 */
package com.galremex.diario.activity;

import app.common.view.helper.ViewUtils;
import app.core.main.activity.MissedRewardListener;
import app.core.main.activity.WatchConfirmListener;
import app.core.main.activity.WatchCountDownTimer;
import app.core.main.utils.AppUtils;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.galremex.diario.R;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

/**
 * The public fields let helper objects built with this activity, such as WatchConfirmListener,
 * WatchCountDownTimer and MissedRewardListener, reach its views, sounds and timer.
 */
public class WatchAndEarnActivity extends AppCompatActivity implements MaxRewardedAdListener {

    /**
     * Set to this at the start of onCreate, so it is null until the activity is created; it serves
     * as the Context for preferences, dialogs and media players.
     */
    public WatchAndEarnActivity activityContext;
    /**
     * Starts at 0 and is reset to 0 only when the stored watch date differs from today's date; no
     * method here increments it.
     */
    public int watchedCount = 0;
    /**
     * Button N, watchImageN and watchTextN form one slot; every restyle below changes all three of
     * a slot together.
     */
    public RelativeLayout watchButton1, watchButton2, watchButton3, watchButton4, watchButton5, watchButton6, watchButton7, watchButton8, watchButton9, watchButton10;
    public TextView watchCountText, messageText, userPointsText, totalWatchText, watchText1, watchText2, watchText3, watchText4, watchText5, watchText6, watchText7, watchText8, watchText9, watchText10;
    public ImageView watchImage1, watchImage2, watchImage3, watchImage4, watchImage5, watchImage6, watchImage7, watchImage8, watchImage9, watchImage10;
    /**
     * Both players are created in onCreate and released in onDestroy. popupSound plays before the
     * confirm dialog and before a reward result dialog.
     */
    public MediaPlayer popupSound, collectSound;
    /**
     * Built at the end of onCreate and cancelled in onStart; onStart only shows the missed dialog
     * when this is non-null.
     */
    public CountDownTimer countDownTimer;
    /**
     * Whole seconds of the ads_click_time preference (milliseconds), wrapped into 0 to 59: 30000
     * gives 30, and 90000 gives 90 % 60 = 30.
     */
    public int clickIntervalSeconds;
    public String savedValue;
    public String pendingValue;

    // Max Ads objects
    public MaxRewardedAd rewardedAd;
    public MaxInterstitialAd interstitialAd;
    /**
     * One counter shared by both ads. Any successful load resets it, and each failed load raises
     * the backoff exponent used by onAdLoadFailed.
     */
    public int loadFailureCount = 0;

    /**
     * Plays the popup sound, then shows a success-style dialog that can only be left through its
     * confirm button. What happens on confirm is up to WatchConfirmListener, which receives the
     * whole activity.
     */
    public static void showWatchConfirmDialog(WatchAndEarnActivity activity) {
        activity.popupSound.start();
        SweetAlertDialog pDialog = new SweetAlertDialog(activity.activityContext, SweetAlertDialog.SUCCESS_TYPE);
        // Blocking back-button and outside-touch dismissal means the confirm listener is the only
        // way out of this dialog.
        pDialog.setCancelable(false);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setTitleText(activity.getString(R.string.will_watch_video));
        pDialog.setConfirmText(activity.getString(R.string.okk));
        pDialog.setConfirmClickListener(new WatchConfirmListener(activity)).show();
    }

    @Override
    public void onBackPressed() {
        // BackPressHandler.handle() runs before the transition and finish, so any work it does
        // happens while the activity is still alive.
        BackPressHandler.handle();
        overridePendingTransition(R.anim.slide_enter, R.anim.slide_exit);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view id looked up below; findViewById returns null for a
        // missing id, and the first use of that view would fail.
        setContentView(R.layout.activity_watch_and_earn);

        activityContext = this;

        watchCountText = findViewById(R.id.watch_count_textView);
        messageText = findViewById(R.id.msgText);
        userPointsText = findViewById(R.id.user_points_text_view);
        totalWatchText = findViewById(R.id.total_watch);
        watchButton1 = findViewById(R.id.watch_btn1);
        watchButton2 = findViewById(R.id.watch_btn2);
        watchButton3 = findViewById(R.id.watch_btn3);
        watchButton4 = findViewById(R.id.watch_btn4);
        watchButton5 = findViewById(R.id.watch_btn5);
        watchButton6 = findViewById(R.id.watch_btn6);
        watchButton7 = findViewById(R.id.watch_btn7);
        watchButton8 = findViewById(R.id.watch_btn8);
        watchButton9 = findViewById(R.id.watch_btn9);
        watchButton10 = findViewById(R.id.watch_btn10);
        watchImage1 = findViewById(R.id.watch_img1);
        watchImage2 = findViewById(R.id.watch_img2);
        watchImage3 = findViewById(R.id.watch_img3);
        watchImage4 = findViewById(R.id.watch_img4);
        watchImage5 = findViewById(R.id.watch_img5);
        watchImage6 = findViewById(R.id.watch_img6);
        watchImage7 = findViewById(R.id.watch_img7);
        watchImage8 = findViewById(R.id.watch_img8);
        watchImage9 = findViewById(R.id.watch_img9);
        watchImage10 = findViewById(R.id.watch_img10);
        watchText1 = findViewById(R.id.watch_text1);
        watchText2 = findViewById(R.id.watch_text2);
        watchText3 = findViewById(R.id.watch_text3);
        watchText4 = findViewById(R.id.watch_text4);
        watchText5 = findViewById(R.id.watch_text5);
        watchText6 = findViewById(R.id.watch_text6);
        watchText7 = findViewById(R.id.watch_text7);
        watchText8 = findViewById(R.id.watch_text8);
        watchText9 = findViewById(R.id.watch_text9);
        watchText10 = findViewById(R.id.watch_text10);
        popupSound = MediaPlayer.create(activityContext, R.raw.popup);
        collectSound = MediaPlayer.create(activityContext, R.raw.collect);

        // ads_click_time must parse as an integer, or parseInt throws and onCreate stops here
        // before any listener is set.
        clickIntervalSeconds = (Integer.parseInt(AppUtils.getPreference(activityContext, "ads_click_time")) / 1000) % 60;
        // MessageFormat inserts the daily_watch_points preference into the placeholder of the
        // localized message.
        messageText.setText(MessageFormat.format(getString(R.string.watch_10_ads_to_win_the_biggest_reward), AppUtils.getPreference(activityContext, "daily_watch_points")));
        AppUtils.initialize(activityContext);
        // The displayed balance is the stored preference string as-is, with no parsing or
        // formatting.
        userPointsText.setText(AppUtils.getPreference(activityContext, "user_points"));
        // Each of the ten click handlers greys out and disables its own button before showing the
        // dialog. Further taps on that button are ignored, so one button cannot open a second
        // dialog.
        watchButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                watchButton1.setBackgroundResource(R.drawable.btn_disabled_bg);
                watchImage1.setBackgroundResource(R.drawable.watch_icon_gray);
                ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText1);
                watchButton1.setEnabled(false);
                showWatchConfirmDialog(WatchAndEarnActivity.this);
            }
        });
        watchButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                watchButton2.setBackgroundResource(R.drawable.btn_disabled_bg);
                watchImage2.setBackgroundResource(R.drawable.watch_icon_gray);
                ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText2);
                watchButton2.setEnabled(false);
                showWatchConfirmDialog(WatchAndEarnActivity.this);
            }
        });
        watchButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                watchButton3.setBackgroundResource(R.drawable.btn_disabled_bg);
                watchImage3.setBackgroundResource(R.drawable.watch_icon_gray);
                ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText3);
                watchButton3.setEnabled(false);
                showWatchConfirmDialog(WatchAndEarnActivity.this);
            }
        });
        watchButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                watchButton4.setBackgroundResource(R.drawable.btn_disabled_bg);
                watchImage4.setBackgroundResource(R.drawable.watch_icon_gray);
                ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText4);
                watchButton4.setEnabled(false);
                showWatchConfirmDialog(WatchAndEarnActivity.this);
            }
        });
        watchButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                watchButton5.setBackgroundResource(R.drawable.btn_disabled_bg);
                watchImage5.setBackgroundResource(R.drawable.watch_icon_gray);
                ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText5);
                watchButton5.setEnabled(false);
                showWatchConfirmDialog(WatchAndEarnActivity.this);
            }
        });
        watchButton6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                watchButton6.setBackgroundResource(R.drawable.btn_disabled_bg);
                watchImage6.setBackgroundResource(R.drawable.watch_icon_gray);
                ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText6);
                watchButton6.setEnabled(false);
                showWatchConfirmDialog(WatchAndEarnActivity.this);
            }
        });
        watchButton7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                watchButton7.setBackgroundResource(R.drawable.btn_disabled_bg);
                watchImage7.setBackgroundResource(R.drawable.watch_icon_gray);
                ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText7);
                watchButton7.setEnabled(false);
                showWatchConfirmDialog(WatchAndEarnActivity.this);
            }
        });
        watchButton8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                watchButton8.setBackgroundResource(R.drawable.btn_disabled_bg);
                watchImage8.setBackgroundResource(R.drawable.watch_icon_gray);
                ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText8);
                watchButton8.setEnabled(false);
                showWatchConfirmDialog(WatchAndEarnActivity.this);
            }
        });
        watchButton9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                watchButton9.setBackgroundResource(R.drawable.btn_disabled_bg);
                watchImage9.setBackgroundResource(R.drawable.watch_icon_gray);
                ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText9);
                watchButton9.setEnabled(false);
                showWatchConfirmDialog(WatchAndEarnActivity.this);
            }
        });
        watchButton10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                watchButton10.setBackgroundResource(R.drawable.btn_disabled_bg);
                watchImage10.setBackgroundResource(R.drawable.watch_icon_gray);
                ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText10);
                watchButton10.setEnabled(false);
                showWatchConfirmDialog(WatchAndEarnActivity.this);
            }
        });

        // Initialize Max RewardedAd
        if (AppUtils.isNetworkAvailable(activityContext)) {
            // The listener is attached before loadAd so that the first load's success or failure
            // reaches this activity.
            rewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", this);
            rewardedAd.setListener(this);
            rewardedAd.loadAd();

            // Initialize Max InterstitialAd
            interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
            // The interstitial reports to the same listener as the rewarded ad. Both ads therefore
            // share these callbacks and one loadFailureCount, and a load failure retries the ad
            // that failed.
            interstitialAd.setListener(this);
            // Both loads start at once, so their callbacks may arrive in any order and both update
            // the same loadFailureCount.
            interstitialAd.loadAd();
        } else {
            // Without a network neither ad object is created; the buttons are still styled and
            // still open the confirm dialog.
            AppUtils.showMessage(activityContext, getString(R.string.no_internet_connection));
        }

        // Both values are plain preference strings compared for equality. For example, if both
        // hold the same day string, all ten slots are disabled and the counter shows 10; any
        // difference re-enables every slot.
        if (AppUtils.getPreference(activityContext, "last_date_watch").equals(AppUtils.getPreference(activityContext, "today_date"))) {
            // Shows 10 without touching watchedCount, so the field keeps its initial 0 in this
            // branch.
            watchCountText.setText("10");
            watchButton1.setBackgroundResource(R.drawable.btn_disabled_bg);
            watchImage1.setBackgroundResource(R.drawable.watch_icon_gray);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText1);
            watchButton1.setEnabled(false);
            watchButton2.setBackgroundResource(R.drawable.btn_disabled_bg);
            watchImage2.setBackgroundResource(R.drawable.watch_icon_gray);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText2);
            watchButton2.setEnabled(false);
            watchButton3.setBackgroundResource(R.drawable.btn_disabled_bg);
            watchImage3.setBackgroundResource(R.drawable.watch_icon_gray);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText3);
            watchButton3.setEnabled(false);
            watchButton4.setBackgroundResource(R.drawable.btn_disabled_bg);
            watchImage4.setBackgroundResource(R.drawable.watch_icon_gray);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText4);
            watchButton4.setEnabled(false);
            watchButton5.setBackgroundResource(R.drawable.btn_disabled_bg);
            watchImage5.setBackgroundResource(R.drawable.watch_icon_gray);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText5);
            watchButton5.setEnabled(false);
            watchButton6.setBackgroundResource(R.drawable.btn_disabled_bg);
            watchImage6.setBackgroundResource(R.drawable.watch_icon_gray);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText6);
            watchButton6.setEnabled(false);
            watchButton7.setBackgroundResource(R.drawable.btn_disabled_bg);
            watchImage7.setBackgroundResource(R.drawable.watch_icon_gray);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText7);
            watchButton7.setEnabled(false);
            watchButton8.setBackgroundResource(R.drawable.btn_disabled_bg);
            watchImage8.setBackgroundResource(R.drawable.watch_icon_gray);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText8);
            watchButton8.setEnabled(false);
            watchButton9.setBackgroundResource(R.drawable.btn_disabled_bg);
            watchImage9.setBackgroundResource(R.drawable.watch_icon_gray);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText9);
            watchButton9.setEnabled(false);
            watchButton10.setBackgroundResource(R.drawable.btn_disabled_bg);
            watchImage10.setBackgroundResource(R.drawable.watch_icon_gray);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.gray, watchText10);
            watchButton10.setEnabled(false);
        } else {
            // Resets the day. The styles repeat in a cycle of four: slots 1, 5 and 9 use style
            // one; slots 2, 6 and 10 use style two; slots 3 and 7 use style three; slots 4 and 8
            // use style four.
            watchCountText.setText("0");
            watchedCount = 0;
            watchButton1.setBackgroundResource(R.drawable.btn_bg_one);
            watchImage1.setBackgroundResource(R.drawable.watch_icon2);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.watch_color1, watchText1);
            watchButton1.setEnabled(true);
            watchButton2.setBackgroundResource(R.drawable.btn_bg_two);
            watchImage2.setBackgroundResource(R.drawable.watch_icon1);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.watch_color2, watchText2);
            watchButton2.setEnabled(true);
            watchButton3.setBackgroundResource(R.drawable.btn_bg_three);
            watchImage3.setBackgroundResource(R.drawable.watch_icon4);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.watch_color3, watchText3);
            watchButton3.setEnabled(true);
            watchButton4.setBackgroundResource(R.drawable.btn_bg_four);
            watchImage4.setBackgroundResource(R.drawable.watch_icon3);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.watch_color4, watchText4);
            watchButton4.setEnabled(true);
            watchButton5.setBackgroundResource(R.drawable.btn_bg_one);
            watchImage5.setBackgroundResource(R.drawable.watch_icon2);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.watch_color1, watchText5);
            watchButton5.setEnabled(true);
            watchButton6.setBackgroundResource(R.drawable.btn_bg_two);
            watchImage6.setBackgroundResource(R.drawable.watch_icon1);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.watch_color2, watchText6);
            watchButton6.setEnabled(true);
            watchButton7.setBackgroundResource(R.drawable.btn_bg_three);
            watchImage7.setBackgroundResource(R.drawable.watch_icon4);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.watch_color3, watchText7);
            watchButton7.setEnabled(true);
            watchButton8.setBackgroundResource(R.drawable.btn_bg_four);
            watchImage8.setBackgroundResource(R.drawable.watch_icon3);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.watch_color4, watchText8);
            watchButton8.setEnabled(true);
            watchButton9.setBackgroundResource(R.drawable.btn_bg_one);
            watchImage9.setBackgroundResource(R.drawable.watch_icon2);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.watch_color1, watchText9);
            watchButton9.setEnabled(true);
            watchButton10.setBackgroundResource(R.drawable.btn_bg_two);
            watchImage10.setBackgroundResource(R.drawable.watch_icon1);
            ViewUtils.setTextColor(WatchAndEarnActivity.this, R.color.watch_color2, watchText10);
            watchButton10.setEnabled(true);
        }

        // The timer runs for the full ads_click_time milliseconds with one-second ticks. It is
        // only built here and not started, and it must exist before the first onStart for that
        // method to reach its dialog branch.
        countDownTimer = new WatchCountDownTimer(this, Integer.parseInt(AppUtils.getPreference(activityContext, "ads_click_time")), 1000);
        // Runs after all views, ads and the timer are set up, so AppUtils sees a fully initialised
        // activity.
        AppUtils.onActivityCreated(activityContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        // super.onPause runs first, then the AppUtils hook, mirroring the create hook at the end
        // of onCreate.
        AppUtils.onActivityPaused(activityContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here because nothing in this activity plays a sound after destruction. A
        // released MediaPlayer cannot be started again.
        popupSound.release();
        collectSound.release();
    }

    /**
     * Read and cleared in onStart, also cleared by WatchCountDownTimer.onFinish. The missed
     * dialog appears only while countDownTimer is non-null.
     */
    public boolean showMissedDialog = false;

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, such as after an ad or another app. Each
        // time, it stops any running countdown, even when no missed dialog is pending.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            if (showMissedDialog) {
                // The flag is cleared before the dialog is built, so one missed event yields at
                // most one dialog.
                showMissedDialog = false;
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(activityContext, SweetAlertDialog.ERROR_TYPE);
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.setTitleText(getString(R.string.oops));
                // The text is the missed prefix, then the raw daily_watch_points string, then the
                // coins suffix, joined with no added spaces.
                sweetAlertDialog.setContentText(getString(R.string.missed) + AppUtils.getPreference(activityContext, "daily_watch_points") + getString(R.string.coins));
                sweetAlertDialog.setConfirmText(getString(R.string.okk));
                // Like the confirm dialog, this one can only close through its confirm button,
                // which hands the activity to MissedRewardListener.
                sweetAlertDialog.setConfirmClickListener(new MissedRewardListener(WatchAndEarnActivity.this)).show();
            }
        }
    }

    /**
     * Compares the given points with the daily_watch_points preference. With a daily value of 50,
     * passing 50 shows "you won 50 coins", while passing 0 or any other number shows the "today's
     * chance over" error. Unlike the other dialogs, these two stay cancelable.
     */
    public void showRewardResult(int points) {
        popupSound.start();
        if (points == Integer.parseInt(AppUtils.getPreference(activityContext, "daily_watch_points"))) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(getString(R.string.congratulations))
                    .setContentText(getString(R.string.you_won) + points + " " + getString(R.string.coins))
                    .show();
        } else {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.oops))
                    .setContentText(getString(R.string.today_chance_over))
                    .show();
        }
    }

    // Max RewardedAd implementations
    @Override public void onAdLoaded(MaxAd maxAd) { loadFailureCount = 0; }
    /**
     * Callbacks with empty bodies are here only to satisfy the listener interface.
     */
    @Override public void onAdDisplayed(MaxAd maxAd) {}
    /**
     * A shown MAX ad cannot be shown again, so hiding either ad reloads both and the next tap has
     * fresh ads.
     */
    @Override public void onAdHidden(MaxAd maxAd) { rewardedAd.loadAd(); interstitialAd.loadAd(); }
    @Override public void onAdClicked(MaxAd maxAd) {}
    /**
     * Only this callback reports an ad unit id instead of a MaxAd, and that id decides which of
     * the two ads is retried.
     */
    @Override public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        loadFailureCount++;
        // The delay doubles per failure up to a cap: 1 failure waits 2 s, 3 failures wait 8 s, and
        // 6 or more wait 64 s. Any successful load resets the count.
        long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, loadFailureCount)));
        // The no-argument Handler posts to the looper of the thread running this callback, so the
        // retry runs on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The ads are created inside the network check in onCreate, and they are the only
                // objects given this listener. Whenever this callback runs, both fields have
                // already been set. A closed screen retries nothing.
                if (isDestroyed()) {
                    return;
                }
                // Any id other than the rewarded ad's unit id is treated as the interstitial,
                // since those are the only two ads using this listener.
                if (adUnitId.equals(rewardedAd.getAdUnitId())) {
                    rewardedAd.loadAd();
                } else {
                    interstitialAd.loadAd();
                }
            }
        }, retryDelay);
    }
    /**
     * A failed display reloads both ads, the same as a hidden ad, so a failed show leaves new ads
     * loading.
     */
    @Override public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        rewardedAd.loadAd();
        interstitialAd.loadAd();
    }
    /**
     * The rewarded-video lifecycle callbacks have empty bodies; reward dialogs come from
     * showRewardResult, not from these methods.
     */
    @Override public void onRewardedVideoStarted(MaxAd maxAd) {}
    @Override public void onRewardedVideoCompleted(MaxAd maxAd) {}
    @Override public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {}
}
