/*
 * Shows the top-rated businesses as swipeable cards, each page a third of the pager width so about
 * three fit on screen. instantiateItem inflates a card from topRatedList, fills in the name,
 * address, review count and promotion badge, loads the logo through Picasso and forwards image
 * taps, by position, to OnPagerItemClickListener. The card view is the page object, so
 * isViewFromObject compares identity and destroyItem removes it from the container.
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

public class EatsTopRatedViewPagerAdapter extends PagerAdapter
{
    private Activity context;
    private ArrayList<BusinessListDto> topRatedList;
    private EatsTopRatedViewPagerAdapter.OnPagerItemClickListener onPagerItemClickListener;


    /**
     * Keeps only the Activity and the list reference; the boolean is not stored.
     */
    public EatsTopRatedViewPagerAdapter(Activity context, ArrayList<BusinessListDto> topRatedList, boolean isTopRatedRequiredSmallerViewPager)
    {
        this.context = context;
        this.topRatedList = topRatedList;
    }

    @Override
    public int getCount() {
        // Follows the list's size when called; changes to the list need notifyDataSetChanged.
        return topRatedList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        View view = context.getLayoutInflater().inflate(R.layout.directory_list_viewpager_slider, container, false);

        final ImageView imageView = view.findViewById(R.id.image);
        final TextView tv_title = view.findViewById(R.id.tv_title);
        final TextView tv_reviews = view.findViewById(R.id.tv_reviews);
        final TextView tv_Desc = view.findViewById(R.id.tv_desc);
        final TextView tv_Rating = view.findViewById(R.id.tv_rating);

        // The default image stays if there is no logo or the load fails.
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.sample_local_img));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener, taps do nothing; the position passed on indexes
                // topRatedList.
                if (onPagerItemClickListener != null)
                {
                    onPagerItemClickListener.onPagerItemClick(position);
                }
            }
        });

        // An empty value is treated as "0.0"; other values must parse as floats. US formatting
        // keeps the dot so the "0.0" comparison holds. Example: "5" becomes "5.0" and shows the
        // badge, and "" becomes "0.0" and hides it.
        String promotionPercentage = String.format(Locale.US, "%.1f", Float.valueOf(topRatedList.get(position).currentPromotionValue.equals("") ? "0.0" : topRatedList.get(position).currentPromotionValue));

        tv_title.setText(topRatedList.get(position).tradingname);
        tv_Desc.setText(topRatedList.get(position).address1 + "," + topRatedList.get(position).country);

        if (! promotionPercentage.equals("0.0")) {
            tv_Rating.setVisibility(View.VISIBLE);
            // Shows the unformatted server value followed by a percent sign.
            tv_Rating.setText(topRatedList.get(position).currentPromotionValue + "%");
        }
        else {
            tv_Rating.setVisibility(View.GONE);
        }

        tv_Rating.setBackgroundResource(R.color.colorEats);
        tv_reviews.setText(topRatedList.get(position).overAllreviewCount+" "+context.getString(R.string.lbl_reviews));

        // Picasso runs only for a non-blank logo URL, with the animation as a placeholder and the
        // sample image on error.
        if (!topRatedList.get(position).getLogo("eats").trim().equals("")) {

            Picasso.with(context)
                    .load( topRatedList.get(position).getLogo("eats"))
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.sample_local_img)
                    .into(imageView);
        }
        else {
            imageView.setImageResource(R.drawable.sample_local_img);
        }




        // The card is inserted at index 0 and returned as its own page key.
        container.addView(view, 0);

        return view;
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setOnPagerItemClickListener(EatsTopRatedViewPagerAdapter.OnPagerItemClickListener onPagerItemClickListener) {
        this.onPagerItemClickListener = onPagerItemClickListener;
    }

    public interface OnPagerItemClickListener
    {
        void onPagerItemClick(int position);
    }

    @Override
    public float getPageWidth(int position) {
        // A third of the width per page, so neighbouring cards stay visible.
        return 0.33f;
    }

}
