/*
 * Finishes the ComposeMessageActivity it was built with when its view is tapped, closing the
 * compose screen.
 */
package mobi.dorbelio.android;

import android.view.View;

/* Close Compose Message */
class ComposeCloseClickListener implements View.OnClickListener
{
    final ComposeMessageActivity activity;

    ComposeCloseClickListener(ComposeMessageActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        /* Close Now */
        this.activity.finish();
    }
}
