package mobi.dorbelio.android.database;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mobi.dorbelio.android.service.Dispatcher;
import mobi.dorbelio.android.service.SettingsManager;
import mobi.dorbelio.android.service.util.AppUtils;

final class MessageHandler extends Handler {
	// DbStore may first be touched on a download thread, which has no looper of its own.
	MessageHandler() {
		super(Looper.getMainLooper());
	}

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
