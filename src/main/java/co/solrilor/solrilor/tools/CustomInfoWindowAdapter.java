/*
 * Fills a map marker's info window from custom_info_window, taking the title and snippet from the
 * marker. The picture URL is looked up in a map the caller shares, under a key made of the title,
 * latitude and longitude joined together. Picasso loads the picture into the image view and uses
 * the sin_imagen drawable on error.
 */
package co.solrilor.solrilor.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.solrilor.solrilor.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * A place's info window: its name, price and the image kept under name + lat + lon.
 */
public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;
    private HashMap<String, String> images;

    public CustomInfoWindowAdapter(Context context, HashMap<String, String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, so only the contents come from
        // getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        ((TextView) view.findViewById(R.id.info_window_title)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.info_window_snippet)).setText(marker.getSnippet());
        LatLng position = marker.getPosition();
        // The key is plain string concatenation of the doubles: "Park" with 4.6 and -74.08 gives
        // "Park4.6-74.08", so the caller must build its keys the same way. A key that is not in
        // the map gives a null URL.
        String url = images.get(marker.getTitle() + position.latitude + position.longitude);
        ImageView image = view.findViewById(R.id.info_window_image);
        Picasso.get().load(url).error(R.drawable.sin_imagen).into(image);
        return view;
    }
}
