/*
 * Downloads one URL into a file through SegmentThreads and keeps a byte count per segment in
 * DbStore, so a later job can resume. The constructor must run first: it opens the connection,
 * reads the length, loads the stored counts and sizes the segments. download() starts the threads,
 * polls them each second, restarts failed ones and reports progress. Once the count reaches the
 * length, finish() renames and verifies the file, then either opens it or schedules a retry. State
 * is shared with DownloadTask, ImageLoader and SegmentThread through their static maps.
 */
package mobi.dorbelio.android.database;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.dorbelio.android.service.NetworkHelper;
import mobi.dorbelio.android.service.util.AppState;
import mobi.dorbelio.android.service.util.AppUtils;
import mobi.dorbelio.android.service.util.Constants2;

public class DownloadJob{
    /**
     * Verification failures per URL at finish time. It is static, so a restarted job sees the
     * earlier count.
     */
    private static Map retryCounts = new HashMap();
	private String url;
	private int segmentSize;
	private SegmentThread[] segments;
	private int totalLength;
	private File targetFile;
	/**
	 * Each segment thread writes its own running count here, and the poll loop reports it as
	 * progress.
	 */
	private int completedBytes = 0;
	private int taskId;
	private String saveKey;
	private boolean done;
	private String fileName;
	private int type;
	private Context context;
	private String folderKey;
	/**
	 * Byte count per segment, keyed by 1-based segment index. It is concurrent because segment
	 * threads update it while download() reads it.
	 */
	private Map segmentProgress = new ConcurrentHashMap();
	/**
	 * One budget shared by all segments of this job, not one per segment.
	 */
	private int retriesLeft = 3;
	/**
	 * Stays open after the constructor; segments started in mode 10 read the body from it instead
	 * of opening their own.
	 */
	private HttpURLConnection connection = null;


	/**
	 * The constructor opens the first connection. A failure, an answer other than 200 or an
	 * unknown length throws, for DownloadTask to start the job again.
	 */
	public DownloadJob(Context context, String url, File saveDir,
			int segmentNum, int taskId, String saveKey, int type, String folderKey) throws IOException {
		this.type = type;
		this.folderKey = folderKey;
		this.saveKey = saveKey;
		this.context = context;
		this.url = url;
		this.taskId = taskId;

			URL mURL = new URL(this.url);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			segments = new SegmentThread[segmentNum];

			connection = (HttpURLConnection) mURL.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod(Constants2.REQUEST_METHOD);
			connection.setRequestProperty(Constants2.HEADER_ACCEPT, Constants2.ACCEPT_VALUE);
			connection.setRequestProperty(Constants2.HEADER_ACCEPT_LANGUAGE, Constants2.ACCEPT_LANGUAGE_VALUE);
			connection.setRequestProperty(Constants2.HEADER_REFERER, mURL.toString());
			connection.setRequestProperty(Constants2.HEADER_CHARSET, Constants2.CHARSET_VALUE);
			connection.setRequestProperty(Constants2.HEADER_USER_AGENT, Constants2.USER_AGENT_VALUE);
			connection.setRequestProperty(Constants2.HEADER_CONNECTION, Constants2.CONNECTION_VALUE);
			connection.connect();
			logResponseHeaders(connection);
			if (connection.getResponseCode() == 200) {
				totalLength = connection.getContentLength();
				// -1: no length sent, or a file past 2 GB, which the int counts can't split
				if (totalLength < 0) throw new IOException("No content length: " + url);
				// Published so ProgressReporter can turn byte counts into a percentage.
				SegmentThread.contentLengths.put(url, totalLength);
				fileName = AppState.fileNameFromUrl(this.url)+Constants2.PARTIAL_SUFFIX;
				// Type 11111 always writes to one fixed internal name. Other types keep the URL's
				// name plus the partial suffix until finish renames the file.
				if (type == 11111){
					targetFile = new File(saveDir, Constants2.INTERNAL_FILE_NAME);
				}else{
					targetFile = new File(saveDir, fileName);
				}
				Map stored = DbStore.loadCounts(url);
				if (stored.size() > 0) {
					for (Iterator iterator = stored.entrySet().iterator(); iterator
							.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator.next();
						this.segmentProgress.put(entry.getKey(),
								entry.getValue());
					}
				}

				// Stored counts are used only when there is one for every segment; their sum is
				// then the resume point.
				if (segmentProgress.size() == segments.length) {
					for (int i = 0; i < segments.length; i++) {
						completedBytes += (Integer) segmentProgress.get(i + 1);
					}
				}

				// Ceiling division, so the segments cover every byte. For example, 10 bytes over 3
				// segments gives 4, with ranges 0-3, 4-7 and 8-11.
				segmentSize = totalLength % segments.length == 0 ?
                        totalLength / segments.length : totalLength / segments.length + 1;
			}else{
				throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
			}
	}

