/*
 * Fills a ViewPager with nearby businesses, with three cards to a screen width. Each
 * BusinessListDto becomes one card holding its trading name, address and country, review count, a
 * promotion badge and a Picasso-loaded logo. Pages are created in instantiateItem and detached in
 * destroyItem, and the card view doubles as the page key that isViewFromObject matches by
 * identity. Taps on a card's logo are reported by list index to whichever OnPagerItemClickListener
 * is currently set.
 */
package com.garvorio.directory.listing.adapter;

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

public class DirectoryNearByViewPagerAdapter extends PagerAdapter {


    private Activity context;

    private OnPagerItemClickListener onPagerItemClickListener;

    /**
     * Assigned as passed in and may be null; getCount guards against that case.
     */
    private ArrayList<BusinessListDto> nearbyList;

    public DirectoryNearByViewPagerAdapter(Activity context, ArrayList<BusinessListDto> tradeBusinessListArrayList, boolean showMoreFlag) {
        this.context = context;
        this.nearbyList = tradeBusinessListArrayList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so the pager shows nothing and never asks for a
        // card.
        if (null == nearbyList || nearbyList.size() == 0) {
            return 0;
        }
        return nearbyList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }

    @Override
    public float getPageWidth(int position) {
         // A width of 0.33 of the pager lets roughly three cards share the screen.
         return 0.33f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = context.getLayoutInflater().inflate(R.layout.directory_list_viewpager_slider, container, false);
        ImageView offeredImage = view.findViewById(R.id.image);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_reviews = view.findViewById(R.id.tv_reviews);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        TextView tv_rating = view.findViewById(R.id.tv_rating);

        offeredImage.setImageDrawable(context.getResources().getDrawable(R.drawable.sample_local_img));

        offeredImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs on each tap, so a listener can be set or replaced after
                // pages already exist.
                if (onPagerItemClickListener != null)
                    onPagerItemClickListener.onPagerItemClick(position);
            }
        });

        String promotionValue = "";
        // A missing promotion defaults to "0.0" before rounding to one decimal. For example,
        // "7.25" becomes "7.2" and shows the badge as "7.25%", while "" stays "0.0" and hides it.
        // Text that is not a number makes Float.valueOf throw.
        promotionValue = !nearbyList.get(position).currentPromotionValue.equals("") ? nearbyList.get(position).currentPromotionValue : "0.0";
        promotionValue = String.format(Locale.US, "%.1f", Float.valueOf(promotionValue));

        tv_title.setText(nearbyList.get(position).tradingname);
        tv_desc.setText(nearbyList.get(position).address1+","+nearbyList.get(position).country);
        if (!promotionValue.equals("0.0")) {
            tv_rating.setVisibility(View.VISIBLE);
            tv_rating.setText(nearbyList.get(position).currentPromotionValue+"%");
        } else {
            tv_rating.setVisibility(View.GONE);
        }
        tv_rating.setBackgroundResource(R.color.colorLocal);
        tv_reviews.setText(nearbyList.get(position).overAllreviewCount + " " + context.getString(R.string.lbl_reviews));

        // Only a logo with non-blank text is handed to Picasso, which shows a progress drawable
        // while loading and the sample image if the load fails.
        if(!nearbyList.get(position).getLogo("local").trim().equals("")) {
            Picasso.with(context)
                    .load(nearbyList.get(position).getLogo("local"))
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.sample_local_img)
                    .into(offeredImage);
        }
        else
        {
            offeredImage.setImageResource(R.drawable.sample_local_img);
        }

        // Adding the card to the container before returning it is required, since destroyItem
        // removes the very object returned here.
        container.addView(view, 0);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener onPagerItemClickListener) {
        this.onPagerItemClickListener = onPagerItemClickListener;
    }

    public interface OnPagerItemClickListener {
        void onPagerItemClick(int position);
    }
}
