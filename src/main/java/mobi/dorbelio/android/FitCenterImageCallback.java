/*
 * Bitmap callback that shows the received bitmap with FIT_CENTER, so the whole picture stays
 * visible, scaled inside the view with its aspect ratio kept. The activity field is never read.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

final class FitCenterImageCallback extends BitmapAjaxCallback {
	final PictureViewActivity activity;
	FitCenterImageCallback(PictureViewActivity pictureViewActivity) {
		this.activity = pictureViewActivity;
	}
	@Override
	public void callback(String url, ImageView imageView,
			Bitmap bitmap, AjaxStatus status) {
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
}
