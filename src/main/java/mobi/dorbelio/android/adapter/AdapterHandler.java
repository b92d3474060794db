/*
 * Handles messages for an ItemAdapter: it reads a status and a name from the message data, and
 * calls notifyDataSetChanged when DimenUtil.findIcon resolves the name and the status is -1.
 */
package mobi.dorbelio.android.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import mobi.dorbelio.android.common.util.Constants2;
import mobi.dorbelio.android.common.util.DimenUtil;

class AdapterHandler extends Handler {
    final ItemAdapter adapter;

    AdapterHandler(ItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle b = msg.getData();
        int status = b.getInt(Constants2.KEY_STATUS);

        String tag = b.getString(Constants2.KEY_NAME);

        // A missing name or a null lookup result leaves the list as it is.
        if (tag != null) {
            Object icon = DimenUtil.findIcon(adapter.context, tag, false);

            if (icon != null) {
                if (status == -1) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
