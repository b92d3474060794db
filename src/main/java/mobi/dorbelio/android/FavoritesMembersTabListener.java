/*
 * Switches FavoritesActivity to the list of Type 1 when its tab is tapped. Edit mode is cleared
 * and applied, the shared visible button is hidden, and a fresh LoadFavoriteTask reloads the list.
 * It mirrors FavoritesAllTabListener, which uses Type 0, shows the button and sets the opposite
 * enabled states on its tab controls.
 */
package mobi.dorbelio.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

class FavoritesMembersTabListener implements View.OnClickListener
{
    final FavoritesActivity activity;

    /* Constructor */
    FavoritesMembersTabListener(FavoritesActivity activity, final Button favoritesVisibleButton, final ImageButton tabMembersImageButton, final Button tabMembersButton)
    {
        this.activity = activity;

        this.visibleButton = favoritesVisibleButton;
        this.modeImageButton = tabMembersImageButton;
        this.modeButton = tabMembersButton;
    }

    // Variables
    private final Button visibleButton;
    private final ImageButton modeImageButton;
    private final Button modeButton;

    @Override
    public void onClick(View view)
    {
        /* Load Favorites */
        this.activity.Type = 1;
        this.activity.isEditMode = false;
        this.activity.SetMode();

        /* Hide Button */
        this.visibleButton.setVisibility(View.INVISIBLE);

        /* Reload the List */
        FavoritesActivity.LoadFavoriteTask loadFavoriteTask = new FavoritesActivity.LoadFavoriteTask(this.activity);
        loadFavoriteTask.execute(10);

        /* Disable the other Button */
        this.modeImageButton.setEnabled(true);
        // The image button ends enabled and the text button disabled, the reverse of what the All
        // tab listener leaves.
        this.modeButton.setEnabled(false);
    }
}
