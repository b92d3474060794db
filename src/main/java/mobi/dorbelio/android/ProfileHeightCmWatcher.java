package mobi.dorbelio.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the centimetre field: after each change it takes the four watchers off the fields and
 * posts HeightFieldsUpdater, which writes the height in feet and inches and puts them back, so
 * that write starts none of them.
 */
class ProfileHeightCmWatcher implements TextWatcher {
	final ProfileBasicActivity activity;

	ProfileHeightCmWatcher(ProfileBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.weightEditText.removeTextChangedListener(activity.weightWatcher);
		activity.feetEditText.removeTextChangedListener(activity.feetWatcher);
		activity.inchEditText.removeTextChangedListener(activity.inchWatcher);
		activity.heightEditText.removeTextChangedListener(activity.heightWatcher);
		activity.handler.post(new HeightFieldsUpdater(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
