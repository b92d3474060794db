/*
 * Downloads one URL into a temporary file beside the target and renames it into place at stream
 * end, resuming from the partial file when mode is 1. The HttpRequest calls onResponse, which
 * copies the reply in saveStream. Errors go to handleError, which rebuilds the request through
 * retry until the retry limit is reached. Every state change passes through setState, which
 * reports to the DownloadQueue singleton and to the listener.
 */
package mobi.dorbelio.android.download2;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;

import mobi.dorbelio.android.sdk.http.Downloadable;
import mobi.dorbelio.android.sdk.http.HttpConnection;
import mobi.dorbelio.android.sdk.http.HttpRequest;
import mobi.dorbelio.android.sdk.http.RequestParams2;
import mobi.dorbelio.android.common.util.Constants2;

public class DownloadTask2 implements Downloadable {

	private File file;
	// 0 not queued, 1 pending, 2 downloading, 4 finished, 5 failed
	private int state;
	// 1 resumes from the partial file, 0 starts over
	private int mode;
	private String url;
	private String fileName;
	private String etag;
	private String title;
	private int downloaded;
	private int totalLength;
	private long startTime;
	private Object tag;
	private int maxRetries = 3;
	private int retryCount;
	private HttpRequest request;
	private BufferedInputStream inputStream;
	private DownloadQueue manager;
	private QueueListener listener;

	/**
	 * Rebuilds a task from a stored queue entry. The download count comes from entry.priority and
	 * the total length from entry.type. initRequest is not called here, so no Range header is set
	 * and no downloadable is attached.
	 */
	DownloadTask2(Context context, QueueEntry entry) {
		RequestParams2 params = new RequestParams2(entry.key);
		request = new HttpConnection(context,
				params);
		manager = DownloadQueue.getInstance();
		url = entry.key;
		file = new File(entry.name);
		downloaded = entry.priority;
		totalLength = entry.type;
		state = entry.state;
		etag = entry.filePath;
		title = entry.sourceUrl;
		mode = entry.flags;
		fileName = entry.info;
		startTime = entry.timestamp;
	}
	

	/**
	 * DownloadQueue.getInstance() must already hold a context. A totalLength of -1 means unknown
	 * until getTotalLength reads the reply headers.
	 */
	public DownloadTask2(String url, File file,  int mode) {		
		this.file = file;
		this.url = url;
		request =  new HttpConnection(DownloadQueue.getInstance().context,
				new RequestParams2(url));
		totalLength = -1;
		state = 0;
		this.mode = mode;
		startTime = System.currentTimeMillis();				
		initRequest();
	}

	/**
	 * In resume mode the temp file length becomes both the start offset and the downloaded count;
	 * a 1000-byte partial file sets downloaded to 1000 and a range value ending in "1000-".
	 */
	private void initRequest() {
		request.setDownloadable(this);
		if (mode == 1) {
			long byteOffset = getLocalFileLength();
			downloaded = (int) byteOffset;
			String inputRange = Constants2.HTTP_RANGE + byteOffset + "-";
			request.getParams().put(Constants2.HTTP_REQUEST_HEADER_RANGE, inputRange);
		} else {
			downloaded = 0;
			request.getParams().put(Constants2.HTTP_REQUEST_HEADER_RANGE,
					Constants2.HTTP_RANGE_NULL_VALUE);
		}
		manager = DownloadQueue.getInstance();
	}

	/**
	 * Builds a fresh request, sets the standard headers and range, reattaches this task, marks it
	 * pending and passes it to manager.pauseItem.
	 */
	private void retry() {
		request = new HttpConnection(DownloadQueue.getInstance().context,
				new RequestParams2(url));
		prepareRequest();
		initRequest();
		setState(1);
		manager.pauseItem(this);
	}

