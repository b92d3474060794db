package mobi.dorbelio.android.database;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a DownloadJob for mode 1 or 2 and runs it. Any other mode reuses whatever static
 * currentJob holds, which may be null.
 */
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


    public DownloadTask(String url, File file,
                        Context context, int mode, String folder, int type, String FileName) {
        this.type = type;
        this.fileName = FileName;
        this.folder = folder;
        this.context = context;
        this.url = url;
        this.targetDir = file;
        this.mode = mode;
    }


    @Override
    public void run() {
        // Any exception starts the whole download again through Downloader.start2 in mode 1. Each
        // failure therefore leads to another attempt.
        try {
            if (mode == 1) {
                currentJob = new DownloadJob(context.getApplicationContext(), url, this.targetDir, 1, mode, folder, type, fileName);
                if(!activeTasks.contains(currentJob)){activeTasks.add(currentJob);}
            } else if (mode == 2) {
                currentJob = new DownloadJob(context.getApplicationContext(), url, this.targetDir, 1, mode, folder, type, fileName);
            }
            currentJob.download(new ProgressReporter(this));
        }catch (Exception e){Downloader.start2(url, context, 1, folder, type, fileName);}
    }


}
