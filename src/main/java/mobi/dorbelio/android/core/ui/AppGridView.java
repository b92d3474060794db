/*
 * A GridView subclass that only forwards its context to the superclass.
 */
package mobi.dorbelio.android.core.ui;

import android.content.Context;
import android.widget.GridView;

public class AppGridView extends GridView 
{
	public AppGridView(Context context) 
	{
		super(context);
	}
}
