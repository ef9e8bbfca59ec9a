/*
 * A text view that, when tapped, opens a modal ListPopupWindow anchored to itself and showing a
 * list of label strings. The labels come from either merchant entries or mall retailer entries,
 * and each load replaces the previous list. Choosing a row writes its label into the view, closes
 * the popup and then passes the click on to an optional listener. The popup gets an adapter only
 * from the two item setters.
 */
package com.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.garvorio.eats.mytransaction.dto.MerchantListDto;
import com.garvorio.mall.myvouchers.dto.MallRetailersList;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down declared in layouts: it shows the chosen item, and a tap opens the list; choosing an item shows it
 * and tells the listener its position.
 */
public class DropDownViewForXML extends AppCompatTextView {

    /**
     * Shared by both item setters and setSelectedPosition; each setter clears it first, so
     * positions always refer to the list loaded last.
     */
    private final List<String> names = new ArrayList<>();
    private final ListPopupWindow popup;
    private AdapterView.OnItemClickListener onItemClickListener;

    public DropDownViewForXML(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        // Order matters: the text is set and the popup closed before the outside listener runs, so
        // that listener already sees the chosen label in the view.
        popup.setOnItemClickListener((parent, view, position, id) -> {
            setSelectedPosition(position);
            popup.dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
        // A tap anywhere on the view opens the list.
        setOnClickListener(view -> popup.show());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setItems(List<MerchantListDto> items) {
        names.clear();
        for (MerchantListDto item : items) {
            names.add(item.merchantTradingName);
        }
        // A fresh adapter over the same names list is set on each load, so the popup shows the new
        // labels.
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public void setMallRetailersListItems(List<MallRetailersList> items) {
        names.clear();
        for (MallRetailersList item : items) {
            names.add(item.getMallRetailerName());
        }
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    /**
     * The position indexes names, so it must be within the list loaded last; on an empty list or
     * an out-of-range position, List.get throws IndexOutOfBoundsException.
     */
    public void setSelectedPosition(int position) {
        setText(names.get(position));
    }
}
