/*
 * Static checks for profile input; each returns true when a value is within its allowed length or
 * numeric range. The string checks call length(), so a null argument throws instead of returning
 * false.
 */
package mobi.dorbelio.android.classes;

import java.util.regex.Pattern;

public class Validator {
	public static boolean ValidateActivities(String activities) {
		return activities.length() <= 1000;
	}
	
	public static boolean ValidateAge(int age) {
		return age >= 18 && age <= 99;
	}
	
	public static boolean ValidateBooks(String books) {
		return books.length() <= 1000;
	}
	
	public static boolean ValidateDetail(String detail) {
		return detail.length() <= 2000;
	}
	
	/**
	 * Requires a local part of letters, digits and the listed symbols with single dots between
	 * parts, then an @, then at least two dot-separated domain labels that neither start nor end
	 * with a hyphen.
	 */
	public static boolean ValidateEmail(String email) {
		return Pattern.matches("[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?", email);
	}
	
	public static boolean ValidateEthnicity(int ethnicity) {
		return ethnicity >= 0 && ethnicity < Utilities.getEthnicityArray().length;
	}
	
	/**
	 * Accepts 1 to 272 centimetres when metric and 1 to 107 inches otherwise; ValidateWeight
	 * follows the same shape with 227 kg or 500 lb.
	 */
	public static boolean ValidateHeight(float height, boolean metric) {
		return (metric && height >= 1 && height <= 272) || (!metric && height >= 1 && height <= 107);
	}
	
	public static boolean ValidateInterests(String interests) {
		return interests.length() <= 1000;
	}
	
	public static boolean ValidateLocation(String location) {
		return location.length() <= 200;
	}
	
	public static boolean ValidateMovies(String movies) {
		return movies.length() <= 1000;
	}
	
	public static boolean ValidateMusic(String music) {
		return music.length() <= 1000;
	}
	
	public static boolean ValidateName(String name) {
		return name.length() > 0 && name.length() <= 20;
	}
	
	/**
	 * Accepts 5 to 10 characters.
	 */
	public static boolean ValidatePassword(String password) {
		return password.length() > 4 && password.length() <= 10;
	}
	
	/**
	 * Accepts 0, while Member.IsCompleteProfile requires a scene above 0.
	 */
	public static boolean ValidateScene(int scene) {
		return scene >= 0;
	}
	
	public static boolean ValidateWeight(float weight, boolean metric) {
		return (metric && weight >= 1 && weight <= 227) || (!metric && weight >= 1 && weight <= 500);
	}
}
