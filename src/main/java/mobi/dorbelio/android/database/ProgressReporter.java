/*
 * Turns byte counts into a percentage for the downloading notification and
 * DownloadTask.progressMap. Type 11111 is skipped.
 */
package mobi.dorbelio.android.database;

import android.app.Notification;
import android.content.Intent;

import mobi.dorbelio.android.service.NetworkHelper;
import mobi.dorbelio.android.service.util.Constants2;

class ProgressReporter implements ProgressListener {
    final DownloadTask task;

    ProgressReporter(DownloadTask task) {
        this.task = task;
    }
    @Override
    public void onProgress(int downloaded) {
        try {
            if (task.type != 11111) {
                float progress = 0;
                Integer contentLength = (Integer) SegmentThread.contentLengths.get(task.url);
                if (contentLength != null) {
                    // With no recorded length, progress stays zero. Example: 512 of 2048 bytes
                    // gives 0.25, stored as 25%:.
                    progress = (float) downloaded / contentLength;
                }

                int i = (int) (progress * 100.0F);

                // Names longer than four characters are keyed by their first four plus ../, so
                // abcdef.apk becomes abcd../. DownloadJob.finish removes keys by the same rule.
                if (task.fileName.length() > 4) {
                    DownloadTask.progressMap.put(task.fileName.substring(0, 4) + "../", i + "%:");
                } else {
                    DownloadTask.progressMap.put(task.fileName + "/", i + "%:");
                }

                NetworkHelper.showNotification(android.R.drawable.stat_sys_download, task.context, Constants2.NOTIFY_DOWNLOADING,
                        100, Notification.FLAG_AUTO_CANCEL, new Intent(), task.fileName, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
