package mobi.dorbelio.android;

import android.view.View;

/**
 * Sets the activity's pictureIndex to 4 before opening the context menu, so PictureLoadCallback
 * later fills the first private image view.
 */
final class PictureSlot4ClickListener implements View.OnClickListener {
	final PictureUploadActivity activity;
	PictureSlot4ClickListener(PictureUploadActivity pictureUploadActivity) {
		this.activity = pictureUploadActivity;
	}
	@Override
	public void onClick(View view) {
			    this.activity.pictureIndex = 4;
				this.activity.openContextMenu(view);
	}
}
