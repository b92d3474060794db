/*
 * Handles the outcome of the picture upload started by PictureUploadCallback: success shows a
 * message-sent toast through runOnUiThread and hides progress, while an error hides progress and
 * shows an image-upload-failed alert.
 */
package mobi.dorbelio.android;

import mobi.dorbelio.android.classes.AlertMessageFactory;
import mobi.dorbelio.android.classes.AlertMessageType;

import org.project.common.NetworkCommon;

class PictureUploadResponseListener implements NetworkCommon {

    final PictureUploadCallback uploadCallback;

    PictureUploadResponseListener(PictureUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public void onSuccess(String result) {
        uploadCallback.activity.runOnUiThread(new MessageSentToast(this));
        uploadCallback.activity.hideProgress();
    }

    public void onError(String result) {
        uploadCallback.activity.hideProgress();
        AlertMessageFactory.displayAlert(uploadCallback.activity, AlertMessageType.ImageUploadFailed, true);
    }
}
