// Stand-in for Google Play services' maps (no Google Play services here): see stubs/README.md.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
