/*
 * Dialog button handler that sends either a block-user or a report-user request through the member
 * view activity, chosen by the alert type given at construction; other types do nothing.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;

import mobi.dorbelio.android.classes.AlertMessageType;

class ConfirmActionListener implements DialogInterface.OnClickListener {

    final MemberViewActivity activity;
    private final AlertMessageType type;

    ConfirmActionListener(MemberViewActivity activity, AlertMessageType type) {
        this.activity = activity;
        this.type = type;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (type == AlertMessageType.BlockUser) activity.SendBlockUserRequest();
        else if (type == AlertMessageType.ReportUser) activity.SendReportUserRequest();
    }
}
