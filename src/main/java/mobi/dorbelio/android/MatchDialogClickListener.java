/*
 * Dialog button handler that starts a MatchFindingTask with argument 10 unless the activity's
 * isLoadingMatch flag is already set. It sets the flag before starting, so further taps are
 * ignored while the flag stays set.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;

class MatchDialogClickListener implements DialogInterface.OnClickListener {
    final mobi.dorbelio.android.PictureMatchActivity activity;

    MatchDialogClickListener(mobi.dorbelio.android.PictureMatchActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if(this.activity.isLoadingMatch) {
            return;
        }

        this.activity.isLoadingMatch = true;
        new PictureMatchActivity.MatchFindingTask(this.activity).execute(new Integer[]{10});
    }
}
