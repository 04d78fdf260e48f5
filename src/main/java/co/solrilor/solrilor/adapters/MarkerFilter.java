package co.solrilor.solrilor.adapters;

import android.widget.Filter;

import co.solrilor.solrilor.model.Marker;

import java.util.ArrayList;

/**
 * Filters markers by category: the text "99" keeps all of them, any other number keeps that
 * category. It always starts from the full list it was built with.
 */
public class MarkerFilter extends Filter {
    private ArrayList<Marker> filterList;
    private MarkersAdapter adapter;

    public MarkerFilter(ArrayList<Marker> filterList, MarkersAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        int category = Integer.parseInt(constraint.toString());
        ArrayList<Marker> filtered = new ArrayList<>();
        for (Marker marker : filterList) {
            if (category == 99 || marker.getCategory() == category) {
                filtered.add(marker);
            }
        }
        FilterResults results = new FilterResults();
        results.values = filtered;
        results.count = filtered.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.markers = (ArrayList<Marker>) results.values;
        adapter.notifyDataSetChanged();
    }
}
