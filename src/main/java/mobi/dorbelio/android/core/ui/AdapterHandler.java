/*
 * Handles messages for the adapter owned by AppListView: a what of 1 re-attaches the static
 * AppListView.adapter to the grid, and a String obj is recorded in that adapter's iconKeys as an
 * icon URL.
 */
package mobi.dorbelio.android.core.ui;

import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler {
	final AppListView parent;
	
	AdapterHandler(AppListView parent)
	{
		this.parent = parent;
		
	}
	
	public void handleMessage(Message aMessage) {
    	
        if (aMessage.what == 1 ) {
        	parent.gridView.setAdapter(AppListView.adapter);
        }
        if(aMessage != null && aMessage.obj != null && aMessage.obj instanceof String)
        {
        	String iconUrl = (String)aMessage.obj;
        	AppListView.adapter.iconKeys.put(iconUrl, 1);
        }
	}
}