	private void prepareRequest() {

		if (request != null) {
			request.getParams().put(Constants2.HTTP_REQUEST_HEADER_USER_AGENT,
					Constants2.HTTP_USER_AGENT);

			request.getParams().put(Constants2.HTTP_REQUEST_HEADER_ACCEPT_LANGUAGE,
					Constants2.HTTP_REQUEST_HEADER_LANGUAGE);

			request.getParams().put(Constants2.HTTP_REQUEST_HEADER_CONNECTION,
					Constants2.HTTP_REQUEST_HEADER_KEEP_ALIVE);

			if (mode == 1) {
				long byteOffset = getLocalFileLength();
				downloaded = (int) byteOffset;
				String inputRange = Constants2.HTTP_RANGE + byteOffset + "-";
				request.getParams().put(Constants2.HTTP_REQUEST_HEADER_RANGE, inputRange);
			} else {
				request.getParams().put(Constants2.HTTP_REQUEST_HEADER_RANGE,
						Constants2.HTTP_RANGE_NULL_VALUE);
				downloaded = 0;
			}

			request.getParams().put(Constants2.HTTP_REQUEST_HEADER_CACHE_CONTROL,
					Constants2.HTTP_HEADER_CACHE_CONTROL);
			request.getParams().put(Constants2.HTTP_REQUEST_HEADER_PRAGMA,
					Constants2.HTTP_HEADER_PRAGMA);
		}
	}

