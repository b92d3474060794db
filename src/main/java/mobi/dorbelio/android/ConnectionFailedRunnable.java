/*
 * Runnable that hides the message activity's update banner and then shows the connection-failed
 * alert, passing true as the alert factory's last argument.
 */
package mobi.dorbelio.android;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;

class ConnectionFailedRunnable implements Runnable {
    final MessageViewActivity activity;

    ConnectionFailedRunnable(MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.hideBannerUpdate();
        AlertMessageFactory.displayAlert(this.activity, AlertMessageType.ConnectionFailed, true);
    }
}
