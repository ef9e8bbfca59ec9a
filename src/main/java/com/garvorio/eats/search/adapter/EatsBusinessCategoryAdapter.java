/*
 * Feeds a RecyclerView with rows of selectable eats categories, one row per entry of the caller's
 * SectorsListForEatsDto list. onCreateViewHolder inflates a row and ViewHolder caches its views,
 * then onBindViewHolder fills the image, name and check icon from the entry at that position.
 * Tapping a row flips that entry's checkStatus in the shared list itself, so whoever passed the
 * list in can later read which categories the user picked.
 */
package com.garvorio.eats.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.eats.search.dto.SectorsListForEatsDto;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EatsBusinessCategoryAdapter extends RecyclerView.Adapter<EatsBusinessCategoryAdapter.ViewHolder> {

    public static final String TAG = "EatsBusinessCategoryAdapter";
    private Activity activity;
    /**
     * Held by reference, not copied, so the checkStatus changes made on tap land in the caller's
     * own DTO objects.
     */
    private ArrayList<SectorsListForEatsDto> sectorsList;

    /**
     * Only stored through setOnClickListener; the row tap handler in onBindViewHolder works on
     * checkStatus directly.
     */
    private OnItemClickListener onClickListener;

    public EatsBusinessCategoryAdapter(Activity activity, ArrayList<SectorsListForEatsDto> sectorsList) {
        this.activity = activity;
        this.sectorsList = sectorsList;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_eats_business_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        // A path that is empty after trimming skips Picasso and shows the default category image
        // at once; otherwise Picasso shows the progress drawable while loading and the same
        // default image if the load fails.
        if (!sectorsList.get(position).image.trim().equals("")) {
            Picasso.with(activity).load(sectorsList.get(position).image)
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.sample_filter_category)
                    .into(viewHolder.img_category);
        } else {
            viewHolder.img_category.setImageResource(R.drawable.sample_filter_category);
        }

        viewHolder.tv_category.setText(sectorsList.get(position).category_name);

        // Both branches set the icon because a recycled holder still shows the icon of the row it
        // last bound; setting it only when checked would leave stale ticks.
        if (sectorsList.get(position).checkStatus) {
            viewHolder.img_check_pic.setImageResource(R.drawable.sample_eats_filter_cat_checkbox);
        } else {
            viewHolder.img_check_pic.setImageResource(R.drawable.sample_eats_filter_cat_uncheckbox);
        }

        /**
         * Toggles the check state of the sector on tap
         */
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the flag and swaps the icon in place without notifying the adapter, so
                // only this row's views change; for example an unchecked entry becomes true and
                // shows the checked drawable.
                if (!sectorsList.get(position).checkStatus) {
                    sectorsList.get(position).checkStatus = true;
                    viewHolder.img_check_pic.setImageResource(R.drawable.sample_eats_filter_cat_checkbox);
                } else {
                    sectorsList.get(position).checkStatus = false;
                    viewHolder.img_check_pic.setImageResource(R.drawable.sample_eats_filter_cat_uncheckbox);
                }
            }
        });
    }

    /**
     * Returns the number of sectors
     */
    @Override
    public int getItemCount() {
        return sectorsList.size();
    }


    /**
     * Looks up the row's views once per inflated row so that binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_category, img_check_pic;
        TextView tv_category;
        LinearLayout ll_root;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            img_category = itemView.findViewById(R.id.img_category);
            img_check_pic = itemView.findViewById(R.id.img_check_pic);
            tv_category = itemView.findViewById(R.id.tv_category);
            ll_root = itemView.findViewById(R.id.ll_root);

        }
    }

    /**
     * Interface to get callback from adapter to activity on item click
     */
    public interface OnItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Assign listener to adapter to perform click on item
     */
    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