    /**
     * Walks the headers by index until getHeaderField returns null. Index 0 is the status line,
     * whose key is null. A repeated key keeps its first position but takes its last value.
     */
    public static Map getResponseHeaders(HttpURLConnection conn) {
        Map responseHeaders = new LinkedHashMap();
        for (int i=0; ; i++) {
            String headerValue = conn.getHeaderField(i);
            if (headerValue == null)
                break;

            String headerKey = conn.getHeaderFieldKey(i);
                responseHeaders.put(headerKey, headerValue);
        }

        return responseHeaders;
    }
    private static void logHeader(String s) {
    }

    protected synchronized void setCompletedBytes(int completedBytes) {
		this.completedBytes = completedBytes;
	}

	
	/**
	 * Segment threads call this about every 800 ms, so the in-memory count and the stored row move
	 * together and a restart resumes from the last saved count.
	 */
	protected synchronized void updateSegmentProgress(int segIndex,int count) {
		segmentProgress.put(segIndex, count);
		DbStore.saveEntry(url, segIndex, count, context);
	}

	public boolean isDone() {
		return this.done;
	}


    /**
     * With restart true the download starts again after a two-second pause. With false only the
     * tracking entries are cleared.
     */
    private void retry(boolean restart){
        try{
            ImageLoader.pendingLoads.remove(this.url);
            ImageLoader.inProgress.remove(this.url);
            // fileName minus its last character is the final name, the same one moveToFinal
            // renames to.
            AppUtils.removeDownload(fileName.substring(0, fileName.length() - 1), context, type);
            Thread.sleep(2000);
            if(restart){
                // saveKey goes in as start2's folder name and folderKey as its file name;
                // DownloadTask swaps them back when it builds the next job.
                Downloader.start2(this.url, context, 1, saveKey, type, this.folderKey);
            }
        }catch(Exception e){

        }
    }

	
	 /**
	  * Type 11111 only signals -10. Other types drop the stored counts, rename the file and verify
	  * it. On success they record, open and announce the file and start the next pending download.
	  * On failure they clear progress, restart once, then give up.
	  */
	 private void finish(){
		try{
		 DbStore.deleteByKey(this.url);
		 File f = null;
		 if(type != 11111){
			 f = moveToFinal();
             Thread.sleep(500);
             // The first finish for this URL starts its failure count at zero.
             if (retryCounts.get(this.url) == null) {retryCounts.put(this.url, 0);}
             if (AppUtils.verifyDownload(context, AppUtils.getDownloadPath(type)+'/'+fileName.substring(0, fileName.length() - 1))){
                 DbStore.handler.sendEmptyMessage(type);
                 ImageLoader.pendingLoads.remove(this.url);
                 ImageLoader.inProgress.remove(this.url);
                 saveRecord();
                 Intent intent = AppUtils.createOpenIntent(this.context, f);
                 context.startActivity(intent);
                 // Removes every key form ProgressReporter may have used for this name, with and
                 // without the trailing slash.
                 DownloadTask.progressMap.remove(folderKey + "/");
                 DownloadTask.progressMap.remove(folderKey);
                 if (folderKey.length() > 4) {
                     DownloadTask.progressMap.remove(folderKey.substring(0, 4) + "../");
                     DownloadTask.progressMap.remove(folderKey.substring(0, 4) + "..");
                 }
                 NetworkHelper.showNotification(android.R.drawable.stat_sys_download_done, context,
                         Constants2.NOTIFY_DOWNLOAD_DONE, this.type, Notification.FLAG_NO_CLEAR, intent, folderKey, -1);
                 // Keeps at most three downloads running by starting the first pending URL that is
                 // not already in progress. Each pending value is a String array: URL, folder
                 // name, type as text, file name.
                 if (ImageLoader.pendingLoads.size() > 0 && ImageLoader.inProgress.size() < 3) {
                     for (Iterator iterator = ImageLoader.pendingLoads.entrySet().iterator(); iterator.hasNext(); ) {
                         Map.Entry entry = (Map.Entry) iterator.next();
                         if (!ImageLoader.inProgress.contains(entry.getKey())) {
                             Downloader.start2(((String[]) entry.getValue())[0], context,
                                     1, ((String[]) entry.getValue())[1], Integer.valueOf(((String[]) entry.getValue())[2]), ((String[]) entry.getValue())[3]);
                             break;
                         }
                     }
                 }
             }else{
                     DownloadTask.progressMap.remove(folderKey + "/");
                     DownloadTask.progressMap.remove(folderKey);
                     if (folderKey.length() > 4) {
                         DownloadTask.progressMap.remove(folderKey.substring(0, 4) + "../");
                         DownloadTask.progressMap.remove(folderKey.substring(0, 4) + "..");
                     }
                 // Notification 100 is the shared downloading notice from start2. It is cancelled
                 // once fewer than two progress entries remain.
                 if (DownloadTask.progressMap.size() < 2) {
                     NetworkHelper.cancelNotification(context, 100);
                 }

                 Thread.sleep(3000L);
                 int retryCount = (Integer) retryCounts.get(this.url);
                 retryCount++;
                 retryCounts.put(this.url, retryCount);
                 // The first failure makes the count 1 and restarts. The second makes it 2, drops
                 // the URL from the pending loads, resets the count and only clears tracking.
                 if (retryCount < 2){
                     retry(true);
                 }else{
                     ImageLoader.pendingLoads.remove(this.url);
                     retryCounts.put(this.url, 0);
                     retry(false);
                 }
             }
		 }else{
			 DbStore.handler.sendEmptyMessage(-10);
		 }
		}catch(Exception e){}
	 }

