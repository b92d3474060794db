/*
 * Callback that PrivateImage2Runnable hands to AQuery. It ignores the bitmap argument and shows
 * the activity's currentImage, reached through the runnable and PictureLoadCallback,
 * center-cropped in the view.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

final class PrivateImage2ImageCallback extends BitmapAjaxCallback {
	final PrivateImage2Runnable owner;
	PrivateImage2ImageCallback(PrivateImage2Runnable privateImage2Runnable) {
		this.owner = privateImage2Runnable;
	}
	@Override
	public void callback(String url, ImageView imageView,
			Bitmap bitmap, AjaxStatus status) {
		imageView.setImageBitmap(this.owner.owner.activity.currentImage);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
