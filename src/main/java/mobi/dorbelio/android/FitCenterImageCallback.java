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
	public void callback(String url, ImageView paramImageView,
			Bitmap paramBitmap, AjaxStatus paramAjaxStatus) {
		paramImageView.setImageBitmap(paramBitmap);
		// Fit center shows the whole picture inside the view, unlike the cropping used on upload
		// slots.
		paramImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
}
