/*
 * Runnable that shows the connection-failed alert on the profile activity it was built with,
 * passing true as the alert's third argument.
 */
package mobi.dorbelio.android;

import mobi.dorbelio.android.classes.AlertMessageType;

class ConnectionFailedNotifier implements Runnable {
    final ProfileBasicActivity activity;

    ConnectionFailedNotifier(ProfileBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.displayAlert(this.activity, AlertMessageType.ConnectionFailed, true);
    }
}
