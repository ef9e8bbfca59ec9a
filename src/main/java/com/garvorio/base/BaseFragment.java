package com.garvorio.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.garvorio.R;

/**
 * A screen of a section, shown inside {@link BaseHeaderActivity}.
 */
public class BaseFragment extends Fragment {

    /** The screen's layout, inflated in its onCreateView. */
    protected View view;

    /**
     * Receives the layout clicks ({@code android:onClick="onButtonClick"}) that reach the hub.
     */
    public void onButtonClick(View view) {
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    /**
     * Called by the hub when a location fix that this screen asked for arrives.
     */
    public void locationEnabled(double latitude, double longitude) {
    }

    public void onBackPressed() {
        getActivity().onBackPressed();
    }
}
