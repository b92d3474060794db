/*
 * Dialog click handler with an empty onClick body, so clicking runs no code of its own.
 */
package mobi.dorbelio.android;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {

    final MemberViewActivity activity;

    EmptyClickListener(MemberViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
