/*
 * Binds ReviewData entries to rows from row_review_eats_list in a RecyclerView, showing the
 * reviewer's profile picture, name, two star ratings and review text. onBindViewHolder loads the
 * picture with Picasso unless its path is blank and fills the rating bars from a comma-separated
 * rate string. It then hands the text to setReviewText, which waits half a second before counting
 * the rendered lines. That count decides whether the toggle button and divider appear or a spacer
 * view takes their place. Row taps go to the listener set through setOnClickListener, together
 * with the bound position.
 */
package com.garvorio.eats.review.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import com.garvorio.R;
import com.garvorio.directory.review.dto.ReviewData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EatsReviewsListAdapter extends RecyclerView.Adapter<EatsReviewsListAdapter.ViewHolder> {
    public static final String TAG = "EatsReviewsListAdapter";

    private Activity activity;
    private OnItemClickListener onClickListener;
    private ArrayList<ReviewData> reviewList;

    //Constructor
    public EatsReviewsListAdapter(Activity activity, ArrayList<ReviewData> reviewList) {
        this.activity = activity;
        this.reviewList = reviewList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review_eats_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A path that is empty after trimming shows noimg_profile with no request. Otherwise the
        // progress animation shows until the load finishes, and noimg_profile replaces a failed
        // load.
        if (!reviewList.get(position).profile_pic.trim().equals(""))
            Picasso.with(activity).load(reviewList.get(position).profile_pic)
                    .placeholder(R.drawable.progress_animation).error(R.drawable.noimg_profile)
                    .into(holder.iv_user_image);
        else
            holder.iv_user_image.setImageResource(R.drawable.noimg_profile);

        holder.tv_user_name.setText(reviewList.get(position).userName);

        // Only the exact type string "1,2" fills the bars. The rate is split on commas, so "4,3.5"
        // sets the first bar to 4.0 and the second to 3.5. It must then hold at least two parts
        // that each parse as a float.
        if (reviewList.get(position).ratingTypeId.equals("1,2")) {
            String[] separatedRating = reviewList.get(position).rate.split(",");
            holder.rb_reviewRating1.setRating(Float.parseFloat(separatedRating[0]));
            holder.rb_reviewRating2.setRating(Float.parseFloat(separatedRating[1]));
        }
        setReviewText(holder, reviewList.get(position).reviewComments);
        holder.ll_review_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onItemClick(position);
            }
        });
    }

    /**
     * Null and empty review text both leave the view showing an empty string.
     */
    public void setReviewText(ViewHolder viewHolder, String reviewText) {
        if (reviewText == null || reviewText.isEmpty()) {
            viewHolder.tv_review.setText("");
        } else {
            viewHolder.tv_review.setText(reviewText);
        }

        // getLineCount reflects the new text only after layout, so the check is posted to the
        // view's message queue with a 500 ms delay instead of running at once.
        viewHolder.tv_review.postDelayed(new Runnable() {
            @Override
            public void run() {
                // More than two lines shows the divider and toggle button and hides the spacer.
                // Two lines or fewer hides both and shows the spacer instead.
                if (viewHolder.tv_review.getLineCount() > 2) {
                    viewHolder.dividerReviewText.setVisibility(View.VISIBLE);
                    viewHolder.btnToggleReviewText.setVisibility(View.VISIBLE);
                    viewHolder.invisibleReviewTextView.setVisibility(View.GONE);
                } else {
                    viewHolder.dividerReviewText.setVisibility(View.GONE);
                    viewHolder.btnToggleReviewText.setVisibility(View.GONE);
                    viewHolder.invisibleReviewTextView.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    @Override
    public int getItemCount() {
        return reviewList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_review_detail = itemView.findViewById(R.id.ll_review_detail);
        ImageView iv_user_image = itemView.findViewById(R.id.iv_user_image);
        TextView tv_user_name = itemView.findViewById(R.id.tv_user_name);
        RatingBar rb_reviewRating1 = itemView.findViewById(R.id.rb_reviewRating1);
        RatingBar rb_reviewRating2 = itemView.findViewById(R.id.rb_reviewRating2);
        /**
         * The line count of this view drives the divider, toggle and spacer visibility chosen in
         * setReviewText.
         */
        ExpandableTextView tv_review = itemView.findViewById(R.id.tv_review);
        Button btnToggleReviewText = itemView.findViewById(R.id.btnToggleReviewText);
        View invisibleReviewTextView = itemView.findViewById(R.id.invisibleReviewTextView);
        View dividerReviewText = itemView.findViewById(R.id.dividerReviewText);

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    //Click interface
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Every row's click handler calls the stored listener directly, so this must be set before any
     * row can be tapped.
     */
    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
