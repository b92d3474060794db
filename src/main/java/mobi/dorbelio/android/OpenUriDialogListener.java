/*
 * When the dialog button is pressed, opens the URI given at construction with an ACTION_VIEW
 * intent. Which button was pressed is ignored.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUriDialogListener implements DialogInterface.OnClickListener {
    final InAppBillingActivity activity;
    private final Uri uri;

    OpenUriDialogListener(InAppBillingActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        this.activity.startActivity(browserIntent);
    }
}
