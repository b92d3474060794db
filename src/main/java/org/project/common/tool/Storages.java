/*
 * Reports whether external storage is mounted writable; a read-only mount or any other state gives
 * false.
 */
package org.project.common.tool;

import android.os.Environment;

public class Storages {

	public static boolean isExternalStorageWork()

	{
		boolean isStorageOk = false;

		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED))

		{

			isStorageOk = true;

		}

		else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))

		{

		}

		return isStorageOk;
	}

}
