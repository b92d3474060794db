/*
 * Downloads one segment of a URL into the shared target file and reports to its DownloadJob. In
 * mode 1 it opens its own ranged request from where the segment stopped; otherwise it reads the
 * job's open connection from the file's start. Success sets finished, an exception sets downloaded
 * to -1, and the job's poll loop acts on either.
 */
package mobi.dorbelio.android.database;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import mobi.dorbelio.android.service.util.Constants2;

public class SegmentThread extends Thread{

	 private URL url;
	 private File file;
	 private int segmentSize;
	 private int downloaded;
	 private boolean finished;
	 private DownloadJob job;
	 private int segmentIndex;
	 private int mode;
	 private HttpURLConnection connection;
	 public static Map segmentRegistry = new HashMap();
	 /**
	  * File length per URL, set by DownloadJob and read by ProgressReporter.
	  */
	 public static Map contentLengths = new HashMap();


	 public SegmentThread(DownloadJob job, URL url, File file, int segmentSize, int downloaded,
                 int segIndex, HttpURLConnection connection, int mode){
	    	 this.segmentIndex = -1;
	    	 this.finished = false;
	    	 this.url = url;
	    	 this.file = file;
	    	 this.segmentSize = segmentSize;
	    	 this.job = job;
	    	 this.segmentIndex = segIndex;
	    	 // Bytes already written for this segment, so a restart resumes past them.
	    	 this.downloaded = downloaded;
	    	 this.connection = connection;
	    	 this.mode = mode;
   }
	
		public boolean isFinished() {
		return this.finished;
		}

		public long getDownloaded() {
		return this.downloaded;
		}

		
		
		@Override
		public void run()
		{
		if (this.downloaded < this.segmentSize)
		{
		HttpURLConnection httpConnection = null;
		InputStream inputStream = null;
		RandomAccessFile raf = null;
		try
		{
		// Only a ranged request starts writing past the beginning of the file
		int startPosition = 0;
		if(mode == 1){
            httpConnection = (HttpURLConnection)this.url.openConnection();
            httpConnection.setConnectTimeout(5000);
            httpConnection.setRequestMethod(Constants2.REQUEST_METHOD);

		    httpConnection.setRequestProperty(Constants2.HEADER_ACCEPT, Constants2.ACCEPT_VALUE);
		    httpConnection.setRequestProperty(Constants2.HEADER_ACCEPT_LANGUAGE, Constants2.ACCEPT_LANGUAGE_VALUE);
		    httpConnection.setRequestProperty(Constants2.HEADER_REFERER, this.url.toString());
		    httpConnection.setRequestProperty(Constants2.HEADER_CHARSET, Constants2.CHARSET_VALUE);

		    // Resume point and inclusive end. Example: segmentSize 4, index 2 and 1 byte done give
		    // the range 5-7.
		    startPosition = this.segmentSize * (this.segmentIndex - 1) + this.downloaded;
		    int endPosition = this.segmentSize * this.segmentIndex - 1;

		    httpConnection.setRequestProperty(Constants2.HEADER_RANGE, Constants2.RANGE_UNIT+"=" + startPosition + "-" + endPosition);
		    httpConnection.setRequestProperty(Constants2.HEADER_USER_AGENT, Constants2.USER_AGENT_VALUE);
		    httpConnection.setRequestProperty(Constants2.HEADER_CONNECTION, Constants2.CONNECTION_VALUE);
		    inputStream = httpConnection.getInputStream();
		}else{
			 inputStream = this.connection.getInputStream();
		}
		 byte[] b = new byte[15360];
		
		 raf = new RandomAccessFile(this.file, Constants2.FILE_ACCESS_MODE);
		 // Each segment writes at its own offset, so several threads can share the file.
		 raf.seek(startPosition);
		
		 long previousTime = 0L;
		 int count;
		 // Checks the job's done flag before each read.
		 while ((!this.job.isDone()) && ((count = inputStream.read(b, 0, b.length)) != -1))
		 {
		 raf.write(b, 0, count);
		 this.downloaded += count;
		 long tick = System.currentTimeMillis();
		     // Saves the count at most once per 800 ms; the job's total takes this segment's count
		     // after every chunk.
		     if (tick - previousTime > 800L){ this.job.updateSegmentProgress(this.segmentIndex, this.downloaded);previousTime = tick;}
			 this.job.setCompletedBytes(this.downloaded);
		 }
		
		 raf.close();
		 inputStream.close();
		
		 // Set only after the stream ends or the job reports done.
		 this.finished = true;
		}
		catch (Exception e)
		{
			// The -1 marks the failure for DownloadJob, which starts a replacement thread.
			this.downloaded = -1;
		}
		finally
		{
			try { if (raf != null) raf.close(); } catch (Exception e) {}
			try { if (inputStream != null) inputStream.close(); } catch (Exception e) {}
			if (httpConnection != null) httpConnection.disconnect();
		}
		}
		}
}
