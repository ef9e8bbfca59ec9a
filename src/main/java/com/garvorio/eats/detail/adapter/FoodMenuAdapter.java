/*
 * Backs an ExpandableListView where each group is a header title and its children are the
 * FoodMenuDto list stored under that title in the map. The header list and map are kept as given,
 * so the caller's contents decide what is shown. Group rows show the title with its child count.
 * Child rows show name, veg or non-veg icon, euro price and description, and pass taps to the
 * listener with group and child positions.
 */
package com.garvorio.eats.detail.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvorio.R;
import com.garvorio.eats.detail.dto.FoodMenuDto;

import java.util.HashMap;
import java.util.List;

public class FoodMenuAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<FoodMenuDto>> _listDataChild;

    private OnItemClickListener onItemClickListener;
    private String strCurrencySymbol;
    private String strCurrencyLetter;


    public interface OnItemClickListener {
        void onItemClick(int groupPosition, int childPosition);
    }

    public FoodMenuAdapter(Context context, List<String> listDataHeader,
                           HashMap<String, List<FoodMenuDto>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        // The currency strings are read once here, so the context must be usable when the adapter
        // is built.
        strCurrencySymbol = context.getString(R.string.lbl_currency_symbol_euro);
        strCurrencyLetter = context.getString(R.string.lbl_currency_letter_euro);
    }


    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Every header must have a key in the map; a missing key returns null and fails on .get.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final FoodMenuDto foodMenuDto = (FoodMenuDto) getChild(groupPosition, childPosition);
        // A recycled row is rebound in full below, so no field keeps a previous item's text.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_food_menu, null);
        }

        View isSelected = convertView.findViewById(R.id.view_select);
        TextView tv_food_name = convertView.findViewById(R.id.tv_food_name);
        TextView tv_food_price = convertView.findViewById(R.id.tv_food_price);
        TextView tv_food_details = convertView.findViewById(R.id.tv_food_details);

        tv_food_name.setText(foodMenuDto.itemName);
        tv_food_name.setCompoundDrawablePadding(10);

        // The marker view is shown in both cases; sheetOpen only switches its colour between
        // colorEats and colorText.
        if (foodMenuDto.sheetOpen) {
            isSelected.setVisibility(View.VISIBLE);
            isSelected.setBackgroundResource(R.color.colorEats);

        } else {
            isSelected.setVisibility(View.VISIBLE);
            isSelected.setBackgroundResource(R.color.colorText);
        }
        try {
            // Only "veg" gets the veg icon; any other value gets non-veg. A null foodType throws,
            // is caught, and leaves the recycled row's previous icon.
            if (foodMenuDto.foodType.equals("veg")) {
                tv_food_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_detail_veg, 0, 0, 0);
            } else {
                tv_food_name.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_detail_nonveg, 0, 0, 0);
            }
        } catch (Exception e) {

        }


        tv_food_price.setText(strCurrencySymbol + foodMenuDto.mainPrice);
        tv_food_details.setText(foodMenuDto.foodDesc);

        // The listener is set again on every bind so the captured positions match the item now
        // shown. onItemClickListener must be set before a tap.
        LinearLayout ll_root = convertView.findViewById(R.id.cl_root);
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(groupPosition, childPosition);
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from the same map lookup as getChild, so a header without a key fails
        // here too.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.row_group_food_menu,
                    null);
        }

        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        // The header shows the title with its item count, for example "Starters (4)".
        lblListHeader.setText(headerTitle + " ("+this._listDataChild.get(headerTitle).size()+")");

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the row's tap handling to receive clicks in an
        // ExpandableListView.
        return true;
    }


    /**
     * Despite the name, this sets the item listener that receives child taps.
     */
    public void setOnClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
