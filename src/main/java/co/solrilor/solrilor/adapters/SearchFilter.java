/*
 * Runs Android's Filter over the search entries on the filter's background thread, then on publish
 * replaces the adapter's displayed list with the matches and redraws it. Both the text and each
 * name are lower-cased with the root locale before a substring test.
 */
package co.solrilor.solrilor.adapters;

import android.widget.Filter;

import co.solrilor.solrilor.model.ItemSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the cities and sports whose name contains the text, ignoring case. It always starts from
 * the full list it was built with.
 */
public class SearchFilter extends Filter {
    private List<ItemSearch> filterList;
    private SearchAdapter adapter;

    public SearchFilter(List<ItemSearch> filterList, SearchAdapter adapter) {
        this.filterList = filterList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // An empty text matches every entry, because "" is contained in any name; "BOG" matches
        // "Bogotá".
        String text = constraint.toString().toLowerCase(Locale.ROOT);
        List<ItemSearch> filtered = new ArrayList<>();
        for (ItemSearch item : filterList) {
            if (item.getName().toLowerCase(Locale.ROOT).contains(text)) {
                filtered.add(item);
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
        // A new list is published each time, so filterList itself is never changed here.
        adapter.items = (List<ItemSearch>) results.values;
        adapter.notifyDataSetChanged();
    }
}
