/*
 * A Button that logs the device product, manufacturer and model on each touch event. On a listed
 * set of Samsung products and models it also makes itself focusable and requests focus from touch,
 * and then hands the event to the standard Button handling. The shorter constructors chain into
 * the three-argument one, which supplies the toggle-button default style attribute.
 */
package org.project.common.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import org.project.common.tool.Loger;

/**
 * Кнопка, которая на отдельных моделях Samsung запрашивает фокус при касании.
 * 
 */
public class ButtonFixed extends Button {

	public ButtonFixed(Context context) {
		this(context, null);
	}

	public ButtonFixed(Context context, AttributeSet attrs) {
		// With no explicit style, the theme's toggle-button style is applied, not the plain button
		// style.
		this(context, attrs, android.R.attr.buttonStyleToggle);
	}

	public ButtonFixed(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		// This runs for every MotionEvent, including moves, not only for the first touch down.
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
	        // Reached only when the manufacturer is samsung, ignoring case, and one product or
	        // model check matches. The contains checks are case-sensitive. Focusability is set
	        // first because a view that is not focusable cannot take focus.
	        setFocusable(true);
	        requestFocusFromTouch();
	    }
	    // The focus request does not consume the event; the return value is always the superclass
	    // result.
	    return super.onTouchEvent(event);
	}

}
