/*
 * A dialog that ignores back presses until its DialogTimer finishes, closeDelaySeconds after
 * construction rather than after show. After that, a back press dismisses it and calls the
 * listener.
 */
package mobi.dorbelio.android.viewer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import mobi.dorbelio.android.api2.ApiItem;

public class TimedDialog extends Dialog {
	boolean finished = false;
	private ApiItem settings;
	private OnDialogDismissListener listener;
	
	public TimedDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, ApiItem settings) {
		super(context, cancelable, cancelListener);
		this.settings = settings;

        DialogTimer timer = new DialogTimer(this, this.settings.closeDelaySeconds * 1000, 1000);
        timer.start();
	}
	
	/**
	 * Overloads Dialog's own setter with a different listener type. It must be set before the
	 * delay ends, because onBackPressed calls it without a null check.
	 */
	public void setOnDismissListener(OnDialogDismissListener dismissListener) {
		listener = dismissListener;
	}
	
	@Override
	public void onBackPressed() {
		if(finished) {
			super.onBackPressed();
			listener.onDismiss();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
