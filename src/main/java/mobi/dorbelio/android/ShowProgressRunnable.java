/*
 * Runnable that makes the message activity's progress bar VISIBLE, undoing HideProgressRunnable.
 */
package mobi.dorbelio.android;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final MessageViewActivity activity;

    ShowProgressRunnable(MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.messageProgressBar.setVisibility(View.VISIBLE);
    }
}
