/*
 * Hooks the clustering library's per-item callback to copy each item's drawable, title and snippet
 * into its marker options before the marker is added. Info windows can therefore read the same
 * title and snippet from the marker.
 */
package co.solrilor.solrilor.tools;

import android.content.Context;

import co.solrilor.solrilor.model.MarkerClusterItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/**
 * Draws each single place with its type's icon, title and snippet; clusters are drawn as the
 * library draws them.
 */
public class ClusterRender extends DefaultClusterRenderer<MarkerClusterItem> {

    public ClusterRender(Context context, GoogleMap map, ClusterManager<MarkerClusterItem> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(MarkerClusterItem item, MarkerOptions markerOptions) {
        // fromResource needs a valid drawable id; the item's image id is used without any check.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(item.getImage()))
                .title(item.getTitle())
                .snippet(item.getSnippet());
    }
}
