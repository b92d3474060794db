/*
 * Counts down the dialog's delay and, when it finishes, sets TimedDialog.finished so back presses
 * start to work; ticks do nothing.
 */
package mobi.dorbelio.android.viewer;

import android.os.CountDownTimer;

class DialogTimer extends CountDownTimer {
    final TimedDialog owner;

    DialogTimer(TimedDialog owner, long afterMs, long interval) {
        super(afterMs, interval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        owner.finished = true;
    }
}
