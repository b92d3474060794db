/*
 * Runnable that merges a newly fetched batch of messages into the message activity's list. It
 * hides the update banner and raises MaxMessageNo to the highest message number seen. The batch
 * then either becomes the list with a new adapter or is put in front of the existing messages.
 */
package mobi.dorbelio.android;

import java.util.ArrayList;

import mobi.dorbelio.android.adapters.MessageDetailAdapter;
import mobi.dorbelio.android.models.MessageDetail;

class MessageListUpdater implements Runnable {
    final mobi.dorbelio.android.MessageViewActivity activity;
    /**
     * Typed as Object, but run casts it to an ArrayList whose elements must be MessageDetail.
     */
    private final Object messages;

    MessageListUpdater(mobi.dorbelio.android.MessageViewActivity activity, Object messages) {
        super();
        this.activity = activity;
        this.messages = messages;
    }

    public void run() {
        this.activity.hideBannerUpdate();
        ArrayList newMessages = ((ArrayList)this.messages);
        int i;
        for(i = 0; i < newMessages.size(); ++i) {
            // Example: with MaxMessageNo 40 and a batch numbered 41 and 43, the result is 43; a
            // batch of older numbers leaves 40.
            this.activity.MaxMessageNo = Math.max(((MessageDetail)newMessages.get(i)).getMessageNo(), this.activity.MaxMessageNo);
        }

        // On first load the batch list itself becomes mMessages, and the adapter is built with the
        // stored UserNo (0 if unset). Later batches are inserted at index 0, ahead of the older
        // messages, so the existing adapter only needs a refresh.
        if(this.activity.mMessages.size() == 0) {
            this.activity.mMessages = newMessages;
            this.activity.mAdapter = new MessageDetailAdapter(this.activity, this.activity.mMessages, this.activity.mSettings.getInt("UserNo", 0));
            this.activity.mListView.setAdapter(this.activity.mAdapter);
        }
        else {
            this.activity.mMessages.addAll(0, newMessages);
            this.activity.mAdapter.notifyDataSetChanged();
        }
    }
}
