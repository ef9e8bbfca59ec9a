/*
 * Feeds a ViewPager with one short page per time string, four to a screen, and highlights the
 * selected one. Colours are chosen only when a page is built, from selectedPos. A tap records the
 * position and tells the listener, and pages repaint after notifyDataSetChanged because
 * getItemPosition returns POSITION_NONE.
 */
package com.garvorio.eats.detail.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garvorio.R;

public class EatsTimeSliderViewPagerAdapter extends PagerAdapter {

    private Activity activity;
    private String[] timeArrayList;

    private OnPagerItemClickListener onPagerItemClickListener;

    public EatsTimeSliderViewPagerAdapter(Activity activity, String[] timeArrayList, boolean flag) {
        this.activity = activity;
        this.timeArrayList = timeArrayList;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a quarter of the pager's width, so four times show at once.
        return 0.25f;
    }

    @Override
    public int getCount() {
        return timeArrayList.length;
    }

    /**
     * -1 matches no position, so every page starts in the unselected colours.
     */
    public int selectedPos = -1;

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final String time = timeArrayList[position];
        System.out.println("time "+time);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View customView = layoutInflater.inflate(R.layout.eats_time_viewpager_slider, container, false);

        TextView tv_time = customView.findViewById(R.id.tv_time);

        tv_time.setText(time);

        System.out.println("selectedPos "+selectedPos);

        // The selected time shows white text on black; others show dark grey text on the accent
        // colour.
        if(selectedPos == position){
            tv_time.setBackgroundColor(Color.parseColor("#000000"));
            tv_time.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv_time.setBackgroundColor(Color.parseColor("#00FCBD"));
            tv_time.setTextColor(Color.parseColor("#3F3F3F"));

        }

        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = position;
                System.out.println("selectedPos ...."+selectedPos);
                // A listener must be set before the first tap.
                onPagerItemClickListener.onPagerItemClick(position);
            }
        });


        (container).addView(customView, 0);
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
