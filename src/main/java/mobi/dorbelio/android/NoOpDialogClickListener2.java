/*
 * Dialog button handler that does nothing. Pressing the button only lets the dialog close, and the
 * activity reference is unused.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;

final class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
	final PictureViewActivity activity;
	NoOpDialogClickListener2(PictureViewActivity pictureViewActivity) {
		this.activity = pictureViewActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//Do nothing
	}
}
