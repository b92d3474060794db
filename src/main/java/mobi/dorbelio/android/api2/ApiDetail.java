package mobi.dorbelio.android.api2;

/**
 * The texts of an offer's detail screen; size is in KB.
 */
public class ApiDetail {
	public String title;
	public String author;
	public String year;
	public String category;
	public int size;
	public String description;
}
