/*
 * Runs one download on its own thread: it builds a DownloadJob for the URL and drives it with a
 * ProgressReporter. The static fields are shared by all tasks. currentJob is the latest job built.
 * progressMap holds progress text by short name, written by ProgressReporter and cleared by
 * DownloadJob.finish.
 */
package mobi.dorbelio.android.database;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadTask implements Runnable {


    public static DownloadJob currentJob;
    public static Map progressMap = new HashMap();
    public static List activeTasks = new ArrayList();
    String url;
    Context context;
    private String folder;
    private File targetDir;
    private int mode;
    private int retryCount = 0;
    String fileName;
    int type;


    public DownloadTask(String url, File targetDir,
                        Context context, int mode, String folder, int type, String fileName) {
        this.type = type;
        this.fileName = fileName;
        this.folder = folder;
        this.context = context;
        this.url = url;
        this.targetDir = targetDir;
        this.mode = mode;
    }


    @Override
    public void run() {
        // Any exception starts the whole download again in mode 1, at most three times.
        try {
            // The task's own job: another task may replace currentJob meanwhile.
            DownloadJob job = currentJob;
            if (mode == 1) {
                // Arguments land in shifted slots: mode becomes the job's taskId, folder its
                // saveKey and fileName its folderKey. Modes other than 1 and 2 reuse currentJob.
                job = currentJob = new DownloadJob(context.getApplicationContext(), url, this.targetDir, 1, mode, folder, type, fileName);
                if(!activeTasks.contains(job)){activeTasks.add(job);}
            } else if (mode == 2) {
                job = currentJob = new DownloadJob(context.getApplicationContext(), url, this.targetDir, 1, mode, folder, type, fileName);
            }
            // A throw from the job constructor, or a null currentJob, lands in the catch below.
            job.download(new ProgressReporter(this));
        }catch (Exception e){if (retryCount++ < 3) {mode = 1; run();}}
    }


}
