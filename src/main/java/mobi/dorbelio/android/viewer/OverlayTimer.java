/*
 * A countdown that makes its overlay's close button visible when it finishes; the per-tick
 * callbacks do nothing.
 */
package mobi.dorbelio.android.viewer;

import android.os.CountDownTimer;
import android.view.View;

class OverlayTimer extends CountDownTimer {
    final CountdownOverlay owner;

    OverlayTimer(CountdownOverlay owner, long afterMs, long interval) {
        super(afterMs, interval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        owner.closeButton.setVisibility(View.VISIBLE);
    }
}
