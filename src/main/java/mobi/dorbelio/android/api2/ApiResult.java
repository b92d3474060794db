package mobi.dorbelio.android.api2;

/**
 * The result part of a server reply; code 0 means OK.
 */
public class ApiResult {
	public int code;
}
