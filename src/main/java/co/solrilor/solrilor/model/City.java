/*
 * City record that does not change after construction, built by MainActivity from the web
 * service's JSON; its fields also feed the city entries of the search list.
 */
package co.solrilor.solrilor.model;

/**
 * A city with its map position and zoom, and the URL of its picture.
 */
public class City {
    private int code;
    private String name;
    private double lat;
    private double lon;
    private int zoom;
    /**
     * Full image URL, already prefixed by MainActivity with the WebServices image base.
     */
    private String url;

    public City(int code, String name, double lat, double lon, int zoom, String url) {
        this.code = code;
        this.name = name;
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getZoom() {
        return zoom;
    }

    public String getUrl() {
        return url;
    }
}
