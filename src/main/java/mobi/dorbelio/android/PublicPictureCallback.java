/*
 * AQuery callback for the first public thumbnail: shows the bitmap fitted inside the view and
 * replaces the view's layout parameters.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class PublicPictureCallback extends BitmapAjaxCallback {
	final BindMemberViewRunnable parent;

	PublicPictureCallback(BindMemberViewRunnable parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
		iv.setImageBitmap(bm);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// In a vertical LinearLayout, height 0 with weight 0.2 gives this view a 0.2 share of the
		// spare height, while width wraps the content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		params.weight = 0.2f;
		// A 3 dp margin on every side, converted to pixels by MatchFinderActivity.dipToPixels.
		int dpMargin = MatchFinderActivity.dipToPixels(
				parent.task.activity.getApplicationContext(), 3.0f);
		params.setMargins(dpMargin, dpMargin, dpMargin, dpMargin);
		iv.setLayoutParams(params);
	}
}
