/*
 * Callback that PublicImage2Runnable hands to AQuery. It ignores the bitmap argument and shows the
 * activity's currentImage, reached through the runnable and PictureLoadCallback, center-cropped in
 * the view.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

final class PublicImage2ImageCallback extends BitmapAjaxCallback {
	final PublicImage2Runnable owner;
	PublicImage2ImageCallback(PublicImage2Runnable publicImage2Runnable) {
		this.owner = publicImage2Runnable;
	}
	@Override
	public void callback(String url, ImageView imageView,
			Bitmap bitmap, AjaxStatus status) {
		imageView.setImageBitmap(this.owner.owner.activity.currentImage);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
