package mobi.dorbelio.android.adapter;

import mobi.dorbelio.android.api2.ApiItem;

/**
 * Told which offer was picked.
 */
public interface ResultListener {

    void onResult(ApiItem item);
}
