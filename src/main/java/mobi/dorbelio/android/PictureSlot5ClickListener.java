package mobi.dorbelio.android;

import android.view.View;

/**
 * Sets the activity's pictureIndex to 5 before opening the context menu, so PictureLoadCallback
 * later fills the second private image view.
 */
final class PictureSlot5ClickListener implements View.OnClickListener {
	final PictureUploadActivity activity;
	PictureSlot5ClickListener(PictureUploadActivity pictureUploadActivity) {
		this.activity = pictureUploadActivity;
	}
	@Override
	public void onClick(View view) {
				this.activity.pictureIndex = 5;
				this.activity.openContextMenu(view);
	}
}
