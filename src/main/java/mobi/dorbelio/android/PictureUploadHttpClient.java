package mobi.dorbelio.android;

import com.loopj.android.http.SyncHttpClient;

/**
 * Synchronous HTTP client that adds nothing to SyncHttpClient except a reference to the upload
 * activity.
 */
final class PictureUploadHttpClient extends SyncHttpClient {
	final PictureUploadActivity activity;
	PictureUploadHttpClient(PictureUploadActivity pictureUploadActivity) {
		this.activity = pictureUploadActivity;
	}
}
