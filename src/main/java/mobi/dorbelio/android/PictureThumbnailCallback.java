/*
 * Shows a loaded picture thumbnail in a LinearLayout whose height is shared out by weight. Margins
 * are given in dp and converted to pixels.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

class PictureThumbnailCallback extends BitmapAjaxCallback
{
	final BindMemberViewRunnable	owner;

	PictureThumbnailCallback(BindMemberViewRunnable bindMemberViewRunnable)
	{
		super();
		owner = bindMemberViewRunnable;
	}

	@Override
	public void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status)
	{
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// A height of 0 with weight 0.2 lets the parent set the height from its weight share. For
		// example, if the siblings' weights sum to 1.0, this view gets a fifth of the spare
		// height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		layoutParams.weight = 0.2f;
		// Each side gets a 3 dp margin, converted to pixels for the current screen density.
		int m = MatchFinderActivity.dipToPixels(owner.task.activity.getApplicationContext(), 3);
		layoutParams.setMargins(m, m, m, m);
		imageView.setLayoutParams(layoutParams);
	}
}
