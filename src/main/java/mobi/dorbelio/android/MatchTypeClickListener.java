/*
 * Click handler that sets the picture-match activity's matchType to 2 and then starts a new
 * InterestedRequestTask with the single argument 10.
 */
package mobi.dorbelio.android;

import android.view.View;

class MatchTypeClickListener implements View.OnClickListener {
    final mobi.dorbelio.android.PictureMatchActivity activity;

    MatchTypeClickListener(mobi.dorbelio.android.PictureMatchActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.matchType = 2;
        new PictureMatchActivity.InterestedRequestTask(this.activity).execute(new Integer[]{10});
    }
}
