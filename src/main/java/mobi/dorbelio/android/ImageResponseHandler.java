/*
 * A minimal loopj response handler whose only effect is to store the raw HttpResponse in the
 * ActivityGetImage's mHttpResponse field. The other callbacks do nothing, and the header and URI
 * getters return null.
 */
package mobi.dorbelio.android;

import com.loopj.android.http.ResponseHandlerInterface;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

class ImageResponseHandler implements ResponseHandlerInterface {

	final ActivityGetImage image;

	ImageResponseHandler(ActivityGetImage image) {
		this.image = image;
	}

	@Override
	public Header[] getRequestHeaders() {
		return null;
	}

	@Override
	public URI getRequestURI() {
		return null;
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {

	}

	@Override
	public void sendFinishMessage() {

	}

	@Override
	public void sendProgressMessage(int bytesWritten, int totalSize) {

	}

	@Override
	public void sendResponseMessage(HttpResponse response) {
		// Nothing is parsed here. The caller reads this field after the synchronous request
		// returns. The field is the same one that UploadResponseHandler writes.
		this.image.mHttpResponse = response;
	}

	@Override
	public void sendRetryMessage() {

	}

	@Override
	public void sendStartMessage() {

	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {

	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {

	}

	@Override
	public void setRequestURI(URI requestURI) {

	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {

	}

}
