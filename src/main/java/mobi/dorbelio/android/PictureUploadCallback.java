/*
 * Receives a picked image: on success it installs an upload response listener, shows progress and
 * uploads the bitmap for the activity's UserNo; on error it hides progress and shows the error as
 * a toast on the UI thread.
 */
package mobi.dorbelio.android;

import android.graphics.Bitmap;

import org.project.common.IgetPictures;
import org.project.common.tool.Loger;

class PictureUploadCallback implements IgetPictures {

    final MemberViewActivity activity;

    PictureUploadCallback(MemberViewActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(Bitmap bitmap) {
        activity.setNetworkListener(new PictureUploadResponseListener(this));
        activity.showProgress();
        activity.SendUploadPictureRequestAsync(bitmap, "" + activity.UserNo);
    }

    public void onError(String result) {
        try {
            activity.hideProgress();

            activity.runOnUiThread(new ErrorToast(this, result));
        } catch (Exception ex) {
            Loger.Print(ex);
        }
    }
}
