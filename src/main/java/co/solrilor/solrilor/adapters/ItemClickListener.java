/*
 * Callback that view holders call with the clicked view and its position.
 */
package co.solrilor.solrilor.adapters;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
