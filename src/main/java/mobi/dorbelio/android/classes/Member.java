/*
 * Holds one member's profile, picture numbers, position and login times as public fields, and
 * formats them into display strings using localized resources. Integer fields default to -1 or 0
 * to mean unset, which the completeness checks and formatters test for. Distances are measured
 * from the stored latitude and longitude to a given Location. Ethnicity is an index into the
 * shared array kept by Utilities.
 */
package mobi.dorbelio.android.classes;

import android.content.Context;
import android.location.Location;

import java.text.DecimalFormat;
import java.util.Date;

import mobi.dorbelio.androidc.R;

public class Member implements Comparable<Member>{
    public int UserNo = -1;

    public String Email = "";
    public String Password = "";

    public String FirstName = "";
    public String LastName = "";
    public int Age = -1;
    public int HeightInInch = -1;
    public int HeightInCm = -1;
    public int WeightInLb = -1;
    public int WeightInKg = -1;
    public int Ethniciy = -1;
    public String Detail = "";
    public String Activities = "";
    public String Interests = "";
    public String Music = "";
    public String Movies = "";
    public String Books = "";

    public int Scene = 0;

    public String ProfileText = "";

    public int PublicPicture1 = 0;
    public int PublicPicture2 = 0;
    public int PublicPicture3 = 0;

    public int PrivatePicture1 = 0;
    public int PrivatePicture2 = 0;

    public double Latitude = 0;
    public double Longitude = 0;

    public String LocationText = "";

    public Date LastLoginDate = null;
    public Date LastViewedDate = null;

    public boolean IsOnline = false;
    public boolean IsPrivatePictureUnlocked = false;

    /**
     * Only email and password must be non-empty; the other profile fields are not checked here.
     */
    public boolean IsCompleteAdvancedProfile() {
    	if (this.Email.length() > 0 && this.Password.length() > 0) {
    		return true;
    	}

    	return false;
    }

    /**
     * Heights and weights must exceed 1 in both unit systems, ethnicity must be set (0 counts as
     * set), and scene must be above 0.
     */
    public boolean IsCompleteProfile() {
    	if (this.Email.length() > 0 &&
    			this.Password.length() > 0 &&
    			this.FirstName.length() > 0 &&
    			this.LastName.length() > 0 &&
    			this.Age > 0 &&
    			this.HeightInCm > 1 &&
    			this.HeightInInch > 1 &&
    			this.WeightInKg > 1 &&
    			this.WeightInLb > 1 &&
    			this.Ethniciy >= 0 &&
    			this.ProfileText.length() > 0 &&
    			this.Scene > 0) {
    		return true;
    	}

    	return false;
    }

    /**
     * Returns the first positive public picture number in slot order, or 0 if none is set.
     */
    public int MainPictureNo() {
		if (this.PublicPicture1 > 0) {
			return this.PublicPicture1;
		}

		if (this.PublicPicture2 > 0) {
			return this.PublicPicture2;
		}

		if (this.PublicPicture3 > 0) {
			return this.PublicPicture3;
		}

		return 0;

    }

    /**
     * The About section is always included, even when ProfileText is empty; each other section
     * appears only when its text is non-empty.
     */
    public String PrintAdvanceInfoLines(Context context) {
    	String aboutText = "";

    	aboutText += context.getString(R.string.AboutMe) + ":\n" + this.ProfileText + "\n";

    	if (this.Activities.length() > 0) {
    		aboutText += "\n" + context.getString(R.string.Activities) + ":\n" + this.Activities + "\n";
    	}

    	if (this.Interests.length() > 0) {
    		aboutText += "\n" + context.getString(R.string.Interest) + ":\n" + this.Interests + "\n";
    	}

    	if (this.Music.length() > 0) {
    		aboutText += "\n" + context.getString(R.string.Music) + ":\n" + this.Music + "\n";
    	}

    	if (this.Movies.length() > 0) {
    		aboutText += "\n" + context.getString(R.string.Movies) + ":\n" + this.Movies + "\n";
    	}

    	if (this.Books.length() > 0) {
    		aboutText += "\n" + context.getString(R.string.Books) + ":\n" + this.Books + "\n";
    	}

    	return aboutText;
    }

    /**
     * distanceTo gives metres, which are divided by 1000 for km or by 1609.344 for miles and
     * rounded to two places. Without a location, a fixed 123.35 m is used, which prints 0.12 km or
     * 0.08 mi.
     */
    public String PrintDistanceFrom(Context context, Location location, boolean kilometers) {
    	double distance;
    	DecimalFormat decimalFormat = new DecimalFormat("#.##");

    	if (location != null) {
    		Location myLocation = new Location("Member");
    		myLocation.setLatitude(this.Latitude);
    		myLocation.setLongitude(this.Longitude);
    		distance = myLocation.distanceTo(location);
    	} else {
    		distance = 123.35;
    	}

    	if (kilometers) {
    		return context.getString(R.string.approx) + " " + decimalFormat.format(distance / 1000) + " " + context.getString(R.string.km_away);
    	} else {
    		return context.getString(R.string.approx) + " " + decimalFormat.format(distance / 1609.344) + " " + context.getString(R.string.mi_away);
    	}
    }

