/*
 * RecyclerView adapter that shows one row per discount time band, with the band's time range as a
 * heading and a percentage for each weekday. Rows alternate between two background colors by
 * position. A tap on a row reports its position to the listener given through setOnClickListener.
 * That listener must be set before any row is tapped, because the click handler calls it directly.
 * The adapter keeps the list it was given rather than a copy, so the row count and the bound data
 * always reflect that list's current contents.
 */
package com.garvorio.directory.detail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.directory.detail.dto.BusinessDetailDiscountDto;

import java.util.ArrayList;

public class DirectoryDiscountListAdapter extends RecyclerView.Adapter<DirectoryDiscountListAdapter.ViewHolder> {

    public static final String TAG = "DirectoryDiscountListAdapter";

    /**
     * Receives row taps; set through setOnClickListener.
     */
    private OnItemClickListener onClickListener;

    private Activity activity;

    /**
     * Kept by reference from the constructor; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private ArrayList<BusinessDetailDiscountDto> discountList;

    public DirectoryDiscountListAdapter(Activity activity, ArrayList<BusinessDetailDiscountDto> discountList) {
        this.activity = activity;
        this.discountList = discountList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_directory_discount_list, parent,
                false);
        DirectoryDiscountListAdapter.ViewHolder viewHolder = new DirectoryDiscountListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Striping by parity: rows 0 and 2 get colorLocal, and rows 1 and 3 get colorGray. The
        // color is set on every bind, because recycled holders keep whatever color they last had.
        if (position % 2 == 0) {
            holder.ll_main.setBackgroundColor(activity.getResources().getColor(R.color.colorLocal));
        }
        else {
            holder.ll_main.setBackgroundColor(activity.getResources().getColor(R.color.colorGray));
        }
        // For example, a fromTime of 10:00 and a toTime of 12:00 produce the heading "10:00 -
        // 12:00 Hrs".
        holder.tv_heading.setText(discountList.get(position).fromTime
                + " - " + discountList.get(position).toTime + " Hrs");
        // Each weekday value is shown with a percent sign appended, so a mon value of 15 reads
        // "15%".
        holder.tv_disc_mon.setText(discountList.get(position).mon + "%");
        holder.tv_disc_tue.setText(discountList.get(position).tue + "%");
        holder.tv_disc_wed.setText(discountList.get(position).wed + "%");
        holder.tv_disc_thu.setText(discountList.get(position).thu + "%");
        holder.tv_disc_fri.setText(discountList.get(position).fri + "%");
        holder.tv_disc_sat.setText(discountList.get(position).sat + "%");
        holder.tv_disc_sun.setText(discountList.get(position).sun + "%");

        // A new listener is set on each bind, so a recycled row reports the position it was most
        // recently bound to.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows.
        return discountList.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so that binding only sets text and
     * colors.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_main;
        TextView tv_heading, tv_disc_mon, tv_disc_tue, tv_disc_wed, tv_disc_thu, tv_disc_fri,
                tv_disc_sat, tv_disc_sun;

        public ViewHolder(@NonNull View view) {
            super(view);

            ll_main = itemView.findViewById(R.id.ll_main);

            tv_heading = itemView.findViewById(R.id.tv_heading);
            tv_disc_mon = itemView.findViewById(R.id.tv_disc_mon);
            tv_disc_tue = itemView.findViewById(R.id.tv_disc_tue);
            tv_disc_wed = itemView.findViewById(R.id.tv_disc_wed);
            tv_disc_thu = itemView.findViewById(R.id.tv_disc_thu);
            tv_disc_fri = itemView.findViewById(R.id.tv_disc_fri);
            tv_disc_sat = itemView.findViewById(R.id.tv_disc_sat);
            tv_disc_sun = itemView.findViewById(R.id.tv_disc_sun);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
