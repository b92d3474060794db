package mobi.dorbelio.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed weight and the unit it was typed in, which the unit switch listeners convert.
 */
class ProfileWeightWatcher implements TextWatcher {
	final ProfileBasicActivity activity;

	ProfileWeightWatcher(ProfileBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.pendingText = s.toString();
		activity.pendingFlag = activity.metricUnits;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
