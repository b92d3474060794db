/*
 * Receives the day-message image once AQuery has loaded it, logs the URL and bitmap, and places
 * the image so it fills the view.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;

import org.project.common.tool.Loger;

class DayMessageImageCallback extends BitmapAjaxCallback
{
	final DayMessageDialogRunnable	owner;

	DayMessageImageCallback(DayMessageDialogRunnable owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void callback(String url, ImageView imageView, Bitmap bitmap, AjaxStatus status)
	{
		Loger.LogE(this, "URL: " + url + " BITMAP " + bitmap);
		// CENTER_CROP fills the whole view and crops whichever edges overflow the view's aspect
		// ratio.
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}
}
