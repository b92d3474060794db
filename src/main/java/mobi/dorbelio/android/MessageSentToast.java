/*
 * Runnable that shows a short toast with the message-sent string, reaching the activity through
 * the upload response listener and its upload callback.
 */
package mobi.dorbelio.android;

import android.widget.Toast;

import mobi.dorbelio.androidc.R;

class MessageSentToast implements Runnable {

    final PictureUploadResponseListener listener;

    MessageSentToast(PictureUploadResponseListener listener) {
        this.listener = listener;
    }

    public void run() {
        Toast.makeText(listener.uploadCallback.activity.getApplicationContext(), listener.uploadCallback.activity.getString(R.string.MessageSent), Toast.LENGTH_SHORT).show();
    }
}
