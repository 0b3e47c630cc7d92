/*
 * Feeds a ListView from a list of CustomData. The ArrayAdapter base holds the list and its count,
 * and getView fills one row per position from the item's two bitmaps and its text.
 */
package com.fennera.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennera.main.R;

import java.util.List;

/**
 * Binds CustomData items to rows inflated from R.layout.row: icon, text and trailing bitmap.
 */
public class CustomAdapter extends ArrayAdapter<CustomData> {

    private LayoutInflater layoutInflater_;

    public CustomAdapter(Context context, int textViewResourceId, List<CustomData> objects) {
        super(context, textViewResourceId, objects);
        // The inflater is fetched once here and reused for every row that needs a new view.
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CustomData item = getItem(position);

        // A recycled row already contains the three child views, so only a missing row is
        // inflated. All three fields are then set again, so values left from another position
        // never stay on screen.
        if (null == convertView) {
            convertView = layoutInflater_.inflate(R.layout.row, null);
        }

        ImageView imageView = (ImageView)convertView.findViewById(R.id.row_image_icon);
        imageView.setImageBitmap(item.getImageData());

        TextView textView = (TextView)convertView.findViewById(R.id.row_textview1);
        textView.setText(item.getTextData());

        ImageView backImageView = (ImageView)convertView.findViewById(R.id.row_backicon);
        backImageView.setImageBitmap(item.getBackImageData());
        return convertView;
    }
}
