/*
 * Feeds a ViewPager with one full-width page per business image and reports image taps with their
 * position to a listener. instantiateItem inflates a page, loads the image with Picasso or a
 * placeholder, and adds it to the container. destroyItem removes it again. Because getItemPosition
 * returns POSITION_NONE, every page is rebuilt after notifyDataSetChanged.
 */
package com.garvorio.eats.detail.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garvorio.R;
import com.garvorio.directory.scanpay.dto.BusinessImages;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EatsImageSliderViewPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<BusinessImages> imageArrayList;
    private int deviceWidth;

    private OnPagerItemClickListener onPagerItemClickListener;

    /**
     * The activity supplies both the inflater and the display metrics, and the width is measured
     * once here.
     */
    public EatsImageSliderViewPagerAdapter(Activity activity, List<BusinessImages> imageArrayList, boolean flag) {
        this.activity = activity;
        this.imageArrayList = imageArrayList;
        setDeviceWidth();
    }

    public void setDeviceWidth() {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // This is the default display's width in pixels, used below to size downloads.
            deviceWidth = displaymetrics.widthPixels;
    }

    @Override
    public float getPageWidth(int position) {
        return 1.0f;
    }

    @Override
    public int getCount() {
        return imageArrayList.size();
    }

    /**
     * Holds the last tapped position, -1 until a tap; it is only written, never read, in this
     * adapter.
     */
    public int selectedPos = -1;

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final String imagePath = imageArrayList.get(position).imagePath;
        System.out.println("img "+imagePath);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View customView = layoutInflater.inflate(R.layout.eats_image_viewpager_slider, container, false);

        ImageView iv_img = customView.findViewById(R.id.iv_img);

        // A blank or whitespace-only path shows the placeholder drawable. imagePath must not be
        // null, since trim is called on it.
        if (!imagePath.trim().equals("")) {
            Picasso.with(activity)
                    .load(imagePath)
                    .resize(deviceWidth-40, deviceWidth / 2)
                    .centerCrop()
                    .into(iv_img);
        } else {
            iv_img.setImageResource(R.drawable.directory_listing_sample);
        }

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = position;
                System.out.println("selectedPos ...."+selectedPos);
                // A listener must be set before the first tap.
                onPagerItemClickListener.onPagerItemClick(position);
            }
        });


        (container).addView(customView, 0);
        // The page view itself is the key object, which is what isViewFromObject compares against.
        return customView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnPagerItemClickListener {
        void onPagerItemClick(int pos);
    }

    public void setOnPagerItemClickListener(OnPagerItemClickListener onPagerItemClickListener) {
        this.onPagerItemClickListener = onPagerItemClickListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
