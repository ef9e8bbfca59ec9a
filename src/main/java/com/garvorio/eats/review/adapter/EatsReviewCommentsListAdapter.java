/*
 * Binds a list of CommentsDto entries to rows inflated from row_comment_list inside a
 * RecyclerView, each row showing the commenter's picture, name, date and comment text. The picture
 * is fetched with Picasso unless its path is blank. A tap on a row's detail layout is passed, with
 * the row's position, to the listener stored by setOnClickListener. changeData swaps in a new list
 * and redraws every row.
 */
package com.garvorio.eats.review.adapter;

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
import com.garvorio.directory.review.dto.CommentsDto;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EatsReviewCommentsListAdapter extends RecyclerView.Adapter<EatsReviewCommentsListAdapter.ViewHolder> {
    public static final String TAG = "EatsReviewCommentsListAdapter";

    private Activity activity;
    private OnItemClickListener onClickListener;
    /**
     * Backing list, read by position in onBindViewHolder and by size in getItemCount. changeData
     * replaces the whole list.
     */
    private ArrayList<CommentsDto> commentsList;

    //Constructor
    public EatsReviewCommentsListAdapter(Activity activity, ArrayList<CommentsDto> commentsList) {
        this.activity = activity;
        this.commentsList = commentsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // A path that is empty after trimming, such as "  ", skips the network load and shows the
        // default user image at once. Otherwise the progress animation shows while loading, and
        // the same default image replaces a failed load.
        if (!commentsList.get(position).image.trim().equals(""))
            Picasso.with(activity).load(commentsList.get(position).image)
                    .placeholder(R.drawable.progress_animation).error(R.drawable.sample_user_review_detail)
                    .into(holder.iv_user_image);
        else
            holder.iv_user_image.setImageResource(R.drawable.sample_user_review_detail);

        holder.tv_user_name.setText(commentsList.get(position).name);
        holder.tv_post_date.setText(commentsList.get(position).placeDate);
        holder.tv_review.setText(commentsList.get(position).comment);
        // The handler reports the position passed to this bind call to the listener registered
        // through setOnClickListener.
        holder.ll_review_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    /**
     * The field initializers run after super(itemView) has set itemView, so each holder looks its
     * views up once and keeps them for every later rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_review_detail = itemView.findViewById(R.id.ll_review_detail);
        ImageView iv_user_image = itemView.findViewById(R.id.iv_user_image);
        TextView tv_user_name = itemView.findViewById(R.id.tv_user_name);
        TextView tv_post_date = itemView.findViewById(R.id.tv_post_date);
        TextView tv_review = itemView.findViewById(R.id.tv_review);

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    //Click interface
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void changeData(ArrayList<CommentsDto> commentsList) {
        this.commentsList = commentsList;
        // notifyDataSetChanged makes RecyclerView read getItemCount again and rebind all visible
        // rows from the new list.
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
