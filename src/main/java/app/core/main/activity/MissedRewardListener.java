/*
 * When the confirm button is tapped, closes the dialog with its dismiss animation and changes no
 * other state.
 */
package app.core.main.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.galremex.diario.activity.WatchAndEarnActivity;

public class MissedRewardListener implements SweetAlertDialog.OnSweetClickListener {

    public MissedRewardListener(WatchAndEarnActivity activity) {
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
    }
}
