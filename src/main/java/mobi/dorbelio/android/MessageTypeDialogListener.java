/*
 * Handles the choice made in the attach dialog. Index 0 opens ComposeMessageActivity addressed to
 * UserNoFrom and marks hasLaunchedActivity. Index 1 sets mGetImage and requests a gallery image.
 * Any other index only closes the dialog.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.Intent;

class MessageTypeDialogListener implements DialogInterface.OnClickListener {
    final mobi.dorbelio.android.MessageAttachClickListener parent;

    MessageTypeDialogListener(mobi.dorbelio.android.MessageAttachClickListener parent) {
        super();
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch(which) {
            case 0: {
                dialog.dismiss();
                Intent intent = new Intent(this.parent.activity, ComposeMessageActivity.class);
                // The compose screen receives the conversation partner's number as its UserNoTo
                // extra.
                intent.putExtra("UserNoTo", this.parent.activity.UserNoFrom);
                this.parent.activity.startActivity(intent);
                this.parent.activity.hasLaunchedActivity = true;
                break;
            }
            case 1: {
                dialog.dismiss();
                // mGetImage is set first, so it is already true when the gallery request runs.
                this.parent.activity.mGetImage = true;
                this.parent.activity.requestGalleryImage();
                break;
            }
            default:
                break;
        }
    }
}
