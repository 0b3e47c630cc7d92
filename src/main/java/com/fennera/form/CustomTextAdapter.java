/*
 * Shows each CustomTextData as a textrow layout with a single TextView set to the item's text. It
 * reuses the row Android passes whenever one is supplied.
 */
package com.fennera.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennera.main.R;

import java.util.List;

public class CustomTextAdapter extends ArrayAdapter<CustomTextData> {

    private LayoutInflater layoutInflater_;

    public CustomTextAdapter(Context context, int textViewResourceId, List<CustomTextData> objects) {
        super(context, textViewResourceId, objects);
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CustomTextData item = getItem(position);

        // Inflates a row only when none is supplied. The text is set on every call, so a reused
        // row never shows the previous item's text.
        if (null == convertView) {
            convertView = layoutInflater_.inflate(R.layout.textrow, null);
        }

        TextView textView1 = (TextView)convertView.findViewById(R.id.textrow_text);
        textView1.setText(item.getTextData());

        return convertView;
    }

}
