package co.solrilor.solrilor.model;

/**
 * A sport (a marker type) with its Spanish and English names, picture URL, map position and zoom.
 */
public class Sport {
    private int code;
    private String nameSpanish;
    private String nameEnglish;
    private String ulr;
    private double lat;
    private double lon;
    private int zoom;

    public Sport(int code, String nameSpanish, String nameEnglish, String ulr, double lat, double lon, int zoom) {
        this.code = code;
        this.nameSpanish = nameSpanish;
        this.nameEnglish = nameEnglish;
        this.ulr = ulr;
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

    public String getUlr() {
        return ulr;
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
