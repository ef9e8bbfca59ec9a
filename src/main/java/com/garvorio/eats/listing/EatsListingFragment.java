/*
 * Shows a single-column list of eats businesses passed in through the fragment arguments, or an
 * error text when that list is empty. onCreateView inflates the layout, reads the list, then
 * builds the views. The list must be read first because the view setup branches on its size.
 * Tapping a row opens EatsDetailFragment for that business through the hosting BaseHeaderActivity,
 * and tapping a row's call icon opens the phone dialer.
 */
package com.garvorio.eats.listing;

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
import com.garvorio.directory.listing.dto.BusinessListDto;
import com.garvorio.directory.search.adapter.DirectoryBusinessCategoryAdapter;
import com.garvorio.eats.detail.EatsDetailFragment;
import com.garvorio.eats.listing.adapter.EatsBusinessListAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class EatsListingFragment extends BaseFragment {

    private RecyclerView rv_lists;
    private EatsBusinessListAdapter eatsBusinessListAdapter;
    private GridLayoutManager gridLayoutManager;
    private TextView tv_error;
    /**
     * Starts empty and is replaced in readFromBundle, which never leaves it null, so initView can
     * call size() without a check.
     */
    private ArrayList<BusinessListDto> businessList = new ArrayList<>();

    public static EatsListingFragment newInstance(){
        return new EatsListingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_eats_listing, container, false);
        readFromBundle();
        initView();
        return view;
    }

    private void readFromBundle(){
        // The fragment must have arguments set before it is shown. A missing "businessList" entry
        // yields null, which is replaced by an empty list so the error text shows instead.
        businessList = (ArrayList<BusinessListDto>) getArguments().getSerializable("businessList");
        if(businessList == null){
            businessList = new ArrayList<>();
        }
    }

    private void initView(){
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeaderWithBackFilterButton("eats", "");
        rv_lists = view.findViewById(R.id.rv_lists);
        tv_error = view.findViewById(R.id.tv_error);

        if(businessList.size() > 0){
            // A span count of 1 gives one card per row.
            gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            rv_lists.setLayoutManager(gridLayoutManager);
            rv_lists.setVisibility(View.VISIBLE);
            tv_error.setVisibility(View.GONE);
            setAdapter(businessList);
        }else {
            rv_lists.setVisibility(View.GONE);
            tv_error.setVisibility(View.VISIBLE);
        }

    }
    private void setAdapter(final ArrayList<BusinessListDto> businessList){
        eatsBusinessListAdapter = new EatsBusinessListAdapter(getActivity(),businessList);
        eatsBusinessListAdapter.setOnClickListener(new EatsBusinessListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The detail screen receives only the business id, under the key "businessID". The
                // position indexes the same list the adapter shows.
                bundle.putString("businessID", businessList.get(position).businessId);
                EatsDetailFragment eatsDetailFragment = EatsDetailFragment.newInstance();
                eatsDetailFragment.setArguments(bundle);
                ((BaseHeaderActivity) getActivity()).addFragment(eatsDetailFragment, true, EatsDetailFragment.class.getName(), true);
            }

            @Override
            public void onItemCall(int position) {
                Log.d(DirectoryBusinessCategoryAdapter.TAG,"Phone : "+businessList.get(position).contact_person_phone);
                // An empty phone string skips the dialer. ACTION_DIAL only fills in the number and
                // leaves placing the call to the user.
                if(!businessList.get(position).contact_person_phone.equals("")){
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+businessList.get(position).contact_person_phone));
                    startActivity(callIntent);
                }
            }
        });
        rv_lists.setAdapter(eatsBusinessListAdapter);
    }
}
