package mobi.dorbelio.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import mobi.dorbelio.android.api2.ApiItem;
import mobi.dorbelio.android.common.util.Constants2;
import mobi.dorbelio.android.common.util.DimenUtil;
import mobi.dorbelio.android.download2.DownloadTask2;
import mobi.dorbelio.android.download2.QueueListener;

/**
 * Follows one offer's download. When it finishes, the handler (if any) gets a message with the
 * task's tag under KEY_STATUS (-1 for an icon) and the offer's package under KEY_NAME; a finished
 * package download (any other tag) marks the offer downloaded (status 2).
 */
public class DownloadNotifier implements QueueListener {
    private final Context context;
    private final ApiItem item;
    private final Handler handler;

    public DownloadNotifier(Context context, ApiItem item, Handler handler) {
        this.context = context;
        this.item = item;
        this.handler = handler;
    }

    @Override
    public void onFieldChangedLong(DownloadTask2 task, long value) {
    }

    @Override
    public void onFieldChangedInt(DownloadTask2 task, int state) {
        if (state != 4) {
            return;
        }
        int tag = task.getTag() instanceof Integer ? (Integer) task.getTag() : 0;
        if (tag != -1) {
            item.status = 2;
            DimenUtil.saveItem(context, item);
        }
        if (handler != null) {
            Bundle data = new Bundle();
            data.putInt(Constants2.KEY_STATUS, tag);
            data.putString(Constants2.KEY_NAME, item.packageName);
            Message message = handler.obtainMessage();
            message.setData(data);
            handler.sendMessage(message);
        }
    }
}
