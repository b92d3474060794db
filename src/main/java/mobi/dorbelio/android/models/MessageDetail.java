package mobi.dorbelio.android.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.project.common.tool.Numbers;

/**
 * One message of a conversation, as the conversation request returns it: its number, its sender,
 * its text, its send date (GMT "yyyy-MM-dd HH:mm:ss" on the wire) and the picture of a picture
 * message (0 for a text).
 */
public class MessageDetail {
	protected int messageNo;
	protected int userNoFrom;
	protected String firstNameFrom;
	protected String message;
	protected Date sendDate;
	protected int pictureNo;

	public MessageDetail(JSONObject object) throws JSONException, ParseException {
		messageNo = Numbers.getIntFromString(object.getString("messageNo"));
		userNoFrom = Numbers.getIntFromString(object.getString("userNoFrom"));
		firstNameFrom = object.getString("firstName");
		message = object.getString("message");
		pictureNo = Numbers.getIntFromString(object.getString("pictureNo"));
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		df.setTimeZone(TimeZone.getTimeZone("GMT"));
		sendDate = df.parse(object.getString("sendDate"));
	}

	public int getMessageNo() {
		return messageNo;
	}

	public int getUserNoFrom() {
		return userNoFrom;
	}

	public String getFirstNameFrom() {
		return firstNameFrom;
	}

	public String getMessage() {
		return message;
	}

	public Date getSendDate() {
		return sendDate;
	}

	public int getPictureNo() {
		return pictureNo;
	}
}
