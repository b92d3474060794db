package mobi.dorbelio.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the inch field: after each change it takes the four watchers off the fields and posts
 * UpdateHeightWithInchesRunnable, which writes the height in centimetres and puts them back, so
 * that write starts none of them.
 */
class ProfileInchWatcher implements TextWatcher {
	final ProfileBasicActivity activity;

	ProfileInchWatcher(ProfileBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.weightEditText.removeTextChangedListener(activity.weightWatcher);
		activity.feetEditText.removeTextChangedListener(activity.feetWatcher);
		activity.inchEditText.removeTextChangedListener(activity.inchWatcher);
		activity.heightEditText.removeTextChangedListener(activity.heightWatcher);
		activity.handler.post(new UpdateHeightWithInchesRunnable(this));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
