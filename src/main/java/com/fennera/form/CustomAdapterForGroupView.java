/*
 * Binds each CustomDataForGroupView in the adapter's list to a row built from the grouprow layout,
 * with a leading icon, four text fields and a trailing icon. Android's list calls getView for each
 * visible position and may pass a row created earlier for reuse. The adapter inflates a new row
 * only when none is passed, and otherwise overwrites every widget of the reused row.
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

public class CustomAdapterForGroupView extends ArrayAdapter<CustomDataForGroupView> {

    /**
     * Fetched once from the context's system services in the constructor and reused for every
     * inflation.
     */
    private LayoutInflater layoutInflater_;

    public CustomAdapterForGroupView(Context context, int textViewResourceId, List<CustomDataForGroupView> objects) {
        super(context, textViewResourceId, objects);
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CustomDataForGroupView item = getItem(position);

        if (null == convertView) {
            // Reached only when no reused row is supplied. Because rows are reused, each widget
            // below is set on every call so that no value from a previously shown item survives.
            convertView = layoutInflater_.inflate(R.layout.grouprow, null);
        }

        ImageView iconImageView = (ImageView)convertView.findViewById(R.id.group_row_image_icon);
        // A null bitmap clears the icon rather than leaving the old one, so unset items show an
        // empty slot.
        iconImageView.setImageBitmap(item.getImageData());

        TextView textView1 = (TextView)convertView.findViewById(R.id.group_row_textview1);
        textView1.setText(item.getTextGroupName());

        TextView textView2 = (TextView)convertView.findViewById(R.id.group_row_textview2);
        textView2.setText(item.getTextTrackTime());

        TextView textView3 = (TextView)convertView.findViewById(R.id.group_row_textview3);
        textView3.setText(item.getTextDistance());

        TextView textView4 = (TextView)convertView.findViewById(R.id.group_row_textview4);
        textView4.setText(item.getTextWalkTime());

        ImageView iconImageView2 = (ImageView)convertView.findViewById(R.id.group_row_backicon);
        iconImageView2.setImageBitmap(item.getBackImageData());
        return convertView;
    }
}
