package mobi.dorbelio.android;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final mobi.dorbelio.android.MessageViewActivity activity;

    ShowProgressRunnable(mobi.dorbelio.android.MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        this.activity.messageProgressBar.setVisibility(View.VISIBLE);
    }
}
