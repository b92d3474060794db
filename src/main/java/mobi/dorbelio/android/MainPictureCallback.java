/*
 * AQuery callback for the large member picture: shows the bitmap cropped to fill the view and
 * partly transparent.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class MainPictureCallback extends BitmapAjaxCallback {
	final BindMemberViewRunnable parent;

	MainPictureCallback(BindMemberViewRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		iv.setImageBitmap(bm);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The int form of setAlpha takes 0 to 255, so 100 is about 40 percent opaque.
		iv.setAlpha(100);

	}
}
