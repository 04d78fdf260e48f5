/*
 * Displays a read-only list of Review rows, each showing the user, date, message and rating. The
 * view holder only looks up its four views, and binding copies the fields of the review at that
 * position into them. Rows do not respond to clicks.
 */
package co.solrilor.solrilor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.solrilor.solrilor.R;
import co.solrilor.solrilor.model.Review;

import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.CustomViewHolder> {
    List<Review> reviews;
    private Context mContext;

    public ReviewsAdapter(Context mContext, List<Review> reviews){
        this.reviews = reviews;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on review_item's root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item, null);
        CustomViewHolder customViewHolder = new CustomViewHolder(view);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewsAdapter.CustomViewHolder holder, int position) {
        // Each row reads its own review by position, so rows shown out of order would still show
        // the matching data.
        Review review = reviews.get(position);
        holder.username.setText(review.getUser());
        holder.date.setText(review.getDate());
        holder.message.setText(review.getMessage());
        // RatingBar takes a float, so getRating's value is shown as stars, including partial
        // stars.
        holder.rating.setRating(review.getRating());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (reviews!= null) ? reviews.size() : 0;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder  {
        protected TextView username;
        protected TextView date;
        protected TextView message;
        protected RatingBar rating;

        public CustomViewHolder(View view){
            super(view);
            this.username = view.findViewById(R.id.review_itemUsername);
            this.date = view.findViewById(R.id.review_itemDate);
            this.message = view.findViewById(R.id.review_itemMessage);
            this.rating = view.findViewById(R.id.review_itemRanking);
        }
    }
}
