/*
 * Runnable that shows an error message as a long toast, using the application context of the
 * activity held by the picture upload callback.
 */
package mobi.dorbelio.android;

import android.widget.Toast;

class ErrorToast implements Runnable {

    private final String message;
    final PictureUploadCallback callback;

    ErrorToast(PictureUploadCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    public void run() {
        // Prefixing an empty string turns a null message into the text null instead of passing
        // null to the toast.
        Toast.makeText(callback.activity.getApplicationContext(), "" + this.message,
                Toast.LENGTH_LONG).show();
    }
}
