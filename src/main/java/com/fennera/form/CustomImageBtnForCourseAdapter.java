/*
 * Shows each CustomImageBtnForCourseData as a row from the imagebtnrowforcourse layout, with an
 * icon, one line of text and a trailing image. Tapping the icon starts CourseReportPinViewClass.
 * The Intent carries the pin's stored values as extras, together with the current group name taken
 * from GlobleVariableClass at tap time. No values are computed here. The receiving screen depends
 * on the extra keys being spelled exactly as written in this file.
 */
package com.fennera.form;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.main.CourseReportPinViewClass;
import com.fennera.main.R;

import java.util.List;

public class CustomImageBtnForCourseAdapter extends ArrayAdapter<CustomImageBtnForCourseData> {

    private LayoutInflater layoutInflater_;
    private com.fennera.form.ShowDialogClass sDCObj = new ShowDialogClass();
    public CustomImageBtnForCourseAdapter(Context context, int textViewResourceId, List<CustomImageBtnForCourseData> objects) {
        super(context, textViewResourceId, objects);
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener created below can read it. Each listener keeps the
        // item of the position it was bound for.
        final CustomImageBtnForCourseData item = getItem(position);

        // Reuses the row Android passes when there is one. The widgets and listener below are set
        // on every call, so a reused row carries nothing over.
        if (null == convertView) {
            convertView = layoutInflater_.inflate(R.layout.imagebtnrowforcourse, null);
        }

        ImageView iconImageView = (ImageView)convertView.findViewById(R.id.row_image_iconForCourse);
        iconImageView.setImageBitmap(item.getImageData());

        // Setting a listener replaces the one a reused row had, so a tap always opens the item
        // currently shown.
        iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //選択したピンの詳細情報を表示する。bundleに表示させたい選択したピンの情報を格納し、詳細画面に遷移する
                Intent courseReportIntent = new Intent(view.getContext(), CourseReportPinViewClass.class);

                //表示に必要なデータ
                //選択したピンの緯度
                courseReportIntent.putExtra("Latitude", item.getStrLatitude());
                //選択したピンの経度
                courseReportIntent.putExtra("Longitude", item.getStrLongitude());
                //現在のグループ名
                courseReportIntent.putExtra("Title", GlobleVariableClass.currentGroupName);
                //選択したピンの地名
                courseReportIntent.putExtra("localAddress", item.getStrAddress());
                //選択したピンの日付時間
                courseReportIntent.putExtra("date", item.getStrSpotDate());
                //選択したピンの情報
                courseReportIntent.putExtra("Contents", item.getConfirmText());
                //選択したピンのコースNo
                courseReportIntent.putExtra("courseNo", item.getStrCourseNo());
                //選択したピンのプロセスNo
                courseReportIntent.putExtra("processNo", item.getStrProcessNo());

                //詳細画面に遷移
                view.getContext().startActivity(courseReportIntent);
            }
        });

        TextView textView1 = (TextView)convertView.findViewById(R.id.row_textview1ForCourse);
        // The row's single caption, separate from the confirmation text that goes out as the
        // "Contents" extra.
        textView1.setText(item.getTextData());

        ImageView iconImageView2 = (ImageView)convertView.findViewById(R.id.row_backiconForCourse);
        iconImageView2.setImageBitmap(item.getBackImageData());
        return convertView;
    }

}
