/*
 * Bitmap callback that shows the received bitmap in the target view. The download task it holds is
 * never read.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

final class DownloadPictureCallback4 extends BitmapAjaxCallback {
	final PictureUploadActivity.DownloadPictureTask task;
	DownloadPictureCallback4(PictureUploadActivity.DownloadPictureTask downloadPictureTask) {
		this.task = downloadPictureTask;
	}

	@Override
	public void callback(String url, ImageView imageView, Bitmap bitmap,
			AjaxStatus status) {
		imageView.setImageBitmap(bitmap);
		// CENTER_CROP fills the view while keeping the aspect ratio, cropping whichever side of
		// the picture is too long.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
