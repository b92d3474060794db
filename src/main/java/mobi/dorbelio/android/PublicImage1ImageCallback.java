/*
 * Callback that PublicImage1Runnable passes to AQuery. It ignores the bitmap argument and shows
 * the activity's currentImage, reached through the runnable and PictureLoadCallback,
 * center-cropped in the view.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

final class PublicImage1ImageCallback extends BitmapAjaxCallback {
	final PublicImage1Runnable owner;
	PublicImage1ImageCallback(PublicImage1Runnable publicImage1Runnable) {
		this.owner = publicImage1Runnable;
	}
	@Override
	public void callback(String url, ImageView imageView,
			Bitmap bitmap, AjaxStatus status) {
		imageView.setImageBitmap(this.owner.owner.activity.currentImage);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
