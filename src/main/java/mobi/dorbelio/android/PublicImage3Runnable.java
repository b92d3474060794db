package mobi.dorbelio.android;

import android.widget.ImageView;

import com.androidquery.AQuery;

/**
 * Posted to the view so that slot 3 is filled on its UI thread.
 */
final class PublicImage3Runnable implements Runnable {
	final PictureLoadCallback owner;
	private final ImageView imageView;
	PublicImage3Runnable(PictureLoadCallback pictureLoadCallback,
			ImageView image) {
		this.owner = pictureLoadCallback;
		this.imageView = image;
	}
	@Override
	public void run() {
		// AQuery calls back only for a URL: the picked bitmap goes under a key of its own.
		(new AQuery(this.imageView)).id(this.imageView).image(new PublicImage3ImageCallback(this).url("picked:publicImage3").bitmap(this.owner.activity.currentImage));
	}
}
