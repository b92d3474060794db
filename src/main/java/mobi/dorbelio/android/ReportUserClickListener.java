package mobi.dorbelio.android;

import android.content.DialogInterface;

/**
 * Dialog button handler that starts a ReportUserTask for the activity without touching
 * mReportReason, so whatever value the field already holds is left in place.
 */
final class ReportUserClickListener implements DialogInterface.OnClickListener {
	final PictureViewActivity activity;
	
	ReportUserClickListener(PictureViewActivity pictureViewActivity) {
		this.activity = pictureViewActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new PictureViewActivity.ReportUserTask(this.activity).execute(new Integer[] { 10 });
	}
}
