/*
 * Switches FavoritesActivity to the list of Type 0 when its tab is tapped. It leaves edit mode,
 * applies the mode, shows the shared visible button and starts a fresh LoadFavoriteTask.
 * FavoritesMembersTabListener does the mirror step with Type 1, so taps on the two tabs flip the
 * enabled state of the tab controls passed to each constructor.
 */
package mobi.dorbelio.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

class FavoritesAllTabListener implements View.OnClickListener
{
    final FavoritesActivity activity;

    /* Constructor */
    FavoritesAllTabListener(FavoritesActivity activity, final Button favoritesVisibleButton, final ImageButton tabAllImageButton, final Button tabAllButton)
    {
        this.activity = activity;

        this.visibleButton = favoritesVisibleButton;
        this.modeImageButton = tabAllImageButton;
        this.modeButton = tabAllButton;
    }

    // Variables
    private final Button visibleButton;
    private final ImageButton modeImageButton;
    private final Button modeButton;

    @Override
    public void onClick(View view)
    {
        /* Load Favorites */
        this.activity.Type = 0;
        // Edit mode is cleared before SetMode runs, so SetMode sees the reset flag.
        this.activity.isEditMode = false;
        this.activity.SetMode();

        /* Show Button */
        this.visibleButton.setVisibility(View.VISIBLE);

        /* Reload the List */
        FavoritesActivity.LoadFavoriteTask loadFavoriteTask = new FavoritesActivity.LoadFavoriteTask(this.activity);
        loadFavoriteTask.execute(10);

        /* Disable the other Button */
        this.modeImageButton.setEnabled(false);
        this.modeButton.setEnabled(true);
    }
}
