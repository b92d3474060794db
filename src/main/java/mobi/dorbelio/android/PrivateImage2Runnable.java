/*
 * Posted to the second private image view by PictureLoadCallback. When run, it gives AQuery a
 * callback for that view, which displays the activity's currentImage.
 */
package mobi.dorbelio.android;

import android.widget.ImageView;

import com.androidquery.AQuery;

final class PrivateImage2Runnable implements Runnable {
	final PictureLoadCallback owner;
	private final ImageView imageView;
	PrivateImage2Runnable(PictureLoadCallback pictureLoadCallback,
			ImageView image) {
		this.owner = pictureLoadCallback;
		this.imageView = image;
	}
	@Override
	public void run() {
		(new AQuery(this.imageView)).id(this.imageView).image(new PrivateImage2ImageCallback(this));
	}
}
