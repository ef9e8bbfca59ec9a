/*
 * Inflates the eats detail info layout and wires two controls: one opens the reviews list, the
 * other the add-review screen. Each click builds the target fragment, hands it a copy of this
 * fragment's arguments, and pushes it through the hosting activity's addFragment. The host must be
 * a BaseHeaderActivity, or the cast in each click handler fails.
 */
package com.garvorio.eats.detail;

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
import com.garvorio.eats.review.EatsReviewsAddFragment;
import com.garvorio.eats.review.EatsReviewsListFragment;

public class EatsInfoFragment extends Fragment {

    public View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_eats_detail_info, container, false);

        // Must run after inflation, since setView looks up its controls in view.
        setView();

        return view;
    }

    private void setView() {
        // Both ids must exist in this layout; otherwise findViewById returns null and setting the
        // click listener throws.
        TextView tv_review_view_all = view.findViewById(R.id.tv_review_view_all);
        Button btn_add_review = view.findViewById(R.id.btn_add_review);

        tv_review_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new fragment is pushed onto the activity's stack via addFragment, tagged
                // with its class name.
                EatsReviewsListFragment reviews = EatsReviewsListFragment.newInstance();
                // The copy keeps later changes to the child's arguments out of this fragment's own
                // Bundle.
                reviews.setArguments(new Bundle(getArguments()));
                ((BaseHeaderActivity)getActivity()).addFragment(reviews, true, EatsReviewsListFragment.class.getName(), true);
            }
        });

        btn_add_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EatsReviewsAddFragment addReview = EatsReviewsAddFragment.newInstance();
                addReview.setArguments(new Bundle(getArguments()));
                ((BaseHeaderActivity)getActivity()).addFragment(addReview, true, EatsReviewsAddFragment.class.getName(), true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
