/*
 * Feeds a list of ApiItem entries into MessageItemView rows that show a title, a description and
 * an icon. getView prefers an icon file cached on external storage. When that file is absent, it
 * queues a DownloadTask2 for the item's iconUrl with a DownloadNotifier tied to an AdapterHandler,
 * which can later call notifyDataSetChanged so the row is rebuilt. onClick turns a view's integer
 * tag back into an item for clickListener.
 */
package mobi.dorbelio.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.api2.ApiItem;
import mobi.dorbelio.android.download2.DownloadTask2;
import mobi.dorbelio.android.common.util.Constants2;
import mobi.dorbelio.android.common.util.DimenUtil;
import mobi.dorbelio.android.common.util.DrawableUtil;
import mobi.dorbelio.android.viewer.BitmapHelper;

public class ItemAdapter extends BaseAdapter implements View.OnClickListener {

    private ResultListener clickListener = null;

    private List items = new ArrayList();
    private DownloadNotifier notifier;
    /**
     * Created with this adapter, so the messages it handles refresh this adapter.
     */
    private Handler handler = new AdapterHandler(this);

    /**
     * Package-private so AdapterHandler can pass it to DimenUtil.findIcon.
     */
    Context context;

    public ItemAdapter(Context context, List items) {
        this.context = context;
        // The caller's list reference is kept, so the rows follow its contents on the next
        // refresh.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MessageItemView messageItem;
        Drawable icon = null;

        // Default icon from DrawableUtil, kept when storage is unmounted or the icon download is
        // still pending.
        Bitmap temp = DrawableUtil.getBitmap(context, 5);
        if (temp != null) {
            icon = DrawableUtil.toDrawable(context, temp);
        }

        messageItem = (MessageItemView) view;
        if (messageItem == null){
            messageItem = new MessageItemView(this, context);
        }

        // Without mounted external storage, no cached icon is read and no download is queued.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String fileName = Environment.getExternalStorageDirectory() + "/" + Constants2.STORAGE_DIR + "/"
                    + ((ApiItem) items.get(position)).packageName + "/" + Constants2.ICON_FILE_NAME;
            File file = new File(fileName);

            if (file.exists()) {
                icon = BitmapHelper.loadDrawable(context, fileName);
            } else {
                // Each missing icon creates a new notifier and overwrites the notifier field, so
                // it holds only the latest one.
                notifier = new DownloadNotifier(context, (ApiItem) items.get(position), handler);
                DownloadTask2 thumbTask = new DownloadTask2(((ApiItem) items.get(position)).iconUrl,
                        DimenUtil.getFilePath(context, Constants2.ICON_FILE_NAME, ((ApiItem) items.get(position)).packageName), 0);
                thumbTask.setTag(Integer.valueOf(-1));

                Utils.addTask(context, thumbTask, notifier);
            }
        }

        if (icon != null) {
            messageItem.thumb.setImageDrawable(icon);
        }

        messageItem.titleView.setText(((ApiItem) items.get(position)).title);
        messageItem.subtitleView.setText(((ApiItem) items.get(position)).description);

        if (position % 2 != 0) {
            // Rows at odd positions, such as 1 and 3, are reset after being filled.
            messageItem.reset();
        }

        return messageItem;
    }

    /*
     * View Click listener.
     */
    @Override
    public void onClick(View v) {
        // The clicked view's tag must be an Integer position; any other tag makes this cast fail.
        ApiItem item = (ApiItem) items.get((Integer) v.getTag());

        if (clickListener != null) {
            clickListener.onResult(item);
        }
    }
}
