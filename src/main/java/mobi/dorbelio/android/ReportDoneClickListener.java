/*
 * Done button handler for the report reason dialog: closes it, stores the chosen reason on the
 * activity and sends a typed report.
 */
package mobi.dorbelio.android;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

class ReportDoneClickListener implements View.OnClickListener {

    private final Dialog dialog;
    final ReportDialogClickListener parent;
    private final WheelView wheel;

    ReportDoneClickListener(ReportDialogClickListener parent, Dialog dialog, WheelView wheel) {
        this.parent = parent;
        this.dialog = dialog;
        this.wheel = wheel;
    }

    public void onClick(View v) {
        dialog.dismiss();
        // Wheel indexes start at 0 and reasons at 1, so the first item becomes reason 1.
        parent.activity.mReportReason = wheel.getCurrentItem() + 1;
        parent.activity.SendReportUserRequestTyped();
    }
}
