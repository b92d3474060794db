/*
 * Click handler that starts a MatchFindingTask with argument 10 unless the activity is finishing.
 * Unlike the dialog listener, it neither checks nor sets isLoadingMatch.
 */
package mobi.dorbelio.android;

import android.view.View;

class MatchFindingClickListener implements View.OnClickListener {
    final mobi.dorbelio.android.PictureMatchActivity activity;

    MatchFindingClickListener(mobi.dorbelio.android.PictureMatchActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        if(!this.activity.isFinishing()) {
            new PictureMatchActivity.MatchFindingTask(this.activity).execute(new Integer[]{10});
        }
    }
}
