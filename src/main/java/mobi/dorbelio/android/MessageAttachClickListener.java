/*
 * Click handler that opens a titled dialog offering to send a text message or an image.
 * MessageTypeDialogListener handles the chosen item. Any exception while building or showing the
 * dialog is caught and dropped.
 */
package mobi.dorbelio.android;

import android.app.AlertDialog;
import android.view.View;

import mobi.dorbelio.androidc.R;

class MessageAttachClickListener implements View.OnClickListener {
    final mobi.dorbelio.android.MessageViewActivity activity;

    MessageAttachClickListener(mobi.dorbelio.android.MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(this.activity.getString(R.string.send_message_title));
            // The order of the items fixes the index the listener receives: 0 for text, 1 for
            // image.
            CharSequence[] items = new CharSequence[]{this.activity.getString(R.string.send_message_text), this.activity.getString(R.string.send_message_image)};
            builder.setItems(items, new MessageTypeDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            builder.show();
        }
        catch(Exception e) {
        }
    }
}
