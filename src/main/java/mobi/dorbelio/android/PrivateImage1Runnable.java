/*
 * Posted to the first private image view by PictureLoadCallback. When run, it gives AQuery a
 * callback bound to that view, which displays the activity's currentImage.
 */
package mobi.dorbelio.android;

import android.widget.ImageView;

import com.androidquery.AQuery;

final class PrivateImage1Runnable implements Runnable {
	final PictureLoadCallback owner;
	private final ImageView imageView;
	PrivateImage1Runnable(PictureLoadCallback pictureLoadCallback,
			ImageView image) {
		this.owner = pictureLoadCallback;
		this.imageView = image;
	}
	
	@Override
	public void run() {
		(new AQuery(this.imageView)).id(this.imageView).image(new PrivateImage1ImageCallback(this));
	}
}
