/*
 * Search entry that does not change after construction and gives a city or a sport one shape, so
 * that one list and one filter can hold both.
 */
package co.solrilor.solrilor.model;

/**
 * A search result: a city (type 2) or a sport (any other type), with what its screen needs.
 */
public class ItemSearch {
    /**
     * MainActivity sets 2 for cities and 1 for sports.
     */
    private int type;
    private int code;
    /**
     * For a sport, this is the name in the language chosen when the entry was built; the search
     * filter matches on it.
     */
    private String name;
    private String url;
    private double lat;
    private double lon;
    private int zoom;

    public ItemSearch(int type, int code, String name, String url, double lat, double lon, int zoom) {
        this.type = type;
        this.code = code;
        this.name = name;
        this.url = url;
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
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
}
