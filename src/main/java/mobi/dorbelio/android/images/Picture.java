package mobi.dorbelio.android.images;

/** A member's picture: its number, whether it is the small version, and where it is served. */
public class Picture {
	public int pictureNo;
	public boolean isSmall;
	public String url;
}
