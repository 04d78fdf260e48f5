/*
 * Pages through remote images, one page per URL in the array. Each page is inflated, filled by
 * Picasso and added to the container in instantiateItem, then removed in destroyItem. The page
 * view itself is the key that the pager compares in isViewFromObject.
 */
package co.solrilor.solrilor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import co.solrilor.solrilor.R;

import com.squareup.picasso.Picasso;

public class ImagesAdapter extends PagerAdapter {
    /**
     * Overwritten on each page created, so it only ever holds the most recent page's ImageView.
     */
    ImageView image;
    private Context context;
    private String[] images;
    private LayoutInflater inflater;

    public ImagesAdapter(Context context, String[] images) {
        this.context = context;
        this.images = images;
    }
    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return obj == v;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = inflater.inflate(R.layout.marker_image_item, container, false);
        image = v.findViewById(R.id.image_item);
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // If a URL fails to load, sin_imagen is shown instead.
        Picasso.get().load(images[position]).error(R.drawable.sin_imagen).into(image);
        container.addView(v);
        return v;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
