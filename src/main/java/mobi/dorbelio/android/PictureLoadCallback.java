/*
 * Receives the outcome of loading a picture for the upload screen. On success it stores the bitmap
 * in the activity's shared currentImage field, posts a runnable to the image slot chosen by
 * pictureIndex, and starts an UploadPictureTask. On error it hides the progress display and shows
 * the message as a toast on the UI thread. The slot runnables read currentImage only when they
 * run, so the field must still hold this bitmap at that point.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import mobi.dorbelio.androidc.R;

import org.project.common.IgetPictures;
import org.project.common.tool.Loger;

final class PictureLoadCallback implements IgetPictures {
	final PictureUploadActivity activity;
	PictureLoadCallback(PictureUploadActivity pictureUploadActivity) {
		this.activity = pictureUploadActivity;
	}
	
	@Override
	public void onError(String errorMessage) {

		this.activity.hideProgress();
		this.activity.runOnUiThread(new ShowErrorToastRunnable(this, errorMessage));
	}
	
	@Override
	public void onSuccess(Bitmap bitmap) {
		try {
			this.activity.currentImage = bitmap;
			if (this.activity.currentImage != null) {
				// pictureIndex comes from the slot click listeners: 1 to 3 are the public views
				// and 4 to 5 the private ones. Any other index updates no view, but the upload
				// below still starts.
				if (this.activity.pictureIndex == 1) {
					ImageView image = (ImageView) this.activity.findViewById(R.id.PictureUpload_ImageView_PublicImage1);
					image.post(new PublicImage1Runnable(this, image));
				} else if (this.activity.pictureIndex == 2) {
					ImageView image = (ImageView) this.activity.findViewById(R.id.PictureUpload_ImageView_PublicImage2);
					image.post(new PublicImage2Runnable(this, image));
				} else if (this.activity.pictureIndex == 3) {
					ImageView image = (ImageView) this.activity.findViewById(R.id.PictureUpload_ImageView_PublicImage3);
					image.post(new PublicImage3Runnable(this, image));
				} else if (this.activity.pictureIndex == 4) {
					ImageView image = (ImageView) this.activity.findViewById(R.id.PictureUpload_ImageView_PrivateImage1);
					image.post(new PrivateImage1Runnable(this, image));
				} else if (this.activity.pictureIndex == 5) {
					ImageView image = (ImageView) this.activity.findViewById(R.id.PictureUpload_ImageView_PrivateImage2);
					image.post(new PrivateImage2Runnable(this, image));
				}
				(this.activity.new UploadPictureTask()).execute(new Integer[] { 10 });
			} else {
				// A null bitmap is treated as a decode failure: the toast is shown and no upload
				// task starts.
				Toast.makeText(this.activity, this.activity.getString(R.string.ErrorDecodingImage), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception expe) {
			// Any exception gets the same toast as a null bitmap, after it is logged.
			Loger.Print(expe);
			Toast.makeText(this.activity, this.activity.getString(R.string.ErrorDecodingImage), Toast.LENGTH_SHORT).show();
		}
	}
}
