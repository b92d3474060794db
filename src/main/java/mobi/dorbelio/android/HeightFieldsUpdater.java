/*
 * Runnable that reads the centimetre height field of the activity reached through the watcher and
 * rewrites the feet and inch fields from it. After those writes it attaches the weight, feet, inch
 * and height watchers to their fields.
 */
package mobi.dorbelio.android;

import org.project.common.tool.Numbers;

class HeightFieldsUpdater implements Runnable {
    final ProfileHeightCmWatcher holder;

    HeightFieldsUpdater(ProfileHeightCmWatcher watcher) {
        this.holder = watcher;
    }

    // Converts the centimetre height into feet and inches, then re-attaches the text watchers
    @Override
    public void run() {
        // The cast truncates: 180 cm / 2.54 = 70.87, giving 70 inches, shown as 5 feet and 10
        // inches.
        int totalInches = (int) (Numbers.getIntFromString(this.holder.activity.heightEditText.getText().toString()) / 2.54D);
        this.holder.activity.feetEditText.setText(totalInches / 12 + "");
        this.holder.activity.inchEditText.setText(totalInches % 12 + "");
        // Because the watchers are attached after the setText calls, the feet and inch writes
        // above reach no watcher if they were detached when this runs.
        this.holder.activity.weightEditText.addTextChangedListener(this.holder.activity.weightWatcher);
        this.holder.activity.feetEditText.addTextChangedListener(this.holder.activity.feetWatcher);
        this.holder.activity.inchEditText.addTextChangedListener(this.holder.activity.inchWatcher);
        this.holder.activity.heightEditText.addTextChangedListener(this.holder.activity.heightWatcher);
    }
}
