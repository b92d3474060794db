/*
 * Click handler that closes the dialog it was built with; the activity reference is stored but
 * onClick never reads it.
 */
package mobi.dorbelio.android;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final PictureViewActivity activity;
	private final Dialog dialog;
	
	DismissDialogClickListener(PictureViewActivity pictureViewActivity,
			Dialog dialog) {
		this.activity = pictureViewActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
