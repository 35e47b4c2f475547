/*
 * Counts one watch each time the countdown that WatchConfirmListener started runs out, and pays
 * the day's reward on the tenth. All state it touches is the activity's fields and the preferences
 * in AppUtils; onTick does nothing, because only the end matters.
 */
package app.core.main.activity;

import android.os.CountDownTimer;

import app.core.main.utils.AppUtils;

import com.galremex.diario.activity.WatchAndEarnActivity;

/**
 * Counts a watch when the user stayed with the ad until the countdown ends. The tenth watch of the
 * day adds the daily points to the user's points and uses up the day.
 */
public class WatchCountDownTimer extends CountDownTimer {

    private final WatchAndEarnActivity activity;

    public WatchCountDownTimer(WatchAndEarnActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Cleared first, so a return to the activity after this point is not taken as a missed
        // watch.
        activity.showMissedDialog = false;
        activity.watchedCount++;
        activity.watchCountText.setText(String.valueOf(activity.watchedCount));
        // The test is exactly 10, so the reward is paid once and a later count pays nothing more.
        // For example, stored user_points 7 plus daily_watch_points 50 gives 57.
        if (activity.watchedCount == 10) {
            // parseInt throws NumberFormatException if the setting is neither stored nor shipped,
            // because getPreference then returns "".
            int dailyPoints = Integer.parseInt(AppUtils.getPreference(activity, "daily_watch_points"));
            String userPoints = String.valueOf(Integer.parseInt(AppUtils.getPreference(activity, "user_points")) + dailyPoints);
            AppUtils.setPreference(activity, "user_points", userPoints);
            activity.userPointsText.setText(userPoints);
            // Copying today_date into last_date_watch marks the day as done; when the screen
            // reopens, every watch button is disabled.
            AppUtils.setPreference(activity, "last_date_watch", AppUtils.getPreference(activity, "today_date"));
            activity.showRewardResult(dailyPoints);
        }
    }
}