    /**
     * LastLoginDate starts as null and must be set before this is called. Elapsed whole seconds
     * choose the unit: 45 prints seconds, 300 prints 5 min, 3600 to 7199 print the one-hour text,
     * 18000 prints 5 hrs, 86400 to 172799 print the one-day text, and anything larger prints whole
     * days. A future date makes the value negative, which lands in the seconds branch.
     */
    public String PrintLastLogin(Context context) {
    	String lastLogin = context.getString(R.string.Online) + " ";
    	long time = (System.currentTimeMillis() - this.LastLoginDate.getTime()) / 1000;

    	if (time < 60) {
    		return lastLogin + time + " " + context.getString(R.string.sec_ago);
    	}

    	if (time < 3600) {
    		return lastLogin + (time / 60) + " " + context.getString(R.string.min_ago);
    	}

    	if (time / 3600 == 1) {
    		return lastLogin + context.getString(R.string.one_hr_ago);
    	}

    	if (time < 86400) {
    		return lastLogin + (time / 3600) + " " + context.getString(R.string.hrs_ago);
    	}

    	if (time / 86400 == 1) {
    		return lastLogin + context.getString(R.string.one_day_ago);
    	}

		return lastLogin + (time / 86400) + " " + context.getString(R.string.days_ago);
    }

    /**
     * Follows the same distance rules as PrintDistanceFrom, but adds plain km or mi suffixes
     * instead of localized text.
     */
    public String PrintShortDistanceFrom(Location location, boolean kilometers) {
    	double distance;
    	DecimalFormat decimalFormat = new DecimalFormat("#.##");

    	if (location != null) {
    		Location myLocation = new Location("Member");
    		myLocation.setLatitude(this.Latitude);
    		myLocation.setLongitude(this.Longitude);
    		distance = myLocation.distanceTo(location);
    	} else {
    		distance = 123.35;
    	}

    	if (kilometers) {
    		return decimalFormat.format(distance / 1000) + " km";
    	} else {
    		return decimalFormat.format(distance / 1609.344) + " mi";
    	}
    }

    /**
     * Ethniciy indexes the ethnicity array directly, so it must be 0 to 7; the -1 default throws.
     * Inches are split into feet and inches, so 70 prints 5'10".
     */
    public String PrintShortInfo(Context context, boolean metric) {
    	if (metric) {
			return this.Age + " " + context.getString(R.string.years_old) + " | " + this.HeightInCm + " cm | " + this.WeightInKg + " kg | " + Utilities.getEthnicityArray()[this.Ethniciy];
    	} else {
			return this.Age + " " + context.getString(R.string.years_old) + " | " + (this.HeightInInch / 12) + "'" + (this.HeightInInch % 12) + "\" | " + this.WeightInLb + " lbs | " + Utilities.getEthnicityArray()[this.Ethniciy];
    	}
	}



    /**
     * Returns an empty string when age, inches, pounds or ethnicity is unset; centimetres and
     * kilograms are not checked before the metric branch uses them.
     */
    public String PrintShortInfoLines(Context context, boolean metric) {
    	if (this.Age != -1 && this.HeightInInch != -1 && this.WeightInLb != -1 && this.Ethniciy != -1) {
	    	if (metric) {
				return this.Age + " " + context.getString(R.string.years_old) + "\n" + this.HeightInCm + " cm\n" + this.WeightInKg + " kg\n" + Utilities.getEthnicityArray()[this.Ethniciy];
	    	} else {
				return this.Age + " " + context.getString(R.string.years_old) + "\n" + (this.HeightInInch / 12) + "'" + (this.HeightInInch % 12) + "\"\n" + this.WeightInLb + " lbs\n" + Utilities.getEthnicityArray()[this.Ethniciy];
	    	}
    	}

    	return "";
	}

    /**
     * Orders members by first name using case-sensitive String ordering.
     */
    @Override
	public int compareTo(Member another) {
		return this.FirstName.compareTo(another.FirstName);
	}

    /**
     * Only latitude and longitude are set; the provider string is a fixed label.
     */
    public Location getLocation() {
    	Location location = new Location("MemberListViewActivity");
    	location.setLatitude(this.Latitude);
    	location.setLongitude(this.Longitude);

    	return location;
    }

    /**
     * Returns an empty string when either name part is null.
     */
    public String printName() {
    	String name = "";
    	if (this.FirstName != null && this.LastName != null) {
    		name = this.FirstName + " " + this.LastName;
    	}

    	return name;
    }
}
