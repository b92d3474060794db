/*
 * Callback that receives the item an install event has just updated.
 */
package mobi.dorbelio.android.adapter;

import mobi.dorbelio.android.api2.ApiItem;

public interface PackageListener {

    void onItemUpdated(ApiItem item);
}
