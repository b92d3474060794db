/*
 * Feeds IndicatorGallery one ImageView per bitmap in items and uses the position as the item id.
 */
package mobi.dorbelio.android.viewer;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mobi.dorbelio.android.common.util.DrawableUtil;

class GalleryAdapter extends BaseAdapter {
    final IndicatorGallery gallery;
    /**
     * A raw list of Bitmap entries; null entries are allowed and show no image.
     */
    List items = new ArrayList();

    GalleryAdapter(IndicatorGallery gallery) {
        super();
        this.gallery = gallery;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        // The list is kept by reference, so IndicatorGallery.setBitmap can edit entries in place
        // and then notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup container) {
        ImageView imageView;
        // New views are squares of gallery.itemSize; a recycled view keeps its existing size and
        // scale settings.
        if (v == null) {
            imageView = new ImageView(gallery.getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new Gallery.LayoutParams(gallery.itemSize, gallery.itemSize));
        }else {
            imageView = (ImageView) v;
        }

        Bitmap photo = (Bitmap) items.get(position);
        // For a null entry nothing is set, so a recycled view still shows the image it had before.
        if (photo != null) {
            Drawable d = DrawableUtil.toDrawable(gallery.getContext(), photo);

            imageView.setImageDrawable(d);
        }

        return imageView;
    }
}
