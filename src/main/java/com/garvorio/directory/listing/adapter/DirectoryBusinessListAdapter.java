/*
 * Fills one row_directory_business_list card per BusinessListDto, reading the list by position.
 * Each row gets a logo loaded by Picasso, or a fixed drawable when the logo string is blank, plus
 * the title, categories, an address line, promotion text and a rating. Taps on a card or its call
 * icon are passed as the bound position to the single OnItemClickListener given through
 * setOnClickListener. The click handlers call that listener directly, so it has to be set before
 * rows can be tapped.
 */
package com.garvorio.directory.listing.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DirectoryBusinessListAdapter  extends RecyclerView.Adapter<DirectoryBusinessListAdapter.ViewHolder> {
    private ArrayList<BusinessListDto> businessList;
    private Activity activity;
    /**
     * Log tag built from the simple class name.
     */
    public static final String TAG = DirectoryBusinessListAdapter.class.getSimpleName();

    private OnItemClickListener onClickListener;

    public DirectoryBusinessListAdapter(Activity activity, ArrayList<BusinessListDto> businessList) {
        this.activity = activity;
        // Keeps the caller's list reference, so getItemCount and binding follow that list's
        // current contents.
        this.businessList = businessList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_directory_business_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Trimming makes a whitespace-only logo count as blank, which shows
        // directory_listing_sample without a network load.
        if(!businessList.get(position).getLogo("local").trim().equals("")) {
            // Picasso shows progress_animation while loading and sample_local_img if the load
            // fails.
            Picasso.with(activity)
                    .load(businessList.get(position).getLogo("local"))
                    .placeholder(R.drawable.progress_animation)
                    .error(R.drawable.sample_local_img)
                    .into(holder.image);
        }
        else
        {
            holder.image.setImageResource(R.drawable.directory_listing_sample);
        }
        holder.tv_title.setText(businessList.get(position).tradingname);
        holder.tv_service.setText(businessList.get(position).categories);
        // The three fields are joined with bare commas, so values "A", "B" and "C" display as
        // "A,B,C".
        holder.tv_desc.setText(businessList.get(position).address1+","+businessList.get(position).country+","+businessList.get(position).postcode);
        // A promotion value of 15 displays as "15% OFF".
        holder.tv_discount.setText(businessList.get(position).currentPromotionValue+"% OFF");

        // overAllreviewRate must be a decimal string: "3.5" becomes 3.5 stars, and a non-numeric
        // string makes parseFloat throw NumberFormatException.
        holder.rating.setRating(Float.parseFloat(businessList.get(position).overAllreviewRate));

        // The handler captures the position passed to this bind call and reports that value to the
        // listener.
        holder.cv_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onItemClick(position);
                Log.d(TAG,"Delete Photo From Adapter");
            }
        });

        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only forwards the position; the listener decides whether to dial.
                onClickListener.onItemCall(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return businessList.size();
    }

    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Looks up the row's child views once when the row is inflated, so each bind reuses them
     * without calling findViewById again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CardView cv_list;
        ImageView image,iv_call;
        TextView tv_title, tv_service, tv_desc, tv_discount;
        RatingBar rating;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cv_list = itemView.findViewById(R.id.cv_list);
            iv_call = itemView.findViewById(R.id.iv_call);
            image = itemView.findViewById(R.id.image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_service = itemView.findViewById(R.id.tv_service);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_discount = itemView.findViewById(R.id.tv_discount);
            rating = itemView.findViewById(R.id.rb_reviewRating);
        }
    }

    /**
     * Both callbacks receive the adapter position, which the receiver uses to index its own copy
     * of the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemCall(int position);

    }
}
