package mobi.dorbelio.android.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mobi.dorbelio.androidc.R;

/**
 * Shows the app's alerts: a non-cancelable dialog with the type's title and message and an OK
 * button that can close the activity. Background threads may call it; the dialog is shown on the
 * UI thread.
 */
public class AlertMessageFactory {
	public static void displayAlert(final Activity activity, final AlertMessageType type, final boolean finishOnOk) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing())
					return;
				AlertDialog dialog = new AlertDialog.Builder(activity).create();
				dialog.setTitle(getTitle(activity, type));
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage(getMessage(activity, type));
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						if (finishOnOk)
							activity.finish();
					}
				});
				dialog.show();
			}
		});
	}

	public static String getTitle(Context context, AlertMessageType type) {
		return getString(context, "alert_Title_" + type.name());
	}

	public static String getMessage(Context context, AlertMessageType type) {
		return getString(context, "alert_Message_" + type.name());
	}

	private static String getString(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
