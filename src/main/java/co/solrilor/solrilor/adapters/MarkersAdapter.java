/*
 * Shows Marker cards with name, price text, rounded distance and a Picasso image, and opens
 * MarkerActivity when one is tapped. The adapter is Filterable: getFilter lazily builds a single
 * MarkerFilter over filterList and this adapter. The constructor points markers and filterList at
 * the same list object, and the rows are bound from markers.
 */
package co.solrilor.solrilor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.solrilor.solrilor.R;
import co.solrilor.solrilor.activities.MarkerActivity;
import co.solrilor.solrilor.model.Marker;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MarkersAdapter extends RecyclerView.Adapter<MarkersAdapter.CustomViewHolder> implements Filterable {
    ArrayList<Marker> markers;
    MarkerFilter filter;
    ArrayList<Marker> filterList;
    private Context mContext;
    public MarkersAdapter(Context mContext, ArrayList<Marker> markers)
    {
        this.markers = markers;
        this.mContext = mContext;
        // Both fields start as the same list object, not two separate lists.
        this.filterList=markers;
    }
    @NonNull
    @Override
    public MarkersAdapter.CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_* attributes on the card's root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_cardview,null);
        MarkersAdapter.CustomViewHolder customViewHolder = new MarkersAdapter.CustomViewHolder(view);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MarkersAdapter.CustomViewHolder holder, int position) {
        String name  = markers.get(position).getName();
        String value = markers.get(position).getValue();
        double distance = markers.get(position).getDistance();
        holder.title.setText(name);
        holder.value.setText(value);
        // Distance is rounded to the nearest whole km: 2.5 gives 3, 2.4 gives 2. Only a positive
        // distance fills the label; any other leaves it blank.
        int kms= (int) Math.round(distance);
        if(distance>0)
            holder.pos.setText(Integer.toString(kms)+" Km");
        else
            holder.pos.setText("");
        // The image is resized to 450x350 and center-cropped, with sin_imagen shown if the load
        // fails.
        Picasso.get().load(markers.get(position).getUrlImage()).error(R.drawable.sin_imagen).resize(450,350).centerCrop().into(holder.image);
        // Rebinding replaces the listener, so a recycled holder opens its current marker.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(view.getContext(),MarkerActivity.class);
                intent.putExtra("markerLat",markers.get(position).getLat());
                intent.putExtra("markerLon",markers.get(position).getLon());
                intent.putExtra("markerCode",markers.get(position).getCode());
                intent.putExtra("markerName",markers.get(position).getName());
                // Carries the category code under the "markerType" key, as SportActivity does.
                intent.putExtra("markerType",markers.get(position).getCategory());
                view.getContext().startActivity(intent);

            }
        });
    }

    @Override
    public Filter getFilter() {
        // The filter is built on the first call and the same instance is returned afterwards.
        if(filter == null)
        {
            filter = new MarkerFilter(filterList, this);
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (markers!= null) ? markers.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView title;
        protected TextView value;
        protected ImageView image;
        protected TextView pos;
        protected ItemClickListener itemClickListener;
        public CustomViewHolder(View view){
            super(view);
            this.title = view.findViewById(R.id.city_cardviewtitle);
            this.value = view.findViewById(R.id.citycardviewvalue);
            this.image = view.findViewById(R.id.city_cardview_image);
            this.pos = view.findViewById(R.id.city_cardviewpos);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Sends a click on the whole card to the listener set during binding.
            itemClickListener.onItemClick(view, getLayoutPosition());
        }

        public void setItemClickListener(ItemClickListener itemClickListener){this.itemClickListener = itemClickListener;}

    }
}
