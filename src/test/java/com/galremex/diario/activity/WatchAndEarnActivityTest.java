/*
 * Robolectric tests that open WatchAndEarnActivity through its lifecycle controller, tap its ten
 * watch buttons and run the main looper forward to play out the watch countdown and the ad-load
 * retries. In this build the ads load at once while the device is online and hide again straight
 * after they are shown, so a confirmed watch returns to the activity at once. Robolectric gives
 * each test a fresh application, with fresh preferences and shadows, so a test sets its points or
 * network state before open().
 */
package com.galremex.diario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.core.main.utils.AppUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galremex.diario.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatchAndEarnActivityTest {

    /**
     * Preferences written through this context before open() are the ones the activity reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<WatchAndEarnActivity> controller;

    @Before
    public void registerMedia() {
        // The host's part: Robolectric plays no sound files unless told their length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Starts the screen as Android starts the app: through the manifest's launcher intent. */
    private WatchAndEarnActivity open() {
        // Resolved from the manifest, so the test also checks that this activity is the launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(WatchAndEarnActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the views and ads exist
        // when it returns.
        controller = Robolectric.buildActivity(WatchAndEarnActivity.class, launcher).setup();
        return controller.get();
    }

    private static View[] buttons(WatchAndEarnActivity a) {
        return new View[] {a.watchButton1, a.watchButton2, a.watchButton3, a.watchButton4, a.watchButton5,
                a.watchButton6, a.watchButton7, a.watchButton8, a.watchButton9, a.watchButton10};
    }

    /**
     * The main looper is paused, so posted work and timers run only inside these calls.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static SweetAlertDialog latestDialog() {
        // Gives the last dialog shown, so it is read right after the action that opens that
        // dialog.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the button and confirms the dialog it opens. */
    private static void tapAndConfirm(View button) {
        button.performClick();
        SweetAlertDialog dialog = latestDialog();
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // One second lets the dismiss animation end, well short of the countdown.
        idle(1000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opensNewDayWithShippedDefaults() {
        WatchAndEarnActivity activity = open();
        assertEquals("Watch 10 ads today to win the biggest reward: 50 coins", activity.messageText.getText().toString());
        assertEquals("0", activity.userPointsText.getText().toString());
        assertEquals("0", activity.watchCountText.getText().toString());
        for (View button : buttons(activity)) {
            assertTrue(button.isEnabled());
        }
        assertEquals(context.getColor(R.color.watch_color3), activity.watchText7.getCurrentTextColor());
        // Robolectric starts online, so both ads have loaded during setup.
        assertTrue(activity.rewardedAd.isReady() && activity.interstitialAd.isReady());
    }

    @Test
    public void tapDisablesButtonAndAsksToConfirm() {
        WatchAndEarnActivity activity = open();
        activity.watchButton3.performClick();
        assertFalse(activity.watchButton3.isEnabled());
        assertEquals(context.getColor(R.color.gray), activity.watchText3.getCurrentTextColor());
        assertTrue(activity.popupSound.isPlaying());
        SweetAlertDialog dialog = latestDialog();
        assertEquals(context.getString(R.string.will_watch_video), dialog.getTitleText());
        // The dialog ignores Back and outside touches, so the user has to choose a button.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }

    @Test
    public void confirmedWatchCountsWhenCountdownEnds() {
        WatchAndEarnActivity activity = open();
        tapAndConfirm(activity.watchButton1);
        // Still true: the ad closed at once, but the countdown goes on.
        assertTrue(activity.showMissedDialog);
        // The shown ad was hidden again, which loaded a new one.
        assertTrue(activity.rewardedAd.isReady());
        // The 1000 ms in tapAndConfirm plus 28000 ms makes 29 s, short of the countdown; one more
        // second makes 30 s, and onFinish has run.
        idle(28000);
        assertEquals("0", activity.watchCountText.getText().toString());
        idle(1000);
        assertEquals("1", activity.watchCountText.getText().toString());
        assertFalse(activity.showMissedDialog);
        // Leaving and coming back after onFinish cleared the flag must not show the missed dialog,
        // so the latest dialog is still the dismissed confirm one.
        controller.pause().stop().restart().resume();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void tenWatchesWinTheDailyRewardAndLockTheDay() {
        // Stored before open(), so the activity reads 7; ten watches add the daily 50, giving 57.
        AppUtils.setPreference(context, "user_points", "7");
        WatchAndEarnActivity activity = open();
        for (View button : buttons(activity)) {
            tapAndConfirm(button);
            // Each round takes 1000 ms plus 30000 ms, so every countdown ends before the next tap.
            idle(30000);
        }
        assertEquals("10", activity.watchCountText.getText().toString());
        assertEquals("57", activity.userPointsText.getText().toString());
        SweetAlertDialog result = latestDialog();
        assertEquals(context.getString(R.string.congratulations), result.getTitleText());
        assertEquals("You won 50  coins", result.getContentText());

        // The second open sees the day marked done, so it shows the saved totals and disables
        // every button.
        WatchAndEarnActivity reopened = open();
        assertEquals("57", reopened.userPointsText.getText().toString());
        assertEquals("10", reopened.watchCountText.getText().toString());
        for (View button : buttons(reopened)) {
            assertFalse(button.isEnabled());
        }
    }

    @Test
    public void comingBackBeforeTheCountdownEndsMissesTheWatch() {
        WatchAndEarnActivity activity = open();
        tapAndConfirm(activity.watchButton2);
        // Coming back while the countdown is still running, with showMissedDialog true, shows the
        // missed dialog instead of counting the watch.
        controller.pause().stop().restart().resume();
        SweetAlertDialog missed = latestDialog();
        assertEquals(context.getString(R.string.oops), missed.getTitleText());
        assertEquals("You missed 50 coins", missed.getContentText());
        missed.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        // Waiting past the countdown's end shows that a missed watch is never counted later.
        idle(30000);
        assertFalse(missed.isShowing());
        assertEquals("0", activity.watchCountText.getText().toString());
        // A missed watch does not give its button back.
        assertFalse(activity.watchButton2.isEnabled());
    }

    @Test
    public void rewardResultWithOtherPointsSaysTheChanceIsOver() {
        // With 10 points, unlike the 50 of a full day, the dialog text is today_chance_over rather
        // than the won amount.
        open().showRewardResult(10);
        assertEquals(context.getString(R.string.today_chance_over), latestDialog().getContentText());
    }

    @Test
    public void withoutNetworkNoAdsAndConfirmStartsNothing() {
        // Offline before open(), so loading the ads at setup fails: a toast appears and no
        // rewarded ad object is created.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WatchAndEarnActivity activity = open();
        String noInternet = context.getString(R.string.no_internet_connection);
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
        assertNull(activity.rewardedAd);
        // Reset, so the next assertion sees only the toast from the confirm tap.
        ShadowToast.reset();
        tapAndConfirm(activity.watchButton1);
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
        assertFalse(activity.showMissedDialog);
        // With no ad, the confirm started no countdown, so after 30 s the count is still 0.
        idle(30000);
        assertEquals("0", activity.watchCountText.getText().toString());
    }

    @Test
    public void adLoadFailureRetriesAfterTwoSeconds() {
        WatchAndEarnActivity activity = open();
        // One failure sets the count to 1; the retry posted for 2000 ms later loads online, and
        // the count goes back to 0.
        activity.onAdLoadFailed(activity.rewardedAd.getAdUnitId(), null);
        idle(1999);
        assertEquals(1, activity.loadFailureCount);
        idle(1);
        assertEquals(0, activity.loadFailureCount);
    }

    @Test
    public void offlineEachFailedAdRetriesAloneUntilTheScreenCloses() {
        WatchAndEarnActivity activity = open();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.onAdLoadFailed(activity.rewardedAd.getAdUnitId(), null);
        activity.onAdLoadFailed(activity.interstitialAd.getAdUnitId(), null);
        idle(2000);
        // With two failures offline, the asserts expect 3 after the first 2 s and 4 after the
        // next, so the failures grow by one per 2-second step, not two.
        assertEquals(3, activity.loadFailureCount);
        idle(2000);
        assertEquals(4, activity.loadFailureCount);
        // After destroy, ten minutes of idling add no failures, so closing the screen ends the
        // retries.
        controller.pause().stop().destroy();
        idle(600000);
        assertEquals(4, activity.loadFailureCount);
    }

    @Test
    public void backSlidesOutAndFinishes() {
        WatchAndEarnActivity activity = open();
        // Both key-down and key-up are sent, because an Activity acts on Back on key-up after a
        // tracked key-down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_exit, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
