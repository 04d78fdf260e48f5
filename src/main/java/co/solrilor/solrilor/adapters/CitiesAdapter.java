/*
 * Shows a list of City cards, each with its name and a remote image loaded through Picasso.
 * Tapping a card opens CityActivity with that city's code, name, coordinates and zoom as extras.
 * Each view holder sends its clicks to a listener that onBindViewHolder attaches.
 */
package co.solrilor.solrilor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.solrilor.solrilor.R;
import co.solrilor.solrilor.activities.CityActivity;
import co.solrilor.solrilor.model.City;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.CustomViewHolder> {
    List<City> cities;
    private Context mContext;
    public CitiesAdapter(Context mContext, List<City> cities)
    {
        this.cities = cities;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the card's root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_cardview,null);
        CustomViewHolder customViewHolder = new CustomViewHolder(view);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder,final int position) {
        final String name = cities.get(position).getName();
        holder.title.setText(name);
        // The image is resized to 400x220 and center-cropped; if the load fails, sin_imagen is
        // shown instead.
        Picasso.get().load(cities.get(position).getUrl()).error(R.drawable.sin_imagen).resize(400,220).centerCrop().into(holder.image);
        // A new listener is set on every bind, so a recycled holder always opens its current city.
        holder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(view.getContext(),CityActivity.class);
                intent.putExtra("city",cities.get(position).getCode());
                intent.putExtra("cityName",cities.get(position).getName());
                intent.putExtra("lat",cities.get(position).getLat());
                intent.putExtra("lon",cities.get(position).getLon());
                intent.putExtra("zoom",cities.get(position).getZoom());
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (cities!= null) ? cities.size() : 0;
    }

    /**
     * Sends a click on the whole card to whichever ItemClickListener was last set.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView title;
        protected ImageView image;
        protected ItemClickListener itemClickListener;
        public CustomViewHolder(View view){
            super(view);
            this.title = view.findViewById(R.id.country_cardviewtitle);
            this.image = view.findViewById(R.id.country_cardview_image);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            itemClickListener.onItemClick(view, getLayoutPosition());
        }

        public void setItemClickListener(ItemClickListener itemClickListener){this.itemClickListener = itemClickListener;}

    }
}
