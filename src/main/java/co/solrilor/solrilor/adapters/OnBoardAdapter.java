/*
 * Feeds an onboarding ViewPager from a list of OnBoardItem, one page per item. Each page inflates
 * onboard_item and fills its image, header and description from the item. The inflated view is
 * both the page and the key that isViewFromObject matches.
 */
package co.solrilor.solrilor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import co.solrilor.solrilor.R;
import co.solrilor.solrilor.model.OnBoardItem;

import java.util.ArrayList;

public class OnBoardAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The empty list set here is replaced by the one passed to the constructor.
     */
    ArrayList<OnBoardItem> onBoardItems =new ArrayList<OnBoardItem>();

    public OnBoardAdapter(Context context,ArrayList<OnBoardItem> items){
        this.mContext =context;
        this.onBoardItems =items;
    }

    @Override
    public int getCount() {
        // The page count follows the current size of the list.
        return onBoardItems.size();
    }

    @Override
    public boolean isViewFromObject( View view,  Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position) {
        // Inflated without attaching, because instantiateItem must add the page to the container
        // itself, as it does at the end.
        View view = LayoutInflater.from(mContext).inflate(R.layout.onboard_item,container,false);
        //Get item
        OnBoardItem item = onBoardItems.get(position);
        //get image
        ImageView iv_onboard = view.findViewById(R.id.iv_onboard);
        // getImageID must return a drawable resource id for setImageResource.
        iv_onboard.setImageResource(item.getImageID());

        //get header
        TextView tv_head = view.findViewById(R.id.tv_header);
        tv_head.setText(item.getTitle());

        //get Description
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        tv_desc.setText(item.getDescription());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem( ViewGroup container, int position,  Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((LinearLayout)object);
    }
}
