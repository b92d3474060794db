/*
 * Callback that PublicImage3Runnable passes to AQuery. It ignores the bitmap argument and shows
 * the activity's currentImage, reached through the runnable and PictureLoadCallback,
 * center-cropped in the view.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

final class PublicImage3ImageCallback extends BitmapAjaxCallback {
	final PublicImage3Runnable owner;
	PublicImage3ImageCallback(PublicImage3Runnable publicImage3Runnable) {
		this.owner = publicImage3Runnable;
	}
	@Override
	public void callback(String url, ImageView imageView,
			Bitmap bitmap, AjaxStatus status) {
		imageView.setImageBitmap(this.owner.owner.activity.currentImage);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
