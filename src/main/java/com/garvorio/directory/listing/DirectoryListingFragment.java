/*
 * Shows the businesses passed in through the fragment's arguments under "businessList" as a
 * one-column list, or an error text when there are none. onCreateView inflates the layout, then
 * readFromBundle fills businessList before initView reads its size to choose which view to show,
 * so that order must hold. Tapping a row's call icon opens the phone dialer with the contact's
 * number, and tapping the row itself opens DirectoryDetailFragment for that business through the
 * hosting BaseHeaderActivity.
 */
package com.garvorio.directory.listing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.detail.DirectoryDetailFragment;
import com.garvorio.directory.listing.adapter.DirectoryBusinessListAdapter;
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.garvorio.directory.search.adapter.DirectoryBusinessCategoryAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class DirectoryListingFragment extends BaseFragment {

    private RecyclerView rv_lists;
    private TextView tv_error;

    private ArrayList<BusinessListDto> businessList;
    private GridLayoutManager gridLayoutManager;
    private DirectoryBusinessListAdapter directoryBusinessListAdapter;


    public static DirectoryListingFragment newInstance() {
        return new DirectoryListingFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is stored in view, which initView reads when it looks up child
        // views.
        view = inflater.inflate(R.layout.fragment_directory_listing, container, false);
        // Must run before initView, because initView calls businessList.size().
        readFromBundle();
        initView();

        return view;
    }

    private void readFromBundle() {
        // getSerializable returns null when the key is absent, and the fallback below turns that
        // into an empty list so the later size check never sees null.
        businessList = (ArrayList<BusinessListDto>) getArguments().getSerializable("businessList");

        if (businessList == null) {
            businessList = new ArrayList<>();
        }
    }

    /**
     * Casts the host activity to BaseHeaderActivity, so any other host type throws
     * ClassCastException here.
     */
    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackFilterButton("local", "");
        rv_lists = view.findViewById(R.id.rv_lists);
        tv_error = view.findViewById(R.id.tv_error);

        if (businessList.size() > 0) {
            // A span count of 1 makes the grid lay out as a single column.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            rv_lists.setLayoutManager(gridLayoutManager);
            rv_lists.setVisibility(View.VISIBLE);
            tv_error.setVisibility(View.GONE);
            // The adapter is created only when there are items; an empty list leaves rv_lists with
            // no adapter and shows tv_error instead.
            setAdapter(businessList);
        } else {
            rv_lists.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The listener closes over the same list given to the adapter, so each position the adapter
     * reports indexes the matching entry here.
     */
    private void setAdapter(final ArrayList<BusinessListDto> businessList) {
        directoryBusinessListAdapter = new DirectoryBusinessListAdapter(getActivity(), businessList);
        directoryBusinessListAdapter.setOnClickListener(new DirectoryBusinessListAdapter.OnItemClickListener() {
            @Override
            public void onItemCall(int position) {
                Log.d(DirectoryBusinessCategoryAdapter.TAG,"Phone : "+businessList.get(position).contact_person_phone);


                // An empty phone string skips the intent; ACTION_DIAL only fills in the dialer,
                // and the user still places the call.
                if(!businessList.get(position).contact_person_phone.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + businessList.get(position).contact_person_phone));
                    startActivity(intent);
                }
            }

            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The detail screen receives only the business id, under the key "businessID".
                bundle.putString("businessID", businessList.get(position).businessId);

                DirectoryDetailFragment directoryDetailFragment = DirectoryDetailFragment.newInstance();
                directoryDetailFragment.setArguments(bundle);
                ((BaseHeaderActivity) getActivity()).addFragment(directoryDetailFragment, true, DirectoryDetailFragment.class.getName(), true);

            }
        });
        rv_lists.setAdapter(directoryBusinessListAdapter);
    }
}
