/*
 * Handles the block-or-report choice for a profile. Item 0 asks the activity to show a block-user
 * confirmation; item 1 builds a custom dialog anchored at the bottom, with a wheel of report
 * reasons from resources and Cancel and Done buttons. Done hands the dialog and wheel to
 * ReportDoneClickListener, which sends the report, while Cancel only closes it.
 */
package mobi.dorbelio.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.StringWheelAdapter;

import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.androidc.R;

class ReportDialogClickListener implements DialogInterface.OnClickListener {

    final MemberViewActivity activity;

    ReportDialogClickListener(MemberViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The choice dialog is closed for every index before the follow-up alert or report dialog
        // is shown.
        dialog.dismiss();

        switch (which) {
            case 0:
                activity.showAlert(activity, AlertMessageType.BlockUser);
                break;
            case 1:
                final Dialog d = new Dialog(activity, R.style.CustomDialog);
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflate the XML view. The second parameter is the
                // parent to inflate to. Normally you want to have that be
                // the root of your view, but in the case of a dialog this
                // can be null.
                View view = inflater.inflate(R.layout.dialog_report_profile, null);
                WheelView optionsView = (WheelView) view.findViewById(R.id.wheel);

                // The wheel items come from a string array resource, so their order sets the
                // reason numbers that ReportDoneClickListener sends.
                String[] arr = activity.getResources().getStringArray(R.array.report_profile_text);
                optionsView.setViewAdapter(new StringWheelAdapter(activity, arr));

                View button = view.findViewById(R.id.button_cancel);
                button.setOnClickListener(new ReportCancelClickListener(this, d));

                button = view.findViewById(R.id.button_done);
                button.setOnClickListener(new ReportDoneClickListener(this, d, optionsView));

                // Touching outside and the back key are both disabled, so this dialog closes only
                // through Cancel or Done.
                d.setCanceledOnTouchOutside(false);
                d.setCancelable(false);
                d.setContentView(view);

                // The window is made transparent, pinned to the bottom and widened to full width,
                // with a custom animation style for showing and hiding.
                Window window = d.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setGravity(Gravity.BOTTOM);
                window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                window.getAttributes().windowAnimations = R.style.AppleDialogAnimation;

                d.show();
                break;
            default:
                break;
        }
    }
}
