/*
 * A synchronous HTTP client that keeps a reference to an ActivityGetImage and adds no behaviour of
 * its own.
 */
package mobi.dorbelio.android;

import com.loopj.android.http.SyncHttpClient;

class ImageHttpClient extends SyncHttpClient {

	final ActivityGetImage image;

	ImageHttpClient(ActivityGetImage image) {
		this.image = image;
	}
}