    public static void logResponseHeaders(HttpURLConnection conn) {
        Iterator responseHeaderIterator = getResponseHeaders(conn).entrySet().iterator();
        while (responseHeaderIterator.hasNext()) {
            Map.Entry responseHeader = (Map.Entry) responseHeaderIterator.next();
            logHeader((responseHeader.getKey() != null ? (String) responseHeader.getKey() + ":" : "") + (String) responseHeader.getValue());
        }
    }

	 /**
	  * Renames the partial file, named fileName, to fileName without its last character, in the
	  * type's download path.
	  */
	 private File moveToFinal(){
		 File f = new File(AppUtils.getDownloadPath(type)+'/'+fileName.substring(0, fileName.length() - 1));
		 File n = new File(AppUtils.getDownloadPath(type)+'/'+fileName.substring(0, fileName.length()));
		 n.renameTo(f);
		 return f;
	 }


     /**
      * Stores the final name, type and folder key, joined by semicolons, under saveKey; commit
      * writes before it returns.
      */
     private void saveRecord(){
         SharedPreferences prefs = context.getSharedPreferences(Constants2.DOWNLOAD_PREFS,
                 Context.MODE_PRIVATE);
         SharedPreferences.Editor editor = prefs.edit();
         editor.putString(saveKey, fileName.substring(0, fileName.length() - 1)+";"+type+";"+this.folderKey);
         editor.commit();
     }
	 
	/**
	 * Returns the bytes done when polling ends. Any exception ends the run quietly and returns the
	 * count so far, without calling finish.
	 */
	public int download(ProgressListener listener){
	try{
	URL mURL = new URL(this.url);
	
	// Mode 1 resumes: every segment has a stored count and opens its own ranged request. Otherwise
	// all counts reset to zero, and mode 10 makes segments read the constructor's connection.
	int mode = 1;
	if (this.segmentProgress.size() == segments.length) {
		
	} else {
		this.segmentProgress.clear();
		for (int i = 0; i < this.segments.length; i++) {
			this.segmentProgress.put(i + 1, 0);
		}
		completedBytes = 0;
	    mode = 10;
	}

	for (int i = 0; i < this.segments.length; i++) {
		// A segment already full, or a job already complete, gets a null slot that polling skips.
		if (((Integer)this.segmentProgress.get(i + 1)).intValue() < this.segmentSize && this.completedBytes < totalLength) {
			this.segments[i] = new SegmentThread(this, mURL, this.targetFile, this.segmentSize, (Integer)this.segmentProgress.get(i + 1), i + 1, this.connection, mode);
			this.segments[i].setPriority(7);
			this.segments[i].start();
		}else {
		    this.segments[i] = null;
		}
	}
	// Replaces the stored rows with the current counts. They are written only when folderKey is
	// set.
	DbStore.deleteByKey(this.url);

	if(this.folderKey != null){
		DbStore.saveEntries(this.url, saveKey, this.segmentProgress, type, this.folderKey); 
	}
	
	
	// Polls every second until no segment is running. A failed segment restarts in mode 1 from its
	// last count. After the fourth failure the segment is given up and gets no new thread.
	boolean notFinished = true;
	while (notFinished) {
	  Thread.sleep(1000);
	  notFinished = false;

	  for (int i = 0; i < this.segments.length; i++)
	    if (this.segments[i] != null) {
	    	if (!this.segments[i].isFinished()) {
	      // After an exception a segment reports -1. Its replacement resumes from the last count
	      // saved through updateSegmentProgress, which is at most about 800 ms old.
	      if (this.segments[i].getDownloaded() == -1L) {
	    	  
	    	  
	    		  retriesLeft--;
	    		  if(retriesLeft < 0){
	    			  this.segments[i] = null;
	    			  continue;
	    		  }else{
	    			  notFinished = true;
	    		  }
	    		  this.segments[i] = new SegmentThread(this, mURL, this.targetFile, this.segmentSize, (Integer)this.segmentProgress.get(i + 1), i + 1,this.connection, 1);
			      this.segments[i].setPriority(7);
			      this.segments[i].start();
	    	 
	      } else {
	    	  notFinished = true;
	      }
	    	}
	    }

	  // Also runs on the last pass, after every segment has ended.
	  if (listener != null) listener.onProgress(completedBytes);

	}
	// Only a count equal to the full length runs finish; a short count just returns.
	if (completedBytes == totalLength) {
		finish();
	}

	}catch (Exception e){}
	return completedBytes;
	}

}
