/*
 * Renders a list of discount entries as rows, one per time band, showing the band's hours and a
 * percentage for each weekday. Rows alternate between two background colours. A click on a row
 * reports its position to the listener registered through setOnClickListener. The list is kept by
 * reference from the constructor, so the caller owns it and any change to it is seen on the next
 * bind.
 */
package com.garvorio.eats.detail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.eats.detail.dto.BusinessDetailDiscountForEatsDto;

import java.util.ArrayList;

public class EatsDiscountListAdapter extends RecyclerView.Adapter<EatsDiscountListAdapter.ViewHolder>{
    public static final String TAG = "EatsDiscountListAdapter";

    /**
     * Same object the caller passed in, not a copy; getItemCount and every bind read it directly.
     */
    private ArrayList<BusinessDetailDiscountForEatsDto> discountList;
    private Activity activity;
    /**
     * Must be set before any row is clicked, since the row click handler calls it without a null
     * check.
     */
    private OnItemClickListener onClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public EatsDiscountListAdapter(Activity activity, ArrayList<BusinessDetailDiscountForEatsDto> discountList) {

        this.activity = activity;
        this.discountList = discountList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_eats_discount_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Even positions get colorEats and odd ones colorGray, so rows 0 and 2 share a colour
        // while row 1 differs.
        if (position % 2 == 0)
            holder.ll_main.setBackgroundColor(activity.getResources().getColor(R.color.colorEats));
        else
            holder.ll_main.setBackgroundColor(activity.getResources().getColor(R.color.colorGray));

        // Joins the band's bounds as text, e.g. fromTime 10 and toTime 12 give "10 - 12 Hrs".
        holder.tv_heading.setText(discountList.get(position).fromTime + " - " + discountList.get(position).toTime + " Hrs");
        // Each weekday value gets a "%" suffix, e.g. a mon of 15 shows "15%".
        holder.tv_disc_mon.setText(discountList.get(position).mon+"%");
        holder.tv_disc_tue.setText(discountList.get(position).tue+"%");
        holder.tv_disc_wed.setText(discountList.get(position).wed+"%");
        holder.tv_disc_thu.setText(discountList.get(position).thu+"%");
        holder.tv_disc_fri.setText(discountList.get(position).fri+"%");
        holder.tv_disc_sat.setText(discountList.get(position).sat+"%");
        holder.tv_disc_sun.setText(discountList.get(position).sun+"%");

        // Reset on every bind because holders are recycled; the handler reports the position this
        // row was bound at.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size.
        return discountList.size();
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    /**
     * Looks up the row's views once per holder, so each bind can set text without searching the
     * view tree.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_main;
        TextView tv_heading, tv_disc_mon, tv_disc_tue, tv_disc_wed, tv_disc_thu, tv_disc_fri, tv_disc_sat, tv_disc_sun;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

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
}
