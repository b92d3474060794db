/*
 * Runs on the main looper and dispatches by what code, letting other threads trigger UI work. It
 * handles 1 progress, 2 task start, 3 text, 4 download start from a String array, 5 hide loading
 * and rebuild content, and 6 a PackageTask. Codes 2, 4, 5 and 6 read ViewState's activity or list
 * view, so those must be set first.
 */
package mobi.dorbelio.android.core.ui;

import android.os.Handler;
import android.os.Message;

import mobi.dorbelio.android.core.ActivityHelper;
import mobi.dorbelio.android.download.DownloadLauncher;
import mobi.dorbelio.android.core.util.DownloadUtils;
import mobi.dorbelio.android.core.util.PackageTask;

final  class MessageHandler extends  Handler
{
	MessageHandler() 
	{
		// Binding to the main looper makes handleMessage run on the UI thread whichever thread
		// creates this handler.
		super(android.os.Looper.getMainLooper());
	}
	public void handleMessage(Message aMessage) 
	{
		switch(aMessage.what)
		{
			case 1:
				DownloadLauncher.updateProgress(aMessage);
				break;
			case 2:
				DownloadLauncher.startTask(ViewState.activity, 1);
				break;
			case 3:
				DownloadUtils.showText((String)aMessage.obj);
				break;
			case 4:
				String[] theArgs = (String[])aMessage.obj;
				
				// The array needs at least four elements; element 2 is parsed as an integer, and
				// non-numeric text throws NumberFormatException.
				DownloadLauncher.startDownload(ViewState.activity, theArgs[0], Integer.valueOf(theArgs[2]), theArgs[3], theArgs[1]);
				break;

			case 5:
				ViewState.listView.hideLoading();
				ActivityHelper.setUpContent(ViewState.activity);	
				break;
				
			case 6:
				new PackageTask(ViewState.activity, ViewState.listView,(String[]) aMessage.obj).execute();		
				break;
		}
	}
}
