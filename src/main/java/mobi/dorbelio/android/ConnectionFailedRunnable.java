package mobi.dorbelio.android;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;

class ConnectionFailedRunnable implements Runnable {
    final mobi.dorbelio.android.MessageViewActivity activity;

    ConnectionFailedRunnable(mobi.dorbelio.android.MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.hideBannerUpdate();
        AlertMessageFactory.displayAlert(this.activity, AlertMessageType.ConnectionFailed, true);
    }
}
