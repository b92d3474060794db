/*
 * Flips FavoritesActivity between edit and normal mode on each tap. It calls SetMode before
 * ShowMembers so that the list is redrawn after the new mode is applied.
 */
package mobi.dorbelio.android;

import android.view.View;

class FavoritesEditModeClickListener implements View.OnClickListener
{
    final FavoritesActivity activity;

    FavoritesEditModeClickListener(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (this.activity.isEditMode)
        {
            this.activity.isEditMode = false;
        }
        else
        {
            this.activity.isEditMode = true;
        }

        this.activity.SetMode();
        this.activity.ShowMembers();
    }
}
