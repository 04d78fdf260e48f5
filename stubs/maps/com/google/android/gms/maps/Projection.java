// Stand-in for Google Play services' maps (no Google Play services here): see README.md.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/** What a screen two 256-pixel tiles wide and high shows around the camera. */
public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera) {
        double half = 360 / Math.pow(2, camera.zoom);
        LatLng target = camera.target;
        visibleRegion = new VisibleRegion(new LatLngBounds(
                new LatLng(Math.max(-90, target.latitude - half), target.longitude - half),
                new LatLng(Math.min(90, target.latitude + half), target.longitude + half)));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
