/*
 * Receives overlay touches with the overlay's position; its result decides whether the touch is
 * consumed.
 */
package mobi.dorbelio.android.viewer;

import android.view.MotionEvent;

public interface OnOverlayTouchListener {
	public boolean onTouch(MotionEvent event, int position);
}
