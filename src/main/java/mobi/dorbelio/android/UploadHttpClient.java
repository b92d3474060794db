/*
 * A synchronous HTTP client that keeps a reference to the ImageUploadThread that creates it and
 * adds no behaviour of its own.
 */
package mobi.dorbelio.android;

import com.loopj.android.http.SyncHttpClient;

class UploadHttpClient extends SyncHttpClient {

	final ImageUploadThread thread;

	UploadHttpClient(ImageUploadThread thread) {
		this.thread = thread;
	}
	
}
