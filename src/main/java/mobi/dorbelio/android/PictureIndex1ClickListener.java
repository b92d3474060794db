/*
 * Click handler that sets the upload activity's pictureIndex to 1 before opening the context menu
 * for the clicked view, so the index is already set when the menu appears.
 */
package mobi.dorbelio.android;

import android.view.View;

class PictureIndex1ClickListener implements View.OnClickListener {
    final PictureUploadActivity activity;

    PictureIndex1ClickListener(PictureUploadActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.pictureIndex = 1;
        this.activity.openContextMenu(view);
    }
}
