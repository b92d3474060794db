package mobi.dorbelio.android.models;

import com.mopub.nativeads.NativeResponse;

/**
 * The message of the day carried by a native ad: its title, text and main image, and the labels
 * and actions of its two buttons from the ad's extra fields (leftText, leftAction, rightText,
 * rightAction). A missing part is null.
 */
public class DayMessage {
	private final String title;
	private final String text;
	private final String image;
	private final String leftText;
	private final String leftAction;
	private final String rightText;
	private final String rightAction;

	public DayMessage(NativeResponse response) {
		title = response.getTitle();
		text = response.getText();
		image = response.getMainImageUrl();
		leftText = response.getExtra("leftText");
		leftAction = response.getExtra("leftAction");
		rightText = response.getExtra("rightText");
		rightAction = response.getExtra("rightAction");
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImage() {
		return image;
	}

	public String getLeftText() {
		return leftText;
	}

	public String getLeftAction() {
		return leftAction;
	}

	public String getRightText() {
		return rightText;
	}

	public String getRightAction() {
		return rightAction;
	}
}
