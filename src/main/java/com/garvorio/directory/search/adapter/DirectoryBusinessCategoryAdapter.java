/*
 * Shows sector entries as checkable rows in a RecyclerView, each with a Picasso-loaded image, a
 * category name and a check icon. The adapter keeps the list it was given, not a copy, and tapping
 * a row flips that entry's checkStatus in place. The caller therefore reads the selection back
 * from its own list. RecyclerView calls onCreateViewHolder to inflate a row, onBindViewHolder to
 * fill it for a position, and getItemCount for the list size.
 */
package com.garvorio.directory.search.adapter;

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
import com.garvorio.directory.search.dto.SectorsListDto;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DirectoryBusinessCategoryAdapter extends RecyclerView.Adapter<DirectoryBusinessCategoryAdapter.ViewHolder> {


    public static final String TAG = DirectoryBusinessCategoryAdapter.class.getSimpleName();
    /**
     * Shared with the caller: rows write checkStatus straight into these entries.
     */
    private ArrayList<SectorsListDto> sectorsList;
    private OnItemClickListener onClickListener;
    private Activity activity;

    public DirectoryBusinessCategoryAdapter(Activity activity, ArrayList<SectorsListDto> sectorsList) {
        this.activity = activity;
        this.sectorsList = sectorsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_directory_business_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        // A blank or whitespace-only image URL goes straight to the fallback drawable. Otherwise
        // Picasso shows the progress placeholder while loading and the same fallback if the load
        // fails.
        if (!sectorsList.get(position).image.trim().equals("")) {
            Picasso.with(activity).load(sectorsList.get(position).image).placeholder(R.drawable.progress_animation).error(R.drawable.sample_filter_category).into(viewHolder.img_category);
        } else {
            viewHolder.img_category.setImageResource(R.drawable.sample_filter_category);
        }

        viewHolder.tv_category.setText(sectorsList.get(position).categoryName);

        // The icon is set from the stored flag on every bind because a recycled holder still shows
        // the icon of the row it last displayed.
        if (sectorsList.get(position).checkStatus) {
            viewHolder.img_check_pic.setImageResource(R.drawable.sample_local_filter_cat_checkbox);
        } else {
            viewHolder.img_check_pic.setImageResource(R.drawable.sample_local_filter_cat_uncheckbox);
        }

        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag and swaps the icon directly without notifying the adapter; a
                // later bind re-reads the flag, so both stay in step. For example, an unchecked
                // entry becomes true and shows the checked icon.
                if (!sectorsList.get(position).checkStatus) {
                    sectorsList.get(position).checkStatus = true;
                    viewHolder.img_check_pic.setImageResource(R.drawable.sample_local_filter_cat_checkbox);
                } else {
                    sectorsList.get(position).checkStatus = false;
                    viewHolder.img_check_pic.setImageResource(R.drawable.sample_local_filter_cat_uncheckbox);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return sectorsList.size();
    }

    /**
     * Views are looked up in field initializers, which run after super(itemView) has set itemView,
     * so they resolve against this row's layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_category = itemView.findViewById(R.id.img_category);
        ImageView img_check_pic = itemView.findViewById(R.id.img_check_pic);
        TextView tv_category = itemView.findViewById(R.id.tv_category);
        LinearLayout ll_root = itemView.findViewById(R.id.ll_root);


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int pos);
    }


}
