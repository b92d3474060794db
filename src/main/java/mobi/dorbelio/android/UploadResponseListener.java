/*
 * Handles the server response to a picture upload started by PictureUploadListener. On error it
 * hides progress and shows the image-failed alert. On success it hides progress, toasts
 * MessageSent on the UI thread, and refreshes the message list.
 */
package mobi.dorbelio.android;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;

import org.project.common.NetworkCommon;
import org.project.common.tool.Loger;

class UploadResponseListener implements NetworkCommon {
    final PictureUploadListener parent;

    UploadResponseListener(PictureUploadListener parent) {
        super();
        this.parent = parent;
    }

    public void onError(String message) {
        this.parent.activity.hideProgress();
        // Here the alert is shown by a direct call, not through runOnUiThread as the success toast
        // is.
        AlertMessageFactory.displayAlert(this.parent.activity, AlertMessageType.ImageGetFailed, true);
    }

    public void onSuccess(String response) {
        try {
            this.parent.activity.hideProgress();
            this.parent.activity.runOnUiThread(new MessageSentToastRunnable(this));
            this.parent.activity.refreshMessages();
        }
        catch(Exception e) {
            // Any failure while updating the screen is logged and does not propagate.
            Loger.Print(e);
        }
    }
}
