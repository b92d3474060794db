/*
 * Carries one message between two members, with the sender's name, text, send date, an optional
 * picture number and a read flag.
 */
package mobi.dorbelio.android.classes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UserMessage
{
    public int MessageNo = -1;

    public int UserNoFrom = -1;
    public int UserNoTo = -1;

    public String FirstNameFrom = "";
    public String LastNameFrom = "";

    public String MessageText = "";

    public Date SendDate = null;

    public int PictureNo = -1;

    public boolean isRead = false;

    public String  PrintName()
    {
    	return this.FirstNameFrom + " " + this.LastNameFrom;
    }

    /**
     * SendDate starts as null and must be set before this is called; the output follows the
     * year/month/day pattern with zero-padded month and day.
     */
    public String PrintSendDate() {
    	DateFormat df = new SimpleDateFormat("yyyy/MM/dd");

    	// Use the device's default time zone
    	Calendar tc = Calendar.getInstance();
        TimeZone tz = tc.getTimeZone();
    	df.setTimeZone(tz);

    	return df.format(this.SendDate);
    }
}
