package mobi.dorbelio.android.database;

import android.app.Notification;
import android.content.Intent;

import mobi.dorbelio.android.service.NetworkHelper;
import mobi.dorbelio.android.service.util.Constants2;

class ProgressReporter implements ProgressListener {
    final DownloadTask project;

    ProgressReporter(DownloadTask project) {
        this.project = project;
    }
    @Override
    public void onProgress(int downloaded) {
        try {
            // Type 11111 downloads report no progress.
            if (project.type != 11111) {
                float progress = 0;
                Integer cL = (Integer) SegmentThread.contentLengths.get(project.url);
                if (cL != null) {
                    // Progress is a fraction of the length DownloadJob recorded. For example,
                    // 512000 of 2048000 bytes gives 0.25, shown as 25. With no recorded length it
                    // stays 0.
                    progress = (float) downloaded / cL;
                }

                int i = (int) (progress * 100.0F);

                // Keys are shortened names. "report.pdf" becomes "repo../", and a name of four
                // characters or fewer gets a trailing "/". DownloadJob.finish removes these same
                // key forms.
                if (project.fileName.length() > 4) {
                    DownloadTask.progressMap.put(project.fileName.substring(0, 4) + "../", i + "%:");
                } else {
                    DownloadTask.progressMap.put(project.fileName + "/", i + "%:");
                }

                NetworkHelper.showNotification(android.R.drawable.stat_sys_download, project.context, Constants2.NOTIFY_DOWNLOADING,
                        100, Notification.FLAG_AUTO_CANCEL, new Intent(), project.fileName, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
