/*
 * Supplies ViewPager pages of nearby eats businesses. Each page shows a logo, the name, the
 * address and country, the review count and, when there is a promotion, its percentage.
 * instantiateItem builds and attaches the page for a position, and destroyItem removes it.
 * getPageWidth makes each page a third of the pager width, so about three show side by side. Taps
 * on a page's image are passed with the page position to an optional OnPagerItemClickListener.
 */
package com.garvorio.eats.listing.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garvorio.R;
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class EatsNearByViewPagerAdapter extends PagerAdapter {
    /**
     * The pages are the inflated views themselves, so a view matches its key object only by
     * identity.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return nearbyList == null ? 0 : nearbyList.size();
    }

    private Activity context;
    private ArrayList<BusinessListDto> nearbyList;
    private OnPagerItemClickListener onPagerItemClickListener;
    public EatsNearByViewPagerAdapter(Activity context,ArrayList<BusinessListDto> nearbyList,boolean isPreview) {
        this.context = context;
        this.nearbyList = nearbyList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflating with attachToRoot set to false leaves attaching to the explicit addView calls
        // below.
        View view = context.getLayoutInflater().inflate(R.layout.directory_list_viewpager_slider, container, false);
        TextView tv_reviews, tv_title, tv_desc, tv_rating;
        ImageView image;
        image = view.findViewById(R.id.image);
        tv_title = view.findViewById(R.id.tv_title);
        tv_reviews = view.findViewById(R.id.tv_reviews);
        tv_desc = view.findViewById(R.id.tv_desc);
        tv_rating = view.findViewById(R.id.tv_rating);
        try {
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.sample_local_img));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional, and taps are ignored until one is set.
                    if (onPagerItemClickListener != null) {
                        onPagerItemClickListener.onPagerItemClick(position);
                    }
                }
            });
            // An empty promotion value is treated as "0.0" so the float parse has a number to
            // read.
            String promotionValue = !nearbyList.get(position).currentPromotionValue.equals("") ? nearbyList.get(position).currentPromotionValue:"0.0";
            String percentage = String.format(Locale.US, "%.1f", Float.valueOf(promotionValue));
            tv_title.setText(nearbyList.get(position).tradingname);
            tv_desc.setText(nearbyList.get(position).address1+","+nearbyList.get(position).country);
            // Formatting to one decimal under Locale.US makes "0", "0.0" and "" all compare equal
            // to "0.0", which hides the badge. A value such as "12.5" is shown from the raw string
            // as "12.5%".
            if( !percentage.equals("0.0")){
                tv_rating.setVisibility(View.VISIBLE);
                tv_rating.setText(nearbyList.get(position).currentPromotionValue+"%");
            }else{
                tv_rating.setVisibility(View.GONE);
            }
            tv_rating.setBackgroundResource(R.color.colorEats);
            tv_reviews.setText(nearbyList.get(position).overAllreviewCount + " " + context.getString(R.string.lbl_reviews));

            if (!nearbyList.get(position).getLogo("eats").trim().equals("")) {
                Picasso.with(context)
                        .load(nearbyList.get(position).getLogo("eats"))
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.sample_local_img)
                        .into(image);
            } else {
                image.setImageResource(R.drawable.sample_local_img);
            }

            // Adding at index 0 puts the newest page at the front of the container's child list.
            container.addView(view, 0);
        } catch (Exception e) {
            // If any binding step throws, the partly filled page is still attached and returned,
            // so the pager has a view for every position.
            container.addView(view, 0);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        return 0.33f;
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener onPagerItemClickListener) {
        this.onPagerItemClickListener = onPagerItemClickListener;
    }

    public interface OnPagerItemClickListener {
        public void onPagerItemClick(int position);
    }

}
