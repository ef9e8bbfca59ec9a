package com.garvorio.eats.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.garvorio.R;
import com.garvorio.eats.detail.adapter.FoodMenuAdapter;
import com.garvorio.eats.detail.dto.BusinessDetailFoodItemsForEatsDto;

import java.util.ArrayList;
import java.util.HashMap;

public class EatsOrderNowFragment extends Fragment{

    private View view;

    TextView tv_error, tv_header;
    ExpandableListView expListView;
    private ExpandableListAdapter listAdapter;
    private HashMap<String, ArrayList<BusinessDetailFoodItemsForEatsDto>> listDataChild;
    private ArrayList<String> listDataHeader;

    ArrayList<String> foodCategories;
    ArrayList<BusinessDetailFoodItemsForEatsDto> foodList;

    RecyclerView rv_other_options;

    BottomSheetBehavior sheetBehavior;
    ConstraintLayout cl_bottom_sheet;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.fragment_eats_detail_order_now, container, false);

        setView();
        setPopUpMenuButtomSheet();
        prepareListData(foodCategories, foodList);

        return view;
    }

    private void setView() {
        cl_bottom_sheet = view.findViewById(R.id.cl_bottom_sheet);

        expListView = (ExpandableListView)view.findViewById(R.id.elv_cart);
        tv_error = view.findViewById(R.id.tv_error);
        tv_header = view.findViewById(R.id.tv_header);

        foodCategories = new ArrayList<>();
        foodCategories.add("Indian");
        foodCategories.add("Chinese");
        foodCategories.add("Italian");

        foodList = new ArrayList<>();
    }

    public void setPopUpMenuButtomSheet() {
        sheetBehavior = BottomSheetBehavior.from(cl_bottom_sheet);
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void setDataButtomSheet(int groupPosition, int childPosition) {
    }

    private void prepareListData(ArrayList<String> categories, ArrayList<BusinessDetailFoodItemsForEatsDto> foodList) {

        if (foodList.size() == 0) {
            tv_error.setVisibility(View.VISIBLE);

        } else {
            tv_error.setVisibility(View.GONE);
        }

        // initializing the lists
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        for (String cat : categories) {

            if (foodList.size() > 0) {
                listDataHeader.add(cat);
                listDataChild.put(cat, foodList);
            }
        }

        ((FoodMenuAdapter) listAdapter).setOnClickListener(new FoodMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    setDataButtomSheet(groupPosition, childPosition);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

            }
        });

        // setting list adapter
        expListView.setAdapter(listAdapter);

        // Expand all Group
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            expListView.expandGroup(i);
        }

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
