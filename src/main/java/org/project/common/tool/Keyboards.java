/*
 * Hides the soft keyboard for the window that holds a given EditText, through the system
 * InputMethodManager.
 */
package org.project.common.tool;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Keyboards
	{
		//Hide keyboard
		public static void hideKeyboard(Context context, EditText editText)
	    {
	        InputMethodManager inpMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Flags of 0 set no restriction on the hide request.
	        inpMgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	    }	
}
