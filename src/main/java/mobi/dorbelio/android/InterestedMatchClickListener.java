/*
 * Click handler that sets the picture-match activity's matchType to 0 and then starts a new
 * InterestedRequestTask with the single argument 10.
 */
package mobi.dorbelio.android;

import android.view.View;

class InterestedMatchClickListener implements View.OnClickListener {
    final mobi.dorbelio.android.PictureMatchActivity activity;

    InterestedMatchClickListener(mobi.dorbelio.android.PictureMatchActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.matchType = 0;
        new PictureMatchActivity.InterestedRequestTask(this.activity).execute(new Integer[]{10});
    }
}
