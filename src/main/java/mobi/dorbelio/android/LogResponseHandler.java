/*
 * Response handler that only logs the body of each response as a warning through Loger. Every
 * lifecycle message is dropped, and each setter discards its value.
 */
package mobi.dorbelio.android;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.project.common.tool.Loger;

final class LogResponseHandler implements ResponseHandlerInterface {
	final PictureUploadActivity activity;
	LogResponseHandler(PictureUploadActivity pictureUploadActivity) {
		this.activity = pictureUploadActivity;
	}
	@Override
	public Header[] getRequestHeaders() {
		// Nothing is stored, so both getters return null whatever was passed to setRequestHeaders
		// or setRequestURI.
		return null;
	}

	@Override
	public URI getRequestURI() {
		return null;
	}

	@Override
	public void sendFailureMessage(int statusCode,
			Header[] headers, byte[] responseBody, Throwable error) {
		// Ignore
	}

	@Override
	public void sendFinishMessage() {
		// Ignore

	}

	@Override
	public void sendProgressMessage(int bytesWritten, int totalSize) {
		// Ignore

	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		// EntityUtils.toString reads the whole entity into memory as a string and consumes it. Any
		// IOException it throws propagates out of this method instead of being logged.
		Loger.LogW(this, EntityUtils.toString(response.getEntity()));
	}

	@Override
	public void sendRetryMessage() {
		// Ignore

	}

	@Override
	public void sendStartMessage() {
		// Ignore

	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers,
			byte[] responseBody) {
		// Ignore

	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
		// Ignore

	}

	@Override
	public void setRequestURI(URI requestURI) {
		// Ignore

	}

	@Override
	public void setUseSynchronousMode(boolean useSynchronousMode) {
		// Ignore

	}
}
