/*
 * Holder for one place whose fields are set one by one through setters; MarkerFilter picks places
 * by its category.
 */
package co.solrilor.solrilor.model;

/**
 * A place: its code, name, type (TipMarker), category (1 do, 2 see, 3 sleep, 4 eat), city,
 * position, distance in km, image URL and price text.
 */
public class Marker {
    private int code;
    private String name;
    private int type;
    /**
     * MarkerFilter compares this with the number it is given, except that 99 there keeps every
     * place whatever this value is.
     */
    private int category;
    private int cityCode;
    private double lat;
    private double lon;
    /**
     * Stored as given; this class does not compute it from lat and lon.
     */
    private double distance;
    private String urlImage;
    /**
     * Kept as a string, so the price text stays in whatever form it was set.
     */
    private String value;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
