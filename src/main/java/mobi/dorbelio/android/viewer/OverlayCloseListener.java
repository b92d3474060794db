/*
 * Click handler for the overlay's close button; it closes the FloatingWindow entry for the
 * position fixed at construction.
 */
package mobi.dorbelio.android.viewer;

import android.content.Context;
import android.view.View;

import mobi.dorbelio.android.adapter.FloatingWindow;

class OverlayCloseListener implements View.OnClickListener {
    final CountdownOverlay owner;
    final Context context;
    final int position;

    OverlayCloseListener(CountdownOverlay owner, Context context, int position) {
        this.owner = owner;
        this.context = context;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Looks up the shared window on each click rather than using the owner's own window field.
        FloatingWindow window = FloatingWindow.getInstance(context);
        window.close(position);
    }
}
