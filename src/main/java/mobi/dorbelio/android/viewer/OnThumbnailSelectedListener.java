/*
 * Callback that receives the index of the thumbnail button that was clicked.
 */
package mobi.dorbelio.android.viewer;

public interface OnThumbnailSelectedListener {
    public void onSelected(int position);
}
