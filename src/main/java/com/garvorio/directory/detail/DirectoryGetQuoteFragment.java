/*
 * Inflates a single layout as this Fragment's view and hands it back to the Android fragment
 * framework, with no state kept between calls.
 */
package com.garvorio.directory.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garvorio.R;

public class DirectoryGetQuoteFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false leaves attaching to the fragment framework, which adds the returned view
        // itself, while the container still supplies layout parameters for the root.
        View view = inflater.inflate(R.layout.fragment_directory_detail_getquote, container, false);

        setView();

        return view;
    }

    private void setView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
