// Stand-in for Google Play services' maps (no Google Play services here): see README.md.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** An icon: a drawable resource or a bitmap. */
public final class BitmapDescriptor {
    public final int resourceId;
    public final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
