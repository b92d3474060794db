/*
 * Fills the member view screen from the Member that MemberLoadTask stored on the activity, and is
 * posted to the activity's handler by that task once parsing is done. It sets the title, builds
 * one text block of name, location, distance, last login and info lines, then handles six picture
 * slots. For each slot with a positive picture number it starts an asynchronous AQuery load with a
 * slot-specific callback and, for every slot but the main one, a touch listener that opens the
 * picture. Slots without a picture are removed from the images container. The callbacks and
 * listeners reach the activity through this object's loadTask field.
 */
package mobi.dorbelio.android;

import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import mobi.dorbelio.android.classes.Utilities;
import mobi.dorbelio.android.images.Picture;
import mobi.dorbelio.androidc.R;

class MemberDetailsUpdater implements Runnable {

    /**
     * Package-visible so the picture callbacks and touch listeners can reach the activity and its
     * member through it.
     */
    final MemberLoadTask loadTask;

    MemberDetailsUpdater(MemberLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    public void run() {
        TextView txt = (TextView) loadTask.activity.findViewById(R.id.MemberView_TextView_Title);
        txt.setText(loadTask.activity.member.printName());

        // Units and the viewer's own position come from default shared preferences; a missing
        // isMetric reads as false and a missing position as latitude and longitude 0.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(loadTask.activity.getBaseContext());
        boolean isMetric = settings.getBoolean("isMetric", false);

        // The provider string only labels a Location built by hand from the stored coordinates.
        Location myLocation = new Location("MemberView");
        myLocation.setLatitude(settings.getFloat("Latitude", 0f));
        myLocation.setLongitude(settings.getFloat("Longitude", 0f));

        // The text is built with newlines and converted by Utilities.GetHTMLString before display;
        // the doubled newlines set the short and advanced info blocks apart from the basic lines.
        String str = loadTask.activity.member.printName() + "\n"
                + loadTask.activity.member.LocationText + "\n"
                + loadTask.activity.member.PrintDistanceFrom(loadTask.activity, myLocation, isMetric) + "\n"
                + loadTask.activity.member.PrintLastLogin(loadTask.activity) + "\n"
                + "\n"
                + loadTask.activity.member.PrintShortInfoLines(loadTask.activity, isMetric) + "\n"
                + "\n"
                + loadTask.activity.member.PrintAdvanceInfoLines(loadTask.activity);

        txt = (TextView) loadTask.activity.findViewById(R.id.MemberView_TextView_ProfileText);
        txt.setText(Utilities.GetHTMLString(str));

        // Container of the picture views; each slot without a picture is removed from it below.
        LinearLayout lnl = (LinearLayout) loadTask.activity.findViewById(R.id.MemberView_LinearLayout_ImagesContainer);

        ImageView imgMain = (ImageView) loadTask.activity.findViewById(R.id.MemberView_ImageView_Image);
        ImageView img1 = (ImageView) loadTask.activity.findViewById(R.id.MemberView_ImageView_Image1);
        ImageView img2 = (ImageView) loadTask.activity.findViewById(R.id.MemberView_ImageView_Image2);
        ImageView img3 = (ImageView) loadTask.activity.findViewById(R.id.MemberView_ImageView_Image3);
        ImageView imgPrivate1 = (ImageView) loadTask.activity.findViewById(R.id.MemberView_ImageView_Image4);
        ImageView imgPrivate2 = (ImageView) loadTask.activity.findViewById(R.id.MemberView_ImageView_Image5);

        // A picture number of 0 or less means the slot is empty. The main picture passes false as
        // the second initPicture argument, while the five other slots pass true.
        if (loadTask.activity.member.MainPictureNo() > 0) {
            Picture pic = Utilities.initPicture(loadTask.activity.member.MainPictureNo(), false);
            // Alpha is set here as well as in MainPictureCallback2, so the view is dimmed even
            // before the callback runs.
            imgMain.setAlpha(100);
            AQuery aq = new AQuery(imgMain);
            // The AQuery arguments after the URL are memory cache, file cache, target width and
            // fallback image; the callback decides how the bitmap is shown. The main image gets no
            // touch listener.
            aq.id(imgMain).image(pic.url, true, true, 0, 0, new MainPictureCallback2(this));
            imgMain.setVisibility(View.VISIBLE);
        } else {
            // removeViewInLayout drops the view without requesting a layout pass by itself.
            lnl.removeViewInLayout(imgMain);
        }

        // Each public slot follows one pattern: load with its callback, make the view visible and
        // attach a listener that opens PictureViewActivity for that picture number.
        if (loadTask.activity.member.PublicPicture1 > 0) {
            Picture pic = Utilities.initPicture(loadTask.activity.member.PublicPicture1, true);
            AQuery aq = new AQuery(img1);
            aq.id(img1).image(pic.url, true, true, 0, 0, new PublicPicture1ThumbnailCallback(this));
            img1.setVisibility(View.VISIBLE);
            img1.setOnTouchListener(new PublicPicture1TouchListener2(this));
        } else {
            lnl.removeViewInLayout(img1);
        }

        if (loadTask.activity.member.PublicPicture2 > 0) {
            Picture pic = Utilities.initPicture(loadTask.activity.member.PublicPicture2, true);
            AQuery aq = new AQuery(img2);
            aq.id(img2).image(pic.url, true, true, 0, 0, new PublicPicture2ThumbnailCallback(this));
            img2.setVisibility(View.VISIBLE);
            img2.setOnTouchListener(new PublicPicture2TouchListener2(this));
        } else {
            lnl.removeViewInLayout(img2);
        }

        if (loadTask.activity.member.PublicPicture3 > 0) {
            Picture pic = Utilities.initPicture(loadTask.activity.member.PublicPicture3, true);
            AQuery aq = new AQuery(img3);
            aq.id(img3).image(pic.url, true, true, 0, 0, new MemberPictureLoadCallback(this));
            img3.setVisibility(View.VISIBLE);
            img3.setOnTouchListener(new PublicPicture3TouchListener2(this));
        } else {
            lnl.removeViewInLayout(img3);
        }

        // Private pictures load under the same rule as public ones: only a positive picture number
        // is checked here.
        if (loadTask.activity.member.PrivatePicture1 > 0) {
            Picture pic = Utilities.initPicture(loadTask.activity.member.PrivatePicture1, true);
            AQuery aq = new AQuery(imgPrivate1);
            aq.id(imgPrivate1).image(pic.url, true, true, 0, 0, new MemberPictureLoadCallback2(this));
            imgPrivate1.setVisibility(View.VISIBLE);
            imgPrivate1.setOnTouchListener(new PrivatePicture1TouchListener(this));
        } else {
            lnl.removeViewInLayout(imgPrivate1);
        }

        if (loadTask.activity.member.PrivatePicture2 > 0) {
            Picture pic = Utilities.initPicture(loadTask.activity.member.PrivatePicture2, true);
            AQuery aq = new AQuery(imgPrivate2);
            aq.id(imgPrivate2).image(pic.url, true, true, 0, 0, new PrivatePicture2ThumbnailCallback(this));
            imgPrivate2.setVisibility(View.VISIBLE);
            imgPrivate2.setOnTouchListener(new PrivatePicture2TouchListener(this));
        } else {
            lnl.removeViewInLayout(imgPrivate2);
        }
    }
}
