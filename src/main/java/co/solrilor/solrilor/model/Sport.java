/*
 * Sport record built by MainActivity from the web service that does not change after construction;
 * both names are kept so the search list can pick one by locale.
 */
package co.solrilor.solrilor.model;

/**
 * A sport (a marker type) with its Spanish and English names, picture URL, map position and zoom.
 */
public class Sport {
    private int code;
    private String nameSpanish;
    private String nameEnglish;
    /**
     * Full image URL, already prefixed with the WebServices marker-type image base.
     */
    private String url;
    private double lat;
    private double lon;
    private int zoom;

    public Sport(int code, String nameSpanish, String nameEnglish, String url, double lat, double lon, int zoom) {
        this.code = code;
        this.nameSpanish = nameSpanish;
        this.nameEnglish = nameEnglish;
        this.url = url;
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
    }

    public int getCode() {
        return code;
    }

    public String getNameSpanish() {
        return nameSpanish;
    }

    public String getNameEnglish() {
        return nameEnglish;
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
