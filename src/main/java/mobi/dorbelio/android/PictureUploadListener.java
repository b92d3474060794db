/*
 * Receives the result of picking a picture. On error it hides progress and toasts the message on
 * the UI thread, logging any exception. On success it installs an UploadResponseListener as the
 * network listener, shows progress, and uploads the bitmap for UserNoFrom.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;

import org.project.common.IgetPictures;
import org.project.common.tool.Loger;

class PictureUploadListener implements IgetPictures {
    final MessageViewActivity activity;

    PictureUploadListener(MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    public void onError(String message) {
        try {
            this.activity.hideProgress();
            this.activity.runOnUiThread(new ErrorToastRunnable(this, message));
        }
        catch(Exception e) {
            Loger.Print(e);
        }
    }

    public void onSuccess(Bitmap bitmap) {
        // The listener is installed before the upload starts, so the response has somewhere to go.
        this.activity.setNetworkListener(new UploadResponseListener(this));
        this.activity.showProgress();
        this.activity.SendUploadPictureRequestAsync(bitmap, this.activity.UserNoFrom + "");
    }
}
