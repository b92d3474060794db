/*
 * Reads the compose box on tap, stores the text in the activity's Message field, and then either
 * starts ComposeMessageActivity.MessageSendingTask or shows an InvalidMessage alert. The text is
 * written to the activity before the task starts because the task is handed only the activity.
 */
package mobi.dorbelio.android;

import android.view.View;
import android.widget.EditText;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;
import mobi.dorbelio.androidc.R;

/* Send Compose Message */
class ComposeSendClickListener implements View.OnClickListener
{
    final ComposeMessageActivity activity;

    ComposeSendClickListener(ComposeMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        /* Get the Message */
        EditText editText = (EditText)this.activity.findViewById(R.id.composemessage_edittext_messagebox);

        this.activity.Message = editText.getText().toString();

        // Accepts 1 to 499 characters: an empty box and a 500-character message both fall to the
        // alert below.
        if ((this.activity.Message.length() > 0) && (this.activity.Message.length() < 500))
        {
            /* Send Message */
            ComposeMessageActivity.MessageSendingTask messageSendingTask = new ComposeMessageActivity.MessageSendingTask(this.activity);
            messageSendingTask.execute(10);
        }
        else
        {
            AlertMessageFactory.displayAlert(this.activity, AlertMessageType.InvalidMessage, false);
        }
    }
}
