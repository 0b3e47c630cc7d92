/*
 * Shows each CustomImageBtnData as a row from the imagebtnrow layout. Before binding, it scans the
 * global XML data to collect the schedule numbers of tracks that carry the item's contact number
 * on the item's date. The list it collects is stored on the item. When the icon is tapped, this
 * list is compared with the schedule number for the current group and selected date, which sets a
 * global flag. A confirmation dialog then opens with the item's text, the current coordinates and
 * contact details.
 */
package com.fennera.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.main.R;
import com.fennera.xml.XmlDataClass;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CustomImageBtnAdapter extends ArrayAdapter<CustomImageBtnData> {

    private LayoutInflater layoutInflater_;
    /**
     * One dialog helper per adapter, shared by the click listeners of all rows it binds.
     */
    private ShowDialogClass sDCObj = new ShowDialogClass();

    public CustomImageBtnAdapter(Context context, int textViewResourceId, List<CustomImageBtnData> objects) {
        super(context, textViewResourceId, objects);
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CustomImageBtnData item = getItem(position);
        Hashtable objMap = null;
        // A new list is built on every getView call. The same list object is stored on the item
        // and captured by the click listener below, so a tap sees the numbers gathered in the
        // latest bind of that row.
        List<String> contractNoList = new ArrayList<String>();
        ArrayList<Object> groupList = null;
        ArrayList<Object> scheduleList = null;
        // The scan runs on every bind and reads the global XML data as it is at that moment. Each
        // entry must be a Hashtable holding "groupTable" and "scheduleTrackList" lists, or the
        // casts and loops below throw.
        ArrayList<Object> allData = GlobleVariableClass.getXmlProcess().getAllData();
        for (int i = 0; i < allData.size(); i++) {
            groupList = (ArrayList<Object>) ((Hashtable)allData.get(i)).get("groupTable");
            scheduleList = (ArrayList<Object>) ((Hashtable)allData.get(i)).get("scheduleTrackList");
            for (Object obj : groupList) {
                for (int j = 0; j < scheduleList.size(); j++) {
                    // Reset for each schedule entry. It becomes true once a matching track is
                    // found, and that ends the schedule loop for this pass.
                    boolean exitFlag = false;
                    objMap = (Hashtable)scheduleList.get(j);
                    ArrayList<XmlDataClass.ScheduleTable> tmpObjScheduleList = (ArrayList<XmlDataClass.ScheduleTable>)objMap.get("scheduleTable");
                    // Only the first ScheduleTable of each entry is compared, after trimming, with
                    // the item's date. The item's date is not trimmed, so both must use the same
                    // text form.
                    if (tmpObjScheduleList.get(0).getSchedule_date().trim().equals(item.getStrDate())) {
                        ArrayList<XmlDataClass.TrackTable> tmpObjList = (ArrayList<XmlDataClass.TrackTable>)objMap.get("trackTable");
                        for (XmlDataClass.TrackTable objTrac : tmpObjList) {
                            // Only the first track whose contact number equals the item's is
                            // taken. For example, if schedule A matches the date but has no such
                            // track, and schedule B matches and has one with schedule number "7",
                            // then A adds nothing, B adds "7", and the loop stops.
                            if (objTrac.getContact_no().equals(item.getStrContact_no())) {
                                objTrac.getTrack_date().substring(11, 19);
                                contractNoList.add(objTrac.getSchedule_no());
                                exitFlag = true;
                                break;
                            }
                        }
                        if (exitFlag) {
                            break;
                        }
                    }
                }
                // Contract_NoListをセット
                item.setStrContractNoList(contractNoList);
            }
        }

        // Reuses the row Android passes when there is one. Every widget below is reset, so a
        // reused row shows only this item.
        if (null == convertView) {
            convertView = layoutInflater_.inflate(R.layout.imagebtnrow, null);
        }

        ImageView iconImageView = (ImageView)convertView.findViewById(R.id.row_image_icon);
        iconImageView.setImageBitmap(item.getImageData());
        // A new listener replaces any listener the reused row had, so a tap acts on the item
        // currently bound.
        iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Looked up at tap time, so the current group and selected date in the globals
                // decide the result, not their values when the row was bound.
                GlobleVariableClass.schNoForContract = GlobleVariableClass.getXmlProcess().getSchNoByGroupNo(GlobleVariableClass.getCurrentGroup(),GlobleVariableClass.selectedDate);

                // 現在の契約情報と、配列契約情報をcheck
                GlobleVariableClass.schNoForContractDoubleCheckFlag = false;
                // The flag was cleared just before this, so a previous tap's result never carries
                // over. It turns true if any gathered schedule number equals schNoForContract.
                if (null != item.getStrContractNoList()) {
                    for (String obj : contractNoList) {
                        if (GlobleVariableClass.schNoForContract.equals(obj)) {
                            GlobleVariableClass.schNoForContractDoubleCheckFlag = true;
                        }
                    }
                }
                // Dots become underscores before the coordinates go to the dialog. For example,
                // 35.5 gives "35_5".
                String locLatiudeTMP = Double.toString(GlobleVariableClass.realLatitude).replace(".", "_");
                String locLongitudeTMP = Double.toString(GlobleVariableClass.realLongitude).replace(".", "_");
                sDCObj.mailConfirmViewDialogForAgo(view.getContext(), item.getConfirmText(), locLatiudeTMP, locLongitudeTMP, item.getStrContact_no(), item.getStrContactFromTxt());
            }
        });

        TextView textView1 = (TextView)convertView.findViewById(R.id.row_textview1);
        textView1.setText(item.getTextData());

        ImageView iconImageView2 = (ImageView)convertView.findViewById(R.id.row_backicon);
        iconImageView2.setImageBitmap(item.getBackImageData());
        return convertView;
    }
}
