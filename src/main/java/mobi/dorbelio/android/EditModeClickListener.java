/*
 * Each click flips the inbox between edit mode and normal mode, based on the activity's current
 * isEditMode flag.
 */
package mobi.dorbelio.android;

import android.view.View;

class EditModeClickListener implements View.OnClickListener{
	final InboxActivity activity;
	
	EditModeClickListener(InboxActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.isEditMode)
			activity.setEditMode(false);
		else 
			activity.setEditMode(true);
	}
}
