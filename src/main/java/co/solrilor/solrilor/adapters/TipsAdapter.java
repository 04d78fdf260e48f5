/*
 * Shows a list of marker tip strings, binding each one into the marker_tips_text view of an
 * inflated marker_tips_item row; rows have no click handling.
 */
package co.solrilor.solrilor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.solrilor.solrilor.R;

import java.util.List;

/**
 * This adapter handles marker tips of each marker type and inflates item cardviews
 */

public class TipsAdapter extends RecyclerView.Adapter<TipsAdapter.CustomViewHolder> {
    /**
     * Rows come from this list in order; a null list yields zero rows rather than an exception.
     */
    List<String> tips;
    private Context mContext;

    public TipsAdapter(Context context, List<String> tips) {
        this.tips = tips;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.marker_tips_item, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
        // The string at position i is shown as it is, with no formatting or translation.
        String name = tips.get(i);
        customViewHolder.textView.setText(name);
    }

    @Override
    public int getItemCount() {
        return (null != tips ? tips.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView textView;

        public CustomViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(R.id.marker_tips_text);
        }
    }
}
