/*
 * Item for the map clustering library that does not change after construction: the library places
 * it by getPosition and shows getTitle and getSnippet. ClusterRender draws it with the drawable
 * named by getImage.
 */
package co.solrilor.solrilor.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A place on the clustered map: code, title, snippet (the price text), position, the TipMarker
 * icon and the category.
 */
public class MarkerClusterItem implements ClusterItem {
    private int code;
    private String title;
    private String snippet;
    private double lat;
    private double lon;
    /**
     * A drawable resource id, which ClusterRender passes to BitmapDescriptorFactory.fromResource.
     */
    private int image;
    private int category;

    public MarkerClusterItem(int code, String title, String snippet, double lat, double lon, int image, int category) {
        this.code = code;
        this.title = title;
        this.snippet = snippet;
        this.lat = lat;
        this.lon = lon;
        this.image = image;
        this.category = category;
    }

    @Override
    public LatLng getPosition() {
        // Each call builds a new LatLng from the stored lat and lon.
        return new LatLng(lat, lon);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    public int getCode() {
        return code;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getImage() {
        return image;
    }

    public int getCategory() {
        return category;
    }
}
