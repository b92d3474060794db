package mobi.dorbelio.android;

import android.widget.Toast;

/**
 * Shows the error message from PictureLoadCallback as a long toast using the application context.
 * The string concatenation turns a null message into the text null.
 */
final class ShowErrorToastRunnable implements Runnable {
	final PictureLoadCallback owner;
	private final String message;
	ShowErrorToastRunnable(PictureLoadCallback pictureLoadCallback,
			String message) {
		this.owner = pictureLoadCallback;
		this.message = message;
	}
	
	@Override
	public void run() {
		Toast.makeText(this.owner.activity.getApplicationContext(), "" + this.message, Toast.LENGTH_LONG).show();
	}
}
