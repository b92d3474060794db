/*
 * A Runnable that, when run, shows the incomplete-profile alert through the activity held by the
 * given sign-up request task.
 */
package mobi.dorbelio.android;

import mobi.dorbelio.android.classes.AlertMessageType;

class IncompleteProfileNotifier implements Runnable {
    final ProfileBasicActivity.SignUpRequestTask task;

    IncompleteProfileNotifier(ProfileBasicActivity.SignUpRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The task's activity must be set before run is called.
        this.task.activity.displayAlert(this.task.activity, AlertMessageType.IncompleteProfile, false);
    }
}
