/*
 * Supplies spinner rows from a string array. It inflates one layout for the closed spinner and
 * another for the open drop-down, and in both it puts the item at the given position into the
 * tv_data text view.
 */
package com.garvorio.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.garvorio.R;

/*
 ******************************************************************************************
 * This class  manages and populate the spinner items.
 ******************************************************************************************
 */
public class DateSpinnerAdapter extends ArrayAdapter<String> {

    LayoutInflater inflater;
    String[] items;

    public DateSpinnerAdapter(@NonNull Context context, int resource, @NonNull String[] items)
    {
        super(context, resource, items);
        inflater= LayoutInflater.from(context);
        this.items=items;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflates a fresh view on every call and ignores convertView, so no row is reused. With a
        // null root the attach flag has no effect, and layout params from the XML root are not
        // applied.
        final View view=inflater.inflate(R.layout.view_item_spinner, null, true);
        AppCompatTextView textView=view.findViewById(R.id.tv_data);
        textView.setText(items[position]);
        return view;
    }

    @NonNull
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final View view=inflater.inflate(R.layout.view_item_spinner_dropdown, null, true);
        AppCompatTextView textView=view.findViewById(R.id.tv_data);
        textView.setText(items[position]);
        return view;
    }
}
