/*
 * ViewPager adapter that shows one business image per page, each page filling the whole pager
 * width. Images with a non-blank path are fetched with Picasso, resized from the screen width
 * measured in the constructor, and center-cropped. Images with a blank path show a bundled
 * placeholder instead. A tap on an image stores its position in selectedPos and forwards it to the
 * listener, which must be set first. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged makes the pager destroy and rebuild all of its pages.
 */
package com.garvorio.directory.detail.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.garvorio.R;
import com.garvorio.directory.scanpay.dto.BusinessImages;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DirectoryImageSliderViewPagerAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * Screen width in pixels; it sets the resize target for every loaded image.
     */
    private int deviceWidth;
    // Keep all Images path
    private List<BusinessImages> imageArrayList;

    /**
     * Position of the last tapped image; -1 means no image has been tapped yet.
     */
    public int selectedPos = -1;

    public DirectoryImageSliderViewPagerAdapter(Activity activity, List<BusinessImages> imageArrayList, boolean infiniteLoop) {
        this.activity = activity;
        this.imageArrayList = imageArrayList;
        // The width is measured here, in the constructor, so it is ready before the pager asks for
        // its first page.
        setDeviceWidth();
    }

    public void setDeviceWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This is the full width of the default display, not the width of the pager itself.
        deviceWidth = displayMetrics.widthPixels;
    }

    @Override
    public int getCount() {
        return imageArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own root view, because instantiateItem returns that view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String bgImgPath = imageArrayList.get(position).imagePath;
        System.out.println("img " + bgImgPath);
        System.out.println("img " + bgImgPath);
        LayoutInflater inflater = activity.getLayoutInflater();
        View itemView = inflater.inflate(R.layout.directory_image_viewpager_slider, container, false);

        ImageView iv_img = itemView.findViewById(R.id.iv_img);

        // Trimming makes a whitespace-only path count as blank, so it shows the placeholder. For a
        // non-blank path on a 1080-pixel-wide screen, the image is resized to 1040 by 540 and then
        // center-cropped.
        if(!bgImgPath.trim().equals("")) {
            // Load with network
            Picasso.with(activity).load(bgImgPath).resize(deviceWidth - 40, deviceWidth / 2).centerCrop().into(iv_img);
        }
        else {
            iv_img.setImageResource(R.drawable.directory_listing_sample);
        }

        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tapped position before the listener is notified, so the listener can
                // read selectedPos.
                selectedPos = position;
                System.out.println("selectedPos ...." + selectedPos);
                onPagerItemClickListener.onPagerItemClick(position);
            }
        });

        // The returned view becomes the page's key object, which isViewFromObject and destroyItem
        // rely on.
        container.addView(itemView, 0);
        return itemView;
    }

    private OnPagerItemClickListener onPagerItemClickListener;

    public void setOnPagerItemClickListener(OnPagerItemClickListener onPagerItemClickListener) {
        this.onPagerItemClickListener = onPagerItemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so the pager rebuilds all of them on each data change.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes the full pager width, so one image is visible at a time.
        return 1.00f;
    }

    public interface OnPagerItemClickListener {
        public void onPagerItemClick(int position);
    }

}
