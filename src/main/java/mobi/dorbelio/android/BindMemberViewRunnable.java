/*
 * Fills the match finder screen with task.activity.member: it builds the text block, shows the
 * main picture and up to three public thumbnails, and re-enables the three rating buttons.
 * Distances are measured from the latitude and longitude kept in shared preferences. Each picture
 * loads asynchronously through AQuery with its own BitmapAjaxCallback. Because it changes views,
 * it has to run on the UI thread.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.android.images.Picture;
import mobi.dorbelio.androidc.R;

class BindMemberViewRunnable implements Runnable {
	final MatchFinderActivity.MatchFindingTask task;

	BindMemberViewRunnable(MatchFinderActivity.MatchFindingTask parent) {
		super();
		this.task = parent;
	}

	public void run() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(task.activity.getBaseContext());
		// When unset, isMetric is false and the reference point is latitude 0, longitude 0, so the
		// distance line is measured from there.
		boolean isMetric = prefs.getBoolean("isMetric", false);
		Location myLocation = new Location("MatchFinder");
		myLocation.setLatitude(prefs.getFloat("Latitude", 0.0f));
		myLocation.setLongitude(prefs.getFloat("Longitude", 0.0f));
		// Lines are joined with newlines, with blank lines around the short and advanced info
		// groups, and the whole string passes through Utilities.GetHTMLString before display.
		String message = task.activity.member.printName() + "\n"
				+ task.activity.member.LocationText + "\n"
				+ task.activity.member.PrintDistanceFrom(task.activity, myLocation, isMetric)
				+ "\n" + task.activity.member.PrintLastLogin(task.activity) + "\n\n"
				+ task.activity.member.PrintShortInfoLines(task.activity, isMetric)
				+ "\n\n" + task.activity.member.PrintAdvanceInfoLines(task.activity);
		TextView textViewTmp = (TextView) task.activity
				.findViewById(R.id.MatchFinder_TextView_MainText);
		textViewTmp.setText(Utilities.GetHTMLString(message));
		textViewTmp.setGravity(Gravity.RIGHT);
		TextView txtView = (TextView) task.activity
				.findViewById(R.id.MatchFinder_TextView_RatedEveryOne);
		// Undoes the empty state (ShowNoMoreMatchesRunnable) in case it was shown earlier.
		txtView.setVisibility(TextView.GONE);
		textViewTmp.setVisibility(TextView.VISIBLE);
		task.activity.findViewById(R.id.MemberView_ImageView_Image).setVisibility(ImageView.VISIBLE);
		// Buttons are enabled here because ShowNoMoreMatchesRunnable disables them when no member
		// is left.
		task.activity.findViewById(R.id.MatchFinder_Button_Interested).setEnabled(true);
		task.activity.findViewById(R.id.MatchFinder_Button_Skip).setEnabled(true);
		task.activity.findViewById(R.id.MatchFinder_Button_NotInterested).setEnabled(true);

		// No request is made when MainPictureNo is 0 or less, and the image view is cleared.
		if (task.activity.member.MainPictureNo() > 0) {
			ImageView imgView = (ImageView) task.activity
					.findViewById(R.id.MemberView_ImageView_Image);

			// AQuery image arguments: memory and file caching on, target width 0, no fallback
			// resource; MainPictureCallback then sets scaling and transparency.
			AQuery aq = new AQuery(imgView).id(imgView);
			aq.image(Utilities.initPicture(
					task.activity.member.MainPictureNo(), false).url, true, true, 0, 0,
					new MainPictureCallback(this));

		} else {
			// Clearing keeps a picture from the previous member from staying on screen.
			new AQuery(task.activity).id(R.id.MemberView_ImageView_Image).clear();
		}

		LinearLayout layoutImages = (LinearLayout) this.task.activity
				.findViewById(R.id.MatchFinder_LinearLayout_ImagesContainer);
		layoutImages.setVisibility(LinearLayout.VISIBLE);

		ImageView imgView1 = (ImageView) this.task.activity
				.findViewById(R.id.MatchFinder_ImageView_Image1);
		ImageView imgView2 = (ImageView) this.task.activity
				.findViewById(R.id.MatchFinder_ImageView_Image2);
		ImageView imgView3 = (ImageView) this.task.activity
				.findViewById(R.id.MatchFinder_ImageView_Image3);

		// Each of the three slots follows one rule: a picture number above 0 loads its thumbnail,
		// shows the view and attaches a touch listener, while 0 or less sets GONE so it takes no
		// space. For example PublicPicture1 = 5, PublicPicture2 = 0, PublicPicture3 = 9 shows only
		// the first and third views.
		if (task.activity.member.PublicPicture1 > 0) {
			Picture pic = Utilities.initPicture(
					task.activity.member.PublicPicture1, true);

			AQuery aq = new AQuery(imgView1).id(imgView1);
			aq.image(pic.url, true, true, 0, 0, new PublicPictureCallback(this));

			imgView1.setVisibility(ImageView.VISIBLE);
			imgView1.setOnTouchListener(new PublicPicture1TouchListener(this));
		} else {
			imgView1.setVisibility(ImageView.GONE);
		}

		if (task.activity.member.PublicPicture2 > 0) {
			Picture pic = Utilities.initPicture(
					task.activity.member.PublicPicture2, true);
			AQuery aq = new AQuery(imgView2).id(imgView2);
			// Unlike slot one, this slot's bitmap goes to PictureThumbnailCallback, and slot three
			// uses ListThumbnailCallback.
			aq.image(pic.url, true, true, 0, 0, new PictureThumbnailCallback(this));

			imgView2.setVisibility(ImageView.VISIBLE);
			imgView2.setOnTouchListener(new PublicPicture2TouchListener(this));
		} else {
			imgView2.setVisibility(ImageView.GONE);
		}

		if (task.activity.member.PublicPicture3 > 0) {
			Picture pic = Utilities.initPicture(
					task.activity.member.PublicPicture3, true);

			AQuery aq = new AQuery(imgView3).id(imgView3);
			aq.image(pic.url, true, true, 0, 0, new ListThumbnailCallback(this));
			imgView3.setVisibility(ImageView.VISIBLE);
			imgView3.setOnTouchListener(new PublicPicture3TouchListener(this));
		} else {
			imgView3.setVisibility(ImageView.GONE);
		}
	}
}
