package mobi.dorbelio.android;

import android.view.View;

/**
 * Sets the activity's pictureIndex to 3 before opening the context menu, so PictureLoadCallback
 * later fills the third public image view.
 */
final class PictureSlot3ClickListener implements View.OnClickListener {
	final PictureUploadActivity activity;
	PictureSlot3ClickListener(PictureUploadActivity pictureUploadActivity) {
		this.activity = pictureUploadActivity;
	}
	@Override
	public void onClick(View view) {
				this.activity.pictureIndex = 3;
				this.activity.openContextMenu(view);
	}
}