	public long getFileLength(RandomAccessFile outputStream) throws IOException {
		return outputStream.length();
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Writes to the target path plus TEMP_FILE_SUFFIX and creates missing parent folders. In
	 * resume mode the server must report byte ranges, and the Content-Range start must equal the
	 * temp file length; writing then continues at the end of the file.
	 */
	@SuppressWarnings("resource")
	private void saveStream(InputStream inputStream) {
		RandomAccessFile outputStream = null;
		// retry() replaces the request field, so the request this stream came from is kept to close
		HttpRequest current = request;

		try {
			byte[] buffer = new byte[4096];
			int read = 0;
			String contentRanges = null;
			File tempFile = new File(this.file.getAbsolutePath() + Constants2.TEMP_FILE_SUFFIX);
			File parent = tempFile.getParentFile();

			if (!parent.exists()) {
				parent.mkdirs();
			}
			outputStream = new RandomAccessFile(tempFile, Constants2.FILE_ACCESS_MODE);

			if (mode == 1) {
				String value = request.getHeaders().get(Constants2.HTTP_HEADER_ACCEPT_RANGES);
				if (Constants2.ACCEPT_RANGES_SUPPORTED.equalsIgnoreCase(value)) {
					contentRanges = request.getHeaders().get(Constants2.HTTP_HEADER_CONTENT_RANGE);
					if (contentRanges != null) {
						// parseRange drops the first six characters before splitting, so the first
						// element is the start offset, and a shorter header throws.
						String[] rangeValue = parseRange(contentRanges);

						// the out-of-bounds write deliberately aborts into the error handler
						if (Integer.valueOf(rangeValue[0]) != getFileLength(outputStream)) {
							int[] bytes = new int[1];
							bytes[3] = 8888;
						}

						if (Integer.valueOf(rangeValue[0]) == getFileLength(outputStream)) {
							outputStream.seek(getFileLength(outputStream));
						}
					}
				} else {
					mode = 0;
					// the out-of-bounds write deliberately aborts into the error handler
					int[] bytes = new int[3];
					bytes[3] = 88;
				}
			}
			// State is checked before each chunk, so stop() or any other change away from 2 ends
			// the copy early. Each chunk adds its byte count to downloaded, and the listener
			// receives the chunk size, not the running total.
			while (state == 2) {
				read = inputStream.read(buffer);

				if (read == -1) {
					break;
				}
				outputStream.write(buffer, 0, read);
				downloaded += read;
				if (listener != null) {
					listener.onFieldChangedLong(this, read);
				}
			}
			// Only a stream read through to its end becomes the file and marks the task finished.
			if (read == -1) {
				tempFile.renameTo(this.file);
				setState(4);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handleError(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			current.close();
		}
	}

	/**
	 * With maxRetries 3 the counter passes 0, 1 and 2 through three retries; the fourth error
	 * resets it and marks the task failed.
	 */
	private void handleError(Exception e) {
		if (retryCount++ < maxRetries) {
			retry();
		} else {
			retryCount = 0;
			setState(5);
		}
	}

	/**
	 * Repeating the current state does nothing. A finished task while the manager is paused, or a
	 * failed one while it is stopped, is stopped and removed instead of updated. Because stop()
	 * calls setState(0), the listener hears 0 before the requested state.
	 */
	void setState(int state) {
		if (state != this.state) {
			this.state = state;
			if ((state == 4 && manager.isPaused())
					|| (state == 5 && manager.isStopped())) {
				stop();
			} else {

				manager.updateItem(this);
			}
			if (listener != null)
				listener.onFieldChangedInt(this, state);

		}
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void setListener(QueueListener listener) {
		this.listener = listener;
	}

	/**
	 * Acts only while the task is pending or downloading. Status 200 switches to downloading first
	 * so that saveStream's loop runs, and clears totalLength so it is read again from these
	 * headers. Codes -3 and -4 pass the error stream on without changing state, -2 is ignored, and
	 * any other code closes the request.
	 */
	@Override
	public void onResponse(HttpRequest request, int statusCode) {
		switch (state) {
		case 1:
		case 2:
			switch (statusCode) {
			case -2:
				break;
			case 200:
				setState(2);

				InputStream stream = request.getInputStream();
				inputStream = new BufferedInputStream(stream, 4096);
				totalLength = -1;
				totalLength = getTotalLength();
				saveStream(inputStream);
				break;
			case -4:
			case -3:
				saveStream(request.getErrorStream());
				break;
			default:
				request.close();
				break;
			}
			break;
		}
	}

	public String[] parseRange(String contentRanges) {
		return contentRanges.substring(6).split(Constants2.RANGE_SEPARATOR);
	}

	public HttpRequest getRequest() {
		return request;
	}

	public void setTitle(String title) {
		this.title =  title;
	}

	public File getFile() {
		return file;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * An existing target file counts as finished. Otherwise only state 0 acts. If the manager
	 * holds an equal task that finished or failed, this one is queued again; if it holds none, the
	 * count restarts at zero and the task is queued.
	 */
	public void resume() {
		if (hasFile()) {
			setState(4);
		} else {
			switch (state) {
			case 0:
				DownloadTask2 task = manager.findItem(this);
				if (task != null) {
					if (task.state == 4
							|| task.state == 5) {
						if (file != null) {
							setState(1);
							manager.addItem(this);
						}
					}
				} else {
					downloaded = 0;
					setState(1);
					manager.addItem(this);
				}

				break;
			}
		}
	}

	/**
	 * Tasks match on url and file; a task with a null url or null file equals nothing, itself
	 * included.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DownloadTask2) {
			DownloadTask2 task = (DownloadTask2) o;
			String url = this.getUrl();
			return url != null && file != null
					&& this.getUrl().equals(task.getUrl())
					&& this.getFile().equals(task.getFile());
		} else {
			return false;
		}
	}

	public void restart() {
		switch (state) {
		case 3:
		case 5:
			retry();
			break;
		}
	}

	public void stop() {
		setState(0);
		manager.removeItem(this);
	}

	public int getState() {
		return state;
	}

	/**
	 * Cached once it is not -1. For a 200 reply it reads the number after the last slash of
	 * Content-Range, so "bytes 0-99/500" gives 500; without that header it stays -1.
	 */
	public int getTotalLength() {
		if (request == null)
			return totalLength;

		if (totalLength != -1) {
			return totalLength;
		}
		if (request.getStatusCode() == 200) {

			Map<String, String> headers = request.getHeaders();

			if (headers != null) {
				String contentRange = headers.get(Constants2.HTTP_HEADER_CONTENT_RANGE);
				if (contentRange != null) {
					int index = contentRange.lastIndexOf("/");
					totalLength = Integer.valueOf(contentRange
							.substring(index + 1).trim());
				}
			}
		}
		return totalLength;
	}

	public int getDownloaded() {
		return downloaded;
	}

	/**
	 * Cached once found and read only from a 200 reply's headers; unlike getTotalLength, this
	 * requires a non-null request.
	 */
	public String getEtag() {
		if (etag == null) {

			if (request.getStatusCode() == 200) {
				Map<String, String> headers = request.getHeaders();

				if (headers != null) {
					etag = headers.get(Constants2.HTTP_HEADER_ETAG);
				}
			}
		}

		return etag;
	}

	public String getTitle() {
		return title;
	}

	public int getMode() {
		return mode;
	}

	public String getUrl() {
		return url;
	}

	public Object getTag() {
		return tag;
	}

	/**
	 * Zero when the temp file is missing or is not a regular file.
	 */
	public long getLocalFileLength() {
		File tempFile = new File(file.getAbsoluteFile() + Constants2.TEMP_FILE_SUFFIX);
		return (tempFile.exists() && tempFile.isFile()) ? tempFile.length() : 0;
	}

	public boolean hasFile() {
		return file != null ? file.exists() : false;
	}

	@Override
	public String toString() {
		return "[" + getUrl() + " " + file + " " + state + " " + downloaded
				+ " " + totalLength + "]";
	}

}
