/*
 * Handles the profile options list: item 0 opens ComposeMessageActivity addressed to the viewed
 * user, and item 1 sets mGetImage and asks the activity for a gallery image; other indexes do
 * nothing.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.Intent;

class ProfileOptionsClickListener implements DialogInterface.OnClickListener {

    final MemberViewActivity activity;

    ProfileOptionsClickListener(MemberViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed for every index, including ones that have no action.
        dialog.dismiss();

        switch (which) {
            case 0:
                dialog.dismiss();
                Intent intent = new Intent(activity, ComposeMessageActivity.class);
                intent.putExtra("UserNoTo", activity.UserNo);
                activity.startActivity(intent);
                activity.hasLaunchedActivity = true;
                break;
            case 1:
                dialog.dismiss();
                activity.mGetImage = true;
                activity.requestGalleryImage();
                break;
            default:
                break;
        }
    }
}
