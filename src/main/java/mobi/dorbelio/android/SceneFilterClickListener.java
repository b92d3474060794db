/*
 * Item click handler for the scene filter list. It stores the list's checked position as
 * filter_scene in the default preferences. It sets Constants.configChanged when filtering is
 * active and then finishes the activity.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import mobi.dorbelio.android.classes.Constants;

class SceneFilterClickListener implements AdapterView.OnItemClickListener {
    final SceneSelectorActivity activity;
    private final ListView listView;

    SceneFilterClickListener(SceneSelectorActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity.getBaseContext());
        SharedPreferences.Editor editor = preferences.edit();
        // The stored ListView's checked position is saved rather than the clicked position
        // argument. With no checked item this is ListView.INVALID_POSITION, -1.
        editor.putInt("filter_scene", this.listView.getCheckedItemPosition());
        editor.commit();
        // filter_active defaults to true, so a missing preference still raises configChanged.
        if (preferences.getBoolean("filter_active", true)) {
            Constants.configChanged = true;
        }

        this.activity.finish();
    }
}
