/*
 * Callback that PrivateImage1Runnable gives to AQuery. It ignores the bitmap AQuery passes in and
 * instead shows the activity's currentImage, reached through the runnable and PictureLoadCallback,
 * center-cropped.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

final class PrivateImage1ImageCallback extends BitmapAjaxCallback {
	final PrivateImage1Runnable owner;
	PrivateImage1ImageCallback(PrivateImage1Runnable privateImage1Runnable) {
		this.owner = privateImage1Runnable;
	}
	@Override
	public void callback(String url, ImageView imageView,
			Bitmap bitmap, AjaxStatus status) {
		imageView.setImageBitmap(this.owner.owner.activity.currentImage);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
