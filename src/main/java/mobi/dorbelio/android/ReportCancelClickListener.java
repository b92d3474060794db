/*
 * Cancel button handler for the report reason dialog; it only dismisses that dialog, so no report
 * is sent.
 */
package mobi.dorbelio.android;

import android.app.Dialog;
import android.view.View;

class ReportCancelClickListener implements View.OnClickListener {

    private final Dialog dialog;
    final ReportDialogClickListener parent;

    ReportCancelClickListener(ReportDialogClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
