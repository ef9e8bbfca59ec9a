/*
 * Inflates the business detail info layout and wires two controls, "view all" and "add review",
 * that each push a review fragment onto the host activity. The host activity must be a
 * BaseHeaderActivity, or the casts in the click handlers fail. Each pushed fragment receives a
 * fresh Bundle built from this fragment's own arguments, so both review screens see the same keys
 * this screen was opened with.
 */
package com.garvorio.directory.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.review.DirectoryReviewsAddFragment;
import com.garvorio.directory.review.DirectoryReviewsListFragment;

public class DirectoryInfoFragment extends Fragment {

    /**
     * Root of the inflated layout; setView looks up its controls through this field, so it must be
     * assigned before setView runs.
     */
    public View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_directory_detail_info, container, false);
        // Called only after view is assigned on the line above, since setView reads its child
        // controls from it.
        setView();
        return view;
    }

    private void setView() {
        TextView tv_review_view_all = view.findViewById(R.id.tv_review_view_all);
        Button btn_add_review = view.findViewById(R.id.btn_add_review);

        tv_review_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DirectoryReviewsListFragment reviews = DirectoryReviewsListFragment.newInstance();
                // A new Bundle built from this fragment's arguments gives the list fragment the
                // same keys without handing over this fragment's own Bundle instance.
                reviews.setArguments(new Bundle(getArguments()));
                ((BaseHeaderActivity) getActivity()).addFragment(reviews, true,
                        DirectoryReviewsListFragment.class.getName(), true);
            }
        });

        btn_add_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DirectoryReviewsAddFragment addReview = DirectoryReviewsAddFragment.newInstance();
                // Same argument copy as the list screen, so the add-review screen is opened for
                // the same item.
                addReview.setArguments(new Bundle(getArguments()));
                ((BaseHeaderActivity) getActivity()).addFragment(addReview, true,
                        DirectoryReviewsAddFragment.class.getName(), true);
            }
        });
    }

    /**
     * Adds nothing beyond the superclass; the view field keeps pointing at the old layout until
     * the next onCreateView replaces it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
