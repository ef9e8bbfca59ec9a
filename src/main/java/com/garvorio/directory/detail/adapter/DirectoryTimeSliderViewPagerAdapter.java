/*
 * ViewPager adapter that shows a row of time strings as tappable slots, four to a screen width. A
 * tap stores the slot's position in selectedPos and notifies the listener, which must already be
 * set. Slot colors are chosen only in instantiateItem, by comparing each slot with selectedPos. A
 * new selection therefore changes the colors only once the pages are rebuilt. Since
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds them all.
 */
package com.garvorio.directory.detail.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garvorio.R;

public class DirectoryTimeSliderViewPagerAdapter extends PagerAdapter {

    private Activity activity;

    // Keep all Times
    private String[] timeArrayList;

    /**
     * Index of the selected slot; -1 means no slot is selected, so every slot gets the unselected
     * colors.
     */
    public int selectedPos = -1;

    public DirectoryTimeSliderViewPagerAdapter(Activity activity, String[] timeArrayList, boolean infiniteLoop) {
        this.activity = activity;
        this.timeArrayList = timeArrayList;
    }

    @Override
    public int getCount() {
        // The slot count equals the array length; an empty array shows no slots.
        return timeArrayList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String time = timeArrayList[position];
        System.out.println("time " + time);

        LayoutInflater inflater = activity.getLayoutInflater();
        View itemView = inflater.inflate(R.layout.directory_time_viewpager_slider, container, false);

        TextView tv_time = itemView.findViewById(R.id.tv_time);
        tv_time.setText(time);
        System.out.println("selectedPos " + selectedPos);
        // If selectedPos is 2, slot 2 gets a black background with white text, and every other
        // slot gets the second color pair.
        if(selectedPos == position) {
            tv_time.setBackgroundColor(Color.parseColor("#000000"));
            tv_time.setTextColor(Color.parseColor("#FFFFFF"));
        }
        else {
            tv_time.setBackgroundColor(Color.parseColor("#FFE93F"));
            tv_time.setTextColor(Color.parseColor("#3F3F3F"));
        }
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the index is stored here; the tapped view keeps its current colors until it
                // is re-created.
                selectedPos = position;
                System.out.println("selectedPos ...." + selectedPos);
                onPagerItemClickListener.onPagerItemClick(position);
            }
        });

        // Each page is keyed by its own root view, matching isViewFromObject and destroyItem.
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
        // Marks every slot as changed, so a data change re-creates all of them with the colors for
        // the current selectedPos.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Each slot takes a quarter of the pager width, so four slots fit on screen at once.
        return 0.25f;
    }

    public interface OnPagerItemClickListener {
        public void onPagerItemClick(int position);
    }

}
