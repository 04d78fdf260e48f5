/*
 * Shows search results for cities and sports in a RecyclerView. Each row gets the item's name and
 * an image loaded with Picasso. Tapping a row opens CityActivity when the item's type is 2, or
 * SportActivity otherwise, passing code, name, latitude, longitude and zoom as extras. The
 * constructor stores the same list in both items and filterList, and getFilter hands filterList to
 * a single SearchFilter, created on first use, together with this adapter.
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

import androidx.recyclerview.widget.RecyclerView;

import co.solrilor.solrilor.R;
import co.solrilor.solrilor.activities.CityActivity;
import co.solrilor.solrilor.activities.SportActivity;
import co.solrilor.solrilor.model.ItemSearch;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * This adapter handles searched items of cities and sports.
 * Inflate the itiem and sets values.
 */

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.CustomViewHolder> implements Filterable {

     /**
      * getItemCount and onBindViewHolder read this list; a null value makes the adapter report
      * zero rows.
      */
     List<ItemSearch> items;
     private Context mContext;
     SearchFilter filter;
     /**
      * The filter receives this list. It is the same reference as items until something reassigns
      * one of them.
      */
     List<ItemSearch> filterList;

    public SearchAdapter(Context context, List<ItemSearch> items) {
        this.items = items;
        this.mContext = context;
        this.filterList = items;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, final int i) {
        String nombre = items.get(i).getName();
        viewHolder.title.setText(nombre);
        //Linea para obtener la imagen y colocarla en la vista usando biblioteca Picasso
        Picasso.get().load(items.get(i).getUrl()).error(R.drawable.sin_imagen).resize(300, 200).centerCrop().into(viewHolder.image);
        // The listener is set again on every bind. A recycled holder therefore reads from the
        // current items list, using the position it reports at click time.
        viewHolder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Type 2 sends the city extras. Every other type value, including unexpected ones,
                // goes to SportActivity with the sport extras.
                if (items.get(position).getType()==2) {
                    Intent intent = new Intent(v.getContext(), CityActivity.class);
                    intent.putExtra("city", items.get(position).getCode());
                    intent.putExtra("cityName", items.get(position).getName());
                    intent.putExtra("lat", items.get(position).getLat());
                    intent.putExtra("lon", items.get(position).getLon());
                    intent.putExtra("zoom", items.get(position).getZoom());
                    v.getContext().startActivity(intent);
                }else{
                    Intent intent = new Intent(v.getContext(), SportActivity.class);
                    intent.putExtra("sport", items.get(position).getCode());
                    intent.putExtra("sportName", items.get(position).getName());
                    intent.putExtra("lat", items.get(position).getLat());
                    intent.putExtra("lon", items.get(position).getLon());
                    intent.putExtra("zoom", items.get(position).getZoom());
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != items ? items.size() : 0);
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first call and reused afterwards. Later calls return that
        // same filter, built with whatever list filterList referenced at the first call.
        if (filter == null)
        {
            filter=new SearchFilter(filterList,this);
        }
        return filter;
    }

    //Enlace logico de los objetos
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView title;
        protected ImageView image;
        protected ItemClickListener itemClickListener;

        public CustomViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.nameTxt);
            this.image = view.findViewById(R.id.ImageViewItem);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position as currently laid out, and the listener
            // uses it to index items.
            this.itemClickListener.onItemClick(view, getLayoutPosition());
        }

        public void setItemClickListener(ItemClickListener ic) {
            this.itemClickListener = ic;
        }
    }
}
