/*
 * Checks the text a member profile displays. The last login is shown in its largest whole unit,
 * distance and short info follow the metric or imperial flag, and the ethnicity filter is built
 * from the filter preferences.
 */
package mobi.dorbelio.android.classes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.preference.PreferenceManager;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void lastLoginIsShownInTheLargestWholeUnit() {
		Member member = new Member();
		// 30 s shows as "30 sec"; 7300 s is 2 h 1 min 40 s and shows as "2 hrs"; one day plus 5 s
		// shows as "1 day", so smaller leftovers are dropped.
		member.LastLoginDate = new Date(System.currentTimeMillis() - 30 * 1000L);
		assertEquals("Online 30 sec ago", member.PrintLastLogin(context));
		member.LastLoginDate = new Date(System.currentTimeMillis() - 7300 * 1000L);
		assertEquals("Online 2 hrs ago", member.PrintLastLogin(context));
		member.LastLoginDate = new Date(System.currentTimeMillis() - 86400 * 1000L - 5000);
		assertEquals("Online 1 day ago", member.PrintLastLogin(context));
	}

	@Test
	public void distanceAndInfoFollowTheUnits() {
		Member member = new Member();
		member.Latitude = 52.0;
		member.Longitude = 13.0;
		// Both points are at 52 degrees north, 0.1 degree of longitude apart. The expected 6.87 km
		// matches 4.27 mi, since 6.87 / 1.609 ≈ 4.27.
		Location here = new Location("test");
		here.setLatitude(52.0);
		here.setLongitude(13.1);
		assertEquals("approx. 6.87 km away", member.PrintDistanceFrom(context, here, true));
		assertEquals("approx. 4.27 mi away", member.PrintDistanceFrom(context, here, false));

		member.Age = 30;
		member.HeightInCm = 180;
		member.HeightInInch = 71;
		member.WeightInKg = 80;
		member.WeightInLb = 176;
		member.Ethniciy = 2;
		// The flag picks metric lines in cm and kg or imperial ones; 71 inches prints as 5'11" and
		// weight as lbs, while the age and ethnicity lines stay the same.
		assertEquals("30 years old\n180 cm\n80 kg\nCaucasian", member.PrintShortInfoLines(context, true));
		assertEquals("30 years old\n5'11\"\n176 lbs\nCaucasian", member.PrintShortInfoLines(context, false));
	}

	@Test
	public void ethnicityFilter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Only the black and other filters are switched off here. The rest keep whatever values
		// the preferences already hold.
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean("filter_black", false).putBoolean("filter_other", false).commit();
		assertEquals("1,7", Utilities.getEthnicityFilter(activity));
	}
}
