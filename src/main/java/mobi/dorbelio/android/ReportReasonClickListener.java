/*
 * Confirms the report-reason picker: it closes the dialog, stores the chosen reason on the
 * activity, and starts a ReportUserTask.
 */
package mobi.dorbelio.android;

import android.app.Dialog;
import android.view.View;

import kankan.wheel.widget.WheelView;

final class ReportReasonClickListener implements View.OnClickListener {
	final PictureViewActivity activity;
	private final Dialog dialog;
	private final WheelView wheelView;
	
	ReportReasonClickListener(PictureViewActivity pictureViewActivity,
			Dialog dialog, WheelView wheelView) {
		this.activity = pictureViewActivity;
		this.dialog = dialog;
		this.wheelView = wheelView;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		// Wheel items start at 0 while reasons start at 1, so the first item gives reason 1 and
		// the third gives reason 3. The value is set before the task is created.
		this.activity.mReportReason = (1 + this.wheelView.getCurrentItem());
		new PictureViewActivity.ReportUserTask(this.activity).execute(new Integer[] { 10 });
	}
}
