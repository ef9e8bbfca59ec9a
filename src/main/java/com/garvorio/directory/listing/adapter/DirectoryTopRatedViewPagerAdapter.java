/*
 * Supplies the pages of the top-rated slider, one card per entry in topRatedList. Each card shows
 * a trading name, an address, a review count, a promotion badge when one applies, and a logo.
 * Cards are a third of the pager wide, and each inflated card view doubles as its page key. Image
 * taps are forwarded by position to the listener set through setOnPagerItemClickListener.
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

public class DirectoryTopRatedViewPagerAdapter extends PagerAdapter {

    private Activity context;

    private ArrayList<BusinessListDto> topRatedList;

    private OnPagerItemClickListener onPagerItemClickListener;

    public DirectoryTopRatedViewPagerAdapter(Activity context, ArrayList<BusinessListDto> topRatedList, boolean flag) {

        this.context = context;
        this.topRatedList = topRatedList;

    }

    @Override
    public int getCount() {
        // The number of pages equals the current size of topRatedList, which must not be null.
        return topRatedList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth (int position) {

        // A third of the pager width per page lets three cards show at once.
        return 0.33f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = context.getLayoutInflater()
                .inflate(R.layout.directory_list_viewpager_slider, container, false);

        ImageView imageView = view.findViewById(R.id.image);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_reviews = view.findViewById(R.id.tv_reviews);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        TextView tv_rating = view.findViewById(R.id.tv_rating);


        // The sample image is the default until the logo step below sets or loads one.
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.sample_local_img));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No listener means the tap does nothing.
                if (onPagerItemClickListener != null) {

                    onPagerItemClickListener.onPagerItemClick(position);

                }
            }
        });


        // An empty promotion value is treated as "0.0"; any other value must be a parseable float.
        // Formatting with Locale.US always uses a dot, so the string comparison below is
        // locale-independent.
        String currentPromotionValue = (!topRatedList.get(position).currentPromotionValue.equals("")) ? topRatedList.get(position).currentPromotionValue : "0.0";
        String rating = String.format(Locale.US, "%.1f", Float.valueOf(currentPromotionValue));

        tv_title.setText(topRatedList.get(position).tradingname);
        tv_desc.setText(topRatedList.get(position).address1 + "," + topRatedList.get(position).country);

        // The badge is shown only when the value rounds to a non-zero tenth, and it prints the
        // unrounded value with "%". For example, "7" shows "7%", while "0.02" becomes "0.0" and
        // the badge is hidden.
        if (!rating.equals("0.0")) {
            tv_rating.setVisibility(View.VISIBLE);
            tv_rating.setText(topRatedList.get(position).currentPromotionValue + "%");
        } else {
            tv_rating.setVisibility(View.GONE);
        }

        tv_rating.setBackgroundResource(R.color.colorLocal);
        tv_reviews.setText(topRatedList.get(position).overAllreviewCount +" "+ context.getString(R.string.lbl_reviews));

        // A blank logo falls back to the sample image. Otherwise Picasso loads the logo, showing
        // the progress animation meanwhile and the sample image if loading fails.
        if(!topRatedList.get(position).getLogo("local").trim().equals("")){

            Picasso.with(context)
                    .load(topRatedList.get(position).getLogo("local"))
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.sample_local_img)
                    .into(imageView);

        }else{

            imageView.setImageResource(R.drawable.sample_local_img);

        }

        // Because the view itself is returned as the key, isViewFromObject matches by identity and
        // destroyItem can remove it directly.
        container.addView(view, 0);
        return view;
    }


    public void setOnPagerItemClickListener(OnPagerItemClickListener onPagerItemClickListener){

        this.onPagerItemClickListener = onPagerItemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnPagerItemClickListener{

        void onPagerItemClick(int position);
    }
}
