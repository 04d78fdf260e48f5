/*
 * Maps a numeric marker type to the drawable resource ID of its icon through a single switch.
 * Types 1 to 33 each have an icon, and types 4 and 17 both use the climbing drawable. Any other
 * value, such as 0, a negative number, or 34 and above, falls through to the default marker
 * drawable.
 */
package co.solrilor.solrilor.model;

import co.solrilor.solrilor.R;

/**
 * This class handles drawable images for each marker type by reading the type of the marker.
 */
public class TipMarker {
    /**
     * The method is static and keeps no state, so it can be called without an instance. The result
     * is an R.drawable ID, ready for any code that takes a drawable resource ID.
     */
    public static int getImage(int type){
        // The starting value of 0 is always replaced, because every path through the switch,
        // default included, assigns image.
        int image = 0;
        switch (type) {
            case 1:
                image = R.drawable.bungee_jumping;
                break;
            case 2:
                image = R.drawable.canoping;
                break;
            case 3:
                image = R.drawable.cave;
                break;
            // Two labels share one branch, so getImage(4) and getImage(17) both return
            // R.drawable.climbing. That is why case 17 does not appear between 16 and 18.
            case 4: case 17:
                image = R.drawable.climbing;
                break;
            case 5:
                image = R.drawable.civing;
                break;
            case 6:
                image = R.drawable.flyboard;
                break;
            case 7:
                image = R.drawable.four_wheelers;
                break;
            case 8:
                image = R.drawable.hang_glider;
                break;
            case 9:
                image = R.drawable.hot_air_ballooning;
                break;
            case 10:
                image = R.drawable.horse_ride;
                break;
            case 11:
                image = R.drawable.jet_ski;
                break;
            case 12:
                image = R.drawable.kayak;
                break;
            case 13:
                image = R.drawable.kyle_surf;
                break;
            case 14:
                image = R.drawable.mountain_bike;
                break;
            case 15:
                image = R.drawable.paragliding;
                break;
            case 16:
                image = R.drawable.rafting;
                break;
            case 18:
                image = R.drawable.sky_diving;
                break;
            case 19:
                image = R.drawable.trekking;
                break;
            case 20:
                image = R.drawable.museum;
                break;
            case 21:
                image = R.drawable.park;
                break;
            case 22:
                image = R.drawable.monument;
                break;
            case 23:
                image = R.drawable.church;
                break;
            case 24:
                image = R.drawable.beach;
                break;
            case 25:
                image = R.drawable.lake;
                break;
            case 26:
                image = R.drawable.waterfall;
                break;
            case 27:
                image = R.drawable.cafe;
                break;
            case 28:
                image = R.drawable.restaurant;
                break;
            case 29:
                image = R.drawable.bar;
                break;
            case 30:
                image = R.drawable.disco;
                break;
            case 31:
                image = R.drawable.hotel;
                break;
            case 32:
                image = R.drawable.hostel;
                break;
            case 33:
                image = R.drawable.camping;
                break;
            // Catches every type outside 1 to 33; for example, getImage(40) returns
            // R.drawable.marker, so callers always get a usable drawable ID.
            default:
                image = R.drawable.marker;
        }
        return image;
    }
}
