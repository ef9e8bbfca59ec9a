/*
 * Binds a list of BusinessListDto entries to a ViewPager. For each entry it inflates one slider
 * card showing the trading name, the address and country, the review count, an optional promotion
 * badge and a logo loaded through Picasso. The pager calls instantiateItem for each page it shows
 * and destroyItem when it drops one. Because the returned view is itself the page key,
 * isViewFromObject compares by identity. A click on the logo image is passed to the listener
 * registered through setOnPagerItemClickListener.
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

/**
 * <h1>PagerAdapter</h1>
 * The DirectoryLocalBusinessViewPagerAdapter shows the list of local businesses
 * with trading name, address, promotion and review count in a view pager.
 **/
public class DirectoryLocalBusinessViewPagerAdapter extends PagerAdapter {


    /**
     * An Activity is held, not just a Context, because its layout inflater builds every page.
     */
    private Activity context;

    /**
     * Stays null until setOnPagerItemClickListener is called, and while it is null, clicks on a
     * card do nothing.
     */
    private OnPagerItemClickListener onPagerItemClickListener;

    /**
     * Kept by reference, so the page count and each card's data are read from this list at the
     * time the pager asks.
     */
    private ArrayList<BusinessListDto> businessList;

    public DirectoryLocalBusinessViewPagerAdapter(Activity context, ArrayList<BusinessListDto> tradeBusinessListArrayList, boolean showMoreFlag) {
        this.context = context;
        this.businessList = tradeBusinessListArrayList;
    }

    @Override
    public int getCount() {
        return businessList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 33% of the pager width, so about three cards are visible side by side.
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

        // The field is read when the click happens, so a listener set after the page was built
        // still gets the click, along with the entry's list index.
        offeredImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPagerItemClickListener != null)
                    onPagerItemClickListener.onPagerItemClick(position);
            }
        });

        String promotionValue = "";
        // An empty promotion becomes "0.0", and the value is then rounded to one decimal, so only
        // values that round to zero hide the badge. For example, "15" becomes "15.0" and shows
        // "15%", while "0.04" becomes "0.0" and hides it. A non-numeric value makes Float.valueOf
        // throw NumberFormatException.
        promotionValue = !businessList.get(position).currentPromotionValue.equals("") ? businessList.get(position).currentPromotionValue : "0.0";
        promotionValue = String.format(Locale.US, "%.1f", Float.valueOf(promotionValue));

        tv_title.setText(businessList.get(position).tradingname);
        tv_desc.setText(businessList.get(position).address1+","+businessList.get(position).country);
        if (!promotionValue.equals("0.0")) {
            tv_rating.setVisibility(View.VISIBLE);
            // The badge shows the raw promotion text, not the rounded value used for the
            // visibility test.
            tv_rating.setText(businessList.get(position).currentPromotionValue+"%");
        } else {
            tv_rating.setVisibility(View.GONE);
        }
        tv_rating.setBackgroundResource(R.color.colorLocal);
        tv_reviews.setText(businessList.get(position).overAllreviewCount + " " + context.getString(R.string.lbl_reviews));


        // A blank or whitespace-only logo skips Picasso and shows the sample image. Otherwise the
        // progress placeholder shows until the load finishes, and a failed load falls back to the
        // sample image.
        if(!businessList.get(position).getLogo("local").trim().equals("")) {
            Picasso.with(context)
                    .load(businessList.get(position).getLogo("local"))
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.sample_local_img)
                    .into(offeredImage);
        }
        else
        {
            offeredImage.setImageResource(R.drawable.sample_local_img);
        }

        // The page must be attached to the container before it is returned, and destroyItem later
        // removes this same view.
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
