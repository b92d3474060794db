package mobi.dorbelio.android.database;

import android.os.Handler;
import android.os.Message;

import mobi.dorbelio.android.service.Dispatcher;
import mobi.dorbelio.android.service.SettingsManager;
import mobi.dorbelio.android.downloads.common.AppUtils;

final class MessageHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		// -10 stores the current location; any other code goes to the Dispatcher with mode 2.
		switch (message.what) {
		case -10: {
			SettingsManager.getInstance(DbStore.context).savePosition(
					AppUtils.getLatitude(DbStore.context),
					AppUtils.getLongitude(DbStore.context));
			break;
		}
		default: {
			Dispatcher.getInstance().dispatch(DbStore.context, message.what,
					2);
		}
		}
	}

}
