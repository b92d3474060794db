/*
 * Holds label arrays for ethnicity and scene, stream copying, text-to-HTML conversion, a
 * preference-based ethnicity filter and picture setup. The label arrays are static and start with
 * English text. Constructing an instance replaces their contents with localized strings, so later
 * getters return the most recently loaded labels. Array positions serve as codes elsewhere, so
 * ethnicity indexes 0 to 7 must keep the order that getEthnicityFilter uses.
 */
package mobi.dorbelio.android.classes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.dorbelio.android.images.Picture;
import mobi.dorbelio.androidc.R;

public class Utilities {
	private static String[] ethnicityArray = { "Asian", "Black", "Caucasian", "Latino", "Middle Eastern", "Mixed", "Pacific Islander", "Other" };

	/**
	 * toArray fills the passed array in place when the list has the same length (8, 6 and 7 here),
	 * so the static arrays keep their identity. A longer list would get a new array, and a shorter
	 * one would leave a null after the last label.
	 */
	public Utilities(Context context) {
		ArrayList<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.Asian));
		list.add(context.getString(R.string.Black));
		list.add(context.getString(R.string.Caucasian));
		list.add(context.getString(R.string.Latin));
		list.add(context.getString(R.string.MiddleEeastren));
		list.add(context.getString(R.string.Mixed));
		list.add(context.getString(R.string.pacific_islander));
		list.add(context.getString(R.string.Other));

		ethnicityArray = list.toArray(ethnicityArray);

		list = new ArrayList<String>();
		list.add(context.getString(R.string.Twinks));
		list.add(context.getString(R.string.Bears));
		list.add(context.getString(R.string.BigMuscles));
		list.add(context.getString(R.string.LTR));
		list.add(context.getString(R.string.StrictlyFriends));
		list.add(context.getString(R.string.BiStraightCurious));

		sceneArray = list.toArray(sceneArray);

		// Prepending the All label makes sceneAllArray the scene list shifted by one position.
		list.add(0, context.getString(R.string.All));

		sceneAllArray = list.toArray(sceneAllArray);
    }

	private static String[] sceneArray = { "Twinks", "Bears", "Big Muscles", "LTR", "Strictly Friends", "Bi/Straight-curious" };
	private static String[] sceneAllArray = { "All", "Twinks", "Bears", "Big Muscles", "LTR", "Strictly Friends", "Bi/Straight-curious" };

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed or flushed here,
	 * and an IOException is rethrown as an unchecked exception.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
    	final int buffer_size=1024;
    	try
    	{
    		byte[] bytes=new byte[buffer_size];
    		for(;;)
    		{
    			int count=is.read(bytes, 0, buffer_size);
    			if(count==-1)
    				break;
    			os.write(bytes, 0, count);
    		}
    	}
    	catch(IOException ex){
			throw new RuntimeException(ex);
		}
    }

	public static String GetHTMLString(String text)
    {
        if (text != null)
        {
            // CRLF is replaced before lone CR and LF, so one line break becomes one <br/> rather
            // than two. Html.fromHtml then parses the markup, and toString returns the rendered
            // plain text.
            String htmlStr = text.replace("\r\n", "<br/>");
            htmlStr = htmlStr.replace("\n\r", "<br/>");
            htmlStr = htmlStr.replace("\r", "<br/>");
            htmlStr = htmlStr.replace("\n", "<br/>");
            return Html.fromHtml(htmlStr).toString();
        }

        return "";
    }

	public static String[] getEthnicityArray() {
		return ethnicityArray;
	}

	/**
	 * Builds a comma-separated list of indexes for ethnicities whose filter preference is turned
	 * off; a missing preference counts as on. With only Asian and Mixed off, the result is 0,5;
	 * with all of them on, it is empty.
	 */
	public static String getEthnicityFilter(Activity activity) {
    	SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());


        StringBuilder filter = new StringBuilder();

        if (!mPrefs.getBoolean("filter_asian", true)) {
        	if (filter.length() > 0) {
        		filter.append(",");
        	}

        	filter.append("0");
        }

        if (!mPrefs.getBoolean("filter_black", true)) {
        	if (filter.length() > 0) {
        		filter.append(",");
        	}

        	filter.append("1");
        }


        if (!mPrefs.getBoolean("filter_caucasian", true)) {
        	if (filter.length() > 0) {
        		filter.append(",");
        	}

        	filter.append("2");
        }

        if (!mPrefs.getBoolean("filter_latino", true)) {
        	if (filter.length() > 0) {
        		filter.append(",");
        	}

        	filter.append("3");
        }

        if (!mPrefs.getBoolean("filter_middle_eastern", true)) {
        	if (filter.length() > 0) {
        		filter.append(",");
        	}

        	filter.append("4");
        }

        if (!mPrefs.getBoolean("filter_mixed", true)) {
        	if (filter.length() > 0) {
        		filter.append(",");
        	}

        	filter.append("5");
        }

        if (!mPrefs.getBoolean("filter_pacific_islander", true)) {
        	if (filter.length() > 0) {
        		filter.append(",");
        	}

        	filter.append("6");
        }

        if (!mPrefs.getBoolean("filter_other", true)) {
        	if (filter.length() > 0) {
        		filter.append(",");
        	}

        	filter.append("7");
        }

        return filter.toString();
    }

	public static String[] getSceneAllArray() {
		return sceneAllArray;
	}

	public static String[] getSceneArray() {
		return sceneArray;
	}

	/**
	 * The URL is the base from Constants plus the number, with an s suffix for the small size, so
	 * small picture 42 ends in 42s.
	 */
	public static Picture initPicture(int pictureNo, boolean isSmall) {
		Picture picture = new Picture();
		picture.isSmall = isSmall;
		picture.pictureNo = pictureNo;
		picture.url = Constants.pictureUrl() + pictureNo + (isSmall ? "s" : "");

		return picture;
	}

	public static String textToHtmlConvertingURLsToLinks(String text) {
		if (text != null) {
			Pattern pattern = Pattern.compile("\\swww.");
			Matcher matcher = pattern.matcher(text);
			text = matcher.replaceAll(" http://www.");

			pattern = Pattern.compile("(\\w*\\.*\\-*\\w*)@(\\w+\\.)(\\w+)(\\.\\w+)*");
			matcher = pattern.matcher(text);
			text = matcher.replaceAll("<a href='mailto:$1@$2$3$4'>$1@$2$3$4</a>");

			pattern = Pattern.compile("\\b(http(s?)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])");
			matcher = pattern.matcher(text);


			String res = text;
			int from = 0;

			// Matches are found in text but spliced into res at the first occurrence of the same
			// string after the link made last. Any exception skips that match and leaves res as it
			// was.
			while (matcher.find()) {
				try {
					String line = text.substring(matcher.start(), matcher.end());
					int urlLength = matcher.end() - matcher.start();
					int idx = res.indexOf(line, from);
					// rest counts the characters after the URL, so res.length() - rest after
					// splicing is the end of the inserted markup, and the next search starts
					// there. Example: with 10 characters after the URL, from becomes the position
					// 10 before the end of res.
					int rest = res.length() - idx - urlLength;

					if (line.endsWith(".png") || line.endsWith(".jpg") || line.endsWith(".jpeg") || line.endsWith(".gif")) {
						res = res.substring(0, idx) + "<a href='" + line + "'><img src='" + line + "' alt='' width='64'></a>" + res.substring(idx + urlLength);
					} else {
						res = res.substring(0, idx) + "<a href='" + line + "'>" + line + "</a>" + res.substring(idx + urlLength);
					}
					from = res.length() - rest;
				} catch (Exception ignored) {

				}
			}

			return res;
		}

		return text;
	}
}
