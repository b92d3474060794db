/*
 * Runnable built from an InterestedRequestTask that starts a MatchFindingTask with argument 10 for
 * that task's activity. It skips this if isLoadingMatch is already set, and sets the flag before
 * starting.
 */
package mobi.dorbelio.android;

class MatchFindingRunnable implements Runnable {
    final mobi.dorbelio.android.PictureMatchActivity.InterestedRequestTask task;

    MatchFindingRunnable(mobi.dorbelio.android.PictureMatchActivity.InterestedRequestTask task) {
        super();
        this.task = task;
    }

    public void run() {
        if(this.task.activity.isLoadingMatch) {
            return;
        }

        this.task.activity.isLoadingMatch = true;
        new PictureMatchActivity.MatchFindingTask(this.task.activity).execute(new Integer[]{10});
    }
}
