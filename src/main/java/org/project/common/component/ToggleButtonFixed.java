package org.project.common.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import org.project.common.tool.Loger;

/**
 * Исправленная версия ToggleButton
 *
 */
public class ToggleButtonFixed extends CompoundButton {
	private float disabledAlpha;
	private Drawable toggleDrawable;
	
	private CharSequence textOff;
	private CharSequence textOn;
	
	public ToggleButtonFixed(Context context) {
		this(context, null);
	}
	
	public ToggleButtonFixed(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.buttonStyleToggle);
	}
	
	public ToggleButtonFixed(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ToggleButton toggleButton = new ToggleButton(context);
		textOn = toggleButton.getTextOn();
		textOff = toggleButton.getTextOff();
		updateText();
	}
	
	/**
	 * Update the button text based on the current checked state.
	 */
	private void updateText() {
		boolean checked = isChecked();
		if (checked && textOn != null) {
			setText(textOn);
		} else if (!checked && textOff != null) {
			setText(textOff);
		}
	}
	
	/**
	 * Searches the drawable for toggle drawable.
	 * 
	 * @param d drawable to search.
	 */
	private void findToggleDrawable(Drawable d) {
		if (d instanceof LayerDrawable) {
			toggleDrawable = ((LayerDrawable)d).findDrawableByLayerId(android.R.id.toggle);
		}
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (toggleDrawable != null) {
			toggleDrawable.setAlpha(isEnabled() ? 255 : (int)(255 * disabledAlpha));
		}
	}
	
	/**
	 * Returns the text that will be displayed when the button is in the unchecked state.
	 * 
	 * @return The text provided when the button is in the unchecked state.
	 */
	public CharSequence getTextOff() {
		return textOff;
	}
	
	/**
	 * Returns the text that will be displayed when the button is in the checked state.
	 * 
	 * @return The text provided when the button is in the checked state.
	 */
	public CharSequence getTextOn() {
		return textOn;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findToggleDrawable(getBackground());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Loger.LogI(this, " " + Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL);
		// На перечисленных моделях Samsung принудительно запрашиваем фокус при касании
	    if (("ja3gxx".equalsIgnoreCase(Build.PRODUCT) 
	    		|| "jflteuc".equalsIgnoreCase(Build.PRODUCT) 
				|| "GT-I9500".equalsIgnoreCase(Build.MODEL) 
				|| Build.MODEL.contains("SGH-I337") 
				|| Build.MODEL.contains("SGH-M919")
				|| Build.MODEL.contains("SCH-i545") 
				|| Build.MODEL.contains("SPH-L720")) 
				&& "samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
	        setFocusable(true);
	        requestFocusFromTouch();
	    }
	    return super.onTouchEvent(event);
	}
	
	@Override
	public void setBackgroundDrawable(Drawable d) {
		super.setBackgroundDrawable(d);
		findToggleDrawable(d);
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		updateText();
	}
	
	/**
	 * Sets the text for when the button is in the unchecked state.
	 * 
	 * @param textOff The text to use when the button is in the unchecked state.
	 */
	public void setTextOff(CharSequence textOff) {
		this.textOff = textOff;
	}
	
	/**
	 * Sets the text for when the button is in the checked state.
	 * 
	 * @param textOn The text to use when the button is in the checked state.
	 */
	public void setTextOn(CharSequence textOn) {
		this.textOn = textOn;
	}
	
}
