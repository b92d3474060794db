/*
 * Runnable that asks the InterestedRequestTask's activity to show the match-found alert through
 * DisplayMatchAlert, passing the activity itself as the context.
 */
package mobi.dorbelio.android;

import mobi.dorbelio.android.classes.AlertMessageType;

class MatchFoundRunnable implements Runnable {
    final mobi.dorbelio.android.PictureMatchActivity.InterestedRequestTask task;

    MatchFoundRunnable(mobi.dorbelio.android.PictureMatchActivity.InterestedRequestTask task) {
        super();
        this.task = task;
    }

    public void run() {
        this.task.activity.DisplayMatchAlert(this.task.activity, AlertMessageType.MatchFound);
    }
}
