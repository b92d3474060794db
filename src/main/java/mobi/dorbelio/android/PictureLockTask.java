/*
 * Background task that sends a picture lock request through the member activity's
 * sendGeneralRequest. It then updates the member's IsPrivatePictureUnlocked flag: "lp" sets it
 * false, "ul" sets it true, and any other action leaves it unchanged. When the task ends, it
 * closes the activity's progress dialog if one is showing.
 */
package mobi.dorbelio.android;

import android.os.AsyncTask;

final class PictureLockTask extends AsyncTask {
    final MemberViewActivity activity;
    private String requestUrl;
    private String pictureAction;

    public PictureLockTask(MemberViewActivity activity, String requestUrl, String pictureAction) {
        super();
        this.activity = activity;
        this.requestUrl = requestUrl;
        this.pictureAction = pictureAction;
    }

    protected Integer sendPictureLockRequest(Integer... params) {
        // The flag is changed after this call returns, whatever the request's outcome, because no
        // result comes back here.
        this.activity.sendGeneralRequest(this.requestUrl, this.pictureAction);
        if(this.pictureAction.equals("lp")) {
            this.activity.member.IsPrivatePictureUnlocked = false;
        }
        else if(this.pictureAction.equals("ul")) {
            this.activity.member.IsPrivatePictureUnlocked = true;
        }

        return Integer.valueOf(0);
    }

    protected void dismissProgress(Integer result) {
        // This task never shows a dialog itself; it only closes one already stored on the
        // activity, then clears the field.
        if(this.activity.progress != null && this.activity.progress.isShowing()) {
            this.activity.progress.dismiss();
            this.activity.progress = null;
        }
    }

    /**
     * Runs on a background thread, so both the request and the flag update happen off the UI
     * thread.
     */
    protected Object doInBackground(Object[] params) {
        return this.sendPictureLockRequest();
    }

    protected void onPostExecute(Object result) {
        this.dismissProgress((Integer) result);
    }
}
