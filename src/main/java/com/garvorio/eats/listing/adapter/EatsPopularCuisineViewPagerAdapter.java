/*
 * Shows the popular businesses as swipeable cards, with each page a third of the pager width so
 * about three cards are visible together. instantiateItem inflates a card, fills in the title,
 * address, review count and promotion badge, loads the logo with Picasso and reports image taps by
 * position through OnPagerItemClickListener. isViewFromObject treats the card view itself as the
 * page key, and destroyItem removes that view.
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

public class EatsPopularCuisineViewPagerAdapter extends PagerAdapter
{
    private Activity context;
    private ArrayList<BusinessListDto> popularList;
    private EatsPopularCuisineViewPagerAdapter.OnPagerItemClickListener onPagerItemClickListener;


    /**
     * Only the Activity and the list reference are kept; the boolean argument is not stored.
     */
    public EatsPopularCuisineViewPagerAdapter(Activity context, ArrayList<BusinessListDto> popularList, boolean isPopularCuisineRequiredSmallerViewPager)
    {
        this.context = context;
        this.popularList = popularList;
    }

    @Override
    public int getCount() {
        // The count tracks the list's current size, so changes to the list need
        // notifyDataSetChanged before the pager sees them.
        return popularList.size();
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

        // The sample image shows until the logo branch below replaces it.
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.sample_local_img));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set; position is the index into
                // popularList.
                if (onPagerItemClickListener != null) {
                    onPagerItemClickListener.onPagerItemClick(position);
                }
            }
        });

        // An empty value counts as "0.0", and anything else must parse as a float. Locale.US keeps
        // a dot separator so the "0.0" test below matches. Example: "12.5" formats to "12.5" and
        // shows the badge, while "0.04" rounds to "0.0" and hides it.
        String promotionPercentage = String.format(Locale.US, "%.1f", Float.valueOf(popularList.get(position).currentPromotionValue.equals("") ? "0.0" :popularList.get(position).currentPromotionValue));


        tv_title.setText(popularList.get(position).tradingname);
        tv_Desc.setText(popularList.get(position).address1 + "," + popularList.get(position).country);

        if (! promotionPercentage.equals("0.0")) {
            tv_Rating.setVisibility(View.VISIBLE);
            // The badge shows the raw server string, not the one-decimal value.
            tv_Rating.setText(popularList.get(position).currentPromotionValue + "%");
        }
        else {
            tv_Rating.setVisibility(View.GONE);
        }

        tv_Rating.setBackgroundResource(R.color.colorEats);
        tv_reviews.setText(popularList.get(position).overAllreviewCount+" "+context.getString(R.string.lbl_reviews));

        // A blank logo URL skips Picasso. Otherwise the progress animation shows while loading and
        // the sample image replaces it on error.
        if (!popularList.get(position).getLogo("eats").trim().equals("")) {

            Picasso.with(context)
                    .load( popularList.get(position).getLogo("eats"))
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.sample_local_img)
                    .into(imageView);
        }
        else {
            imageView.setImageResource(R.drawable.sample_local_img);
        }





        // The card goes in at index 0 of the container, and the same view is returned as the page
        // key.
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

    public void setOnPagerItemClickListener(EatsPopularCuisineViewPagerAdapter.OnPagerItemClickListener onPagerItemClickListener) {
        this.onPagerItemClickListener = onPagerItemClickListener;
    }

    public interface OnPagerItemClickListener
    {
        void onPagerItemClick(int position);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a third of the pager width.
        return 0.33f;
    }

}
