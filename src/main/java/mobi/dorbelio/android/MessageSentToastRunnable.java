/*
 * Runnable that shows the MessageSent string as a short toast. It reaches the message activity
 * through the upload response listener and that listener's picture upload listener.
 */
package mobi.dorbelio.android;

import android.widget.Toast;

import mobi.dorbelio.androidc.R;

class MessageSentToastRunnable implements Runnable {
    final mobi.dorbelio.android.UploadResponseListener parent;

    MessageSentToastRunnable(mobi.dorbelio.android.UploadResponseListener parent) {
        super();
        this.parent = parent;
    }

    public void run() {
        Toast.makeText(this.parent.parent.activity, this.parent.parent.activity.getString(R.string.MessageSent), Toast.LENGTH_SHORT).show();
    }
}
