/*
 * Runnable that hides the message activity's progress bar by setting it to GONE, so the bar also
 * takes no layout space.
 */
package mobi.dorbelio.android;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final mobi.dorbelio.android.MessageViewActivity activity;

    HideProgressRunnable(mobi.dorbelio.android.MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.messageProgressBar.setVisibility(View.GONE);
    }
}
