// Stand-in for Google Play services' maps (no Google Play services here): see README.md.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
