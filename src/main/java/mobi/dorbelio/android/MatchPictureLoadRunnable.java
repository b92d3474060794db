/*
 * Runnable that loads the activity's current match picture into the picture_match_picture view
 * through AQuery, with a MatchPictureCallback to place the bitmap.
 */
package mobi.dorbelio.android;

import android.widget.ImageView;

import com.androidquery.AQuery;

import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.androidc.R;

class MatchPictureLoadRunnable implements Runnable {
    final mobi.dorbelio.android.PictureMatchActivity.MatchFindingTask task;

    MatchPictureLoadRunnable(mobi.dorbelio.android.PictureMatchActivity.MatchFindingTask task) {
        super();
        this.task = task;
    }

    public void run() {
        ImageView pictureView = ((ImageView)this.task.activity.findViewById(R.id.picture_match_picture));
        // The url comes from Utilities.initPicture for currentPictureNo, with false as its second
        // argument. The two true flags turn on AQuery's memory and file caches, and the zero width
        // and fallback arguments ask for no resizing and no fallback image.
        new AQuery(pictureView).id(pictureView).image(Utilities.initPicture(this.task.activity.currentPictureNo, false).url, true, true, 0, 0, new MatchPictureCallback(this));
    }
}
