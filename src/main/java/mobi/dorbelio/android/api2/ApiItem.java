package mobi.dorbelio.android.api2;

/**
 * One offer as the ad server sends it. status: 2 or 3 downloaded but not installed, 4 installed.
 */
public class ApiItem {
	public String id;
	public String packageName;
	public String title;
	public String description;
	public String iconUrl;
	/** Address of the offer's package. */
	public String url;
	public int status;
	public int closeDelaySeconds;
}
