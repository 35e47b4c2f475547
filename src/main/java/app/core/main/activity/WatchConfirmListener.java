/*
 * Works directly on the WatchAndEarnActivity it is given: it reads that activity's two ad fields
 * and sets its showMissedDialog flag and countdown. The countdown's own onFinish later clears the
 * flag, so the two classes share that state through the activity.
 */
package app.core.main.activity;

import app.core.main.utils.AppUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galremex.diario.R;
import com.galremex.diario.activity.WatchAndEarnActivity;

/**
 * Confirms a watch: shows the rewarded ad when it is ready, else the interstitial, and starts the
 * countdown that counts the watch. Without a ready ad it only tells the user.
 */
public class WatchConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    private final WatchAndEarnActivity activity;

    public WatchConfirmListener(WatchAndEarnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        // The null checks cover a screen where no ad object exists, as when it was opened offline;
        // then isReady is never called on null.
        boolean rewardedReady = activity.rewardedAd != null && activity.rewardedAd.isReady();
        if (!rewardedReady && (activity.interstitialAd == null || !activity.interstitialAd.isReady())) {
            AppUtils.showMessage(activity, activity.getString(R.string.no_internet_connection));
            return;
        }
        // Set before the ad shows, so that a return to the activity before the countdown's
        // onFinish clears it can be treated as a missed watch.
        activity.showMissedDialog = true;
        // Started before showAd, so the countdown is already running while the ad is on screen.
        activity.countDownTimer.start();
        if (rewardedReady) {
            activity.rewardedAd.showAd();
        } else {
            activity.interstitialAd.showAd();
        }
    }
}
