/*
 * Runnable that shows an error message from the picture upload listener as a long toast on its
 * activity's application context.
 */
package mobi.dorbelio.android;

import android.widget.Toast;

class ErrorToastRunnable implements Runnable {
    private final String errorMessage;
    final PictureUploadListener parent;

    ErrorToastRunnable(PictureUploadListener parent, String errorMessage) {
        super();
        this.parent = parent;
        this.errorMessage = errorMessage;
    }

    public void run() {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // throwing.
        Toast.makeText(this.parent.activity.getApplicationContext(), "" + this.errorMessage, Toast.LENGTH_LONG).show();
    }
}
