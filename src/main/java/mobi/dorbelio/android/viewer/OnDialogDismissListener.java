/*
 * Callback fired by TimedDialog after a back press dismisses it.
 */
package mobi.dorbelio.android.viewer;

public interface OnDialogDismissListener {
	public void onDismiss();
}
