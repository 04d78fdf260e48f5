/*
 * Lists sports in card views, showing each sport's name in Spanish when the default locale's
 * language is "es" and in English otherwise, with its image loaded through Picasso. Tapping a card
 * starts SportActivity with the sport's code, localized name, latitude, longitude and zoom as
 * extras. Those extras are read from the list at the clicked position.
 */
package co.solrilor.solrilor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.solrilor.solrilor.R;
import co.solrilor.solrilor.activities.SportActivity;
import co.solrilor.solrilor.model.Sport;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * This adapter handles sport items and inflates the countries cardview.
 */

public class SportsAdapter extends RecyclerView.Adapter<SportsAdapter.CustomViewHolder> {
    /**
     * Every bind and click reads this list directly; a null list gives zero rows.
     */
    List<Sport> sports;
    private Context mContext;

    public SportsAdapter(Context context, List<Sport> sports) {
        this.sports = sports;
        this.mContext = context;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.country_cardview, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
        Locale locale = Locale.getDefault();
        String name= "";
        // Only the language code is compared, so any Spanish region, such as es-CO or es-ES, gets
        // the Spanish name.
        if (locale.getLanguage().equals("es")){
            name = sports.get(i).getNameSpanish();
        }else {
            name = sports.get(i).getNameEnglish();
        }
        customViewHolder.title.setText(name);
        //Linea para obtener la imagen y colocarla en la vista usando biblioteca Picasso
        Picasso.get().load(sports.get(i).getUrl()).resize(400, 220).centerCrop().error(R.drawable.sin_imagen).into(customViewHolder.image);
        customViewHolder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // The locale is read again at click time. The name sent as sportName follows the
                // default locale at the moment of the tap, not at bind time.
                Locale locale = Locale.getDefault();
                    Intent intent = new Intent(v.getContext(), SportActivity.class);
                    intent.putExtra("sport", sports.get(position).getCode());
                    if (locale.getLanguage().equals("es")){
                        intent.putExtra("sportName", sports.get(position).getNameSpanish());
                    }else {
                        intent.putExtra("sportName", sports.get(position).getNameEnglish());
                    }
                    intent.putExtra("lat", sports.get(position).getLat());
                    intent.putExtra("lon", sports.get(position).getLon());
                    intent.putExtra("zoom", sports.get(position).getZoom());
                    v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != sports ? sports.size() : 0);
    }

    //Manejo de los botones
    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        protected TextView title;
        protected ImageView image;
        protected ItemClickListener itemClickListener;

        public CustomViewHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.country_cardviewtitle);
            this.image=view.findViewById(R.id.country_cardview_image);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the click with the holder's current layout position. The listener is
            // replaced on each bind, so it reads the adapter's current sports list.
            this.itemClickListener.onItemClick(view, getLayoutPosition());
        }

        public void setItemClickListener(ItemClickListener ic)
        {
            this.itemClickListener=ic;
        }
    }
}
