/*
 * Lists the stored contact messages whose date matches the date passed in the intent, and shows
 * per-group delivery status when a row is tapped. onCreate reads all contacts from the global XML
 * data, sorts them, builds one CustomImageBtnData per matching contact and gives them to the upper
 * list, numbered so the first row shown has the highest number. The click handler marks each
 * recipient group as received or not, using that group's schedule tracks for the same date. It
 * then measures each group's distance to the global meeting point with getDistance, orders the
 * groups with sortGroupDistance and fills the lower status list.
 */
package com.fennera.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.form.CustomImageBtnAdapter;
import com.fennera.form.CustomImageBtnData;
import com.fennera.form.CustomTextAdapter;
import com.fennera.form.CustomTextData;
import com.fennera.xml.XmlDataClass.ContactTableHeader;
import com.fennera.xml.XmlDataClass.ContactToTable;
import com.fennera.xml.XmlDataClass.GroupTable;
import com.fennera.xml.XmlDataClass.ScheduleTable;
import com.fennera.xml.XmlDataClass.TrackTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class ContractListClass extends Activity {

	private Button backButton;
	private Intent intent;
	private ArrayList<Object> contactList;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private TextView textView;
	final int FP = LayoutParams.FILL_PARENT;
	final int WC = LayoutParams.WRAP_CONTENT;
	/**
	 * Row prefix used while building a group's received line; the click handler overwrites it for
	 * a matched track and resets it to this value after each group.
	 */
	private String rowLineContents = " ×  --:-- ";
	String strDate = "";

	/**
	 * Semi-major axis in metres used by getDistance, so its distances come out in metres.
	 */
	private final double equatorialRadius = 6378137;
	private final double flattening = 0.003352810681182319;
	private double equatorialRadiusBessel = 6377397.155;
	private double flatteningBessel = 0.0033427731799399794;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactlistview);

		textView = (TextView)findViewById(R.id.contacttext);
		textView.setText(getString(R.string.contractStatus_title));

		// リストの項目を生成
		List<CustomImageBtnData> objects = new ArrayList<CustomImageBtnData>();

		Bitmap image = BitmapFactory.decodeResource(this.getResources(), R.drawable.mailbtn);
		Bitmap backImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.green_arrow);
		BitmapFactory.decodeResource(this.getResources(), R.drawable.ya06);

		intent  = getIntent();

		if (intent != null) {
			contactList = GlobleVariableClass.getXmlProcess().getXmlObj().getAllContactList();

			// An empty or missing contact list shows the no-message text and leaves the list
			// adapter with no items.
			if (contactList != null && contactList.size() >0) {
				Log.v("contactList:  size: ", String.valueOf(contactList.size()));
				// 連絡番号順に並べ替える
				Collections.sort(contactList, new Comparator<Object>() {
					public int compare(Object t2, Object t1) {
						Hashtable<String, Serializable> hash1 = (Hashtable)t1;
						Hashtable<String, Serializable> hash2 = (Hashtable)t2;

						ContactTableHeader tempConHeader1 = (ContactTableHeader)hash1.get("contactHeader");
						ContactTableHeader tempConHeader2 = (ContactTableHeader)hash2.get("contactHeader");

						return  Integer.valueOf(tempConHeader1.getContact_no()).intValue() - Integer.valueOf(tempConHeader2.getContact_no()).intValue();
					}
				});
				// A missing date extra gives null, which no contact date equals, so no rows are
				// made.
				strDate = intent.getStringExtra("date");
				//メールの数を数える
				int  indexFor = 0;
				for (Object obj : contactList) {
					Hashtable<String, Serializable> tempHash = (Hashtable)obj;
					// Only the first ten characters of the contact date are compared with the date
					// extra, so each contact date must be at least ten characters long.
					if (((ContactTableHeader)tempHash.get("contactHeader")).getContact_date().subSequence(0, 10).equals(strDate)) {
						indexFor = indexFor +1;
					}
				}
				CustomImageBtnData item ;
				String strTemp;
				Hashtable<String, Serializable> tempHash;
				for (Object obj : contactList) {
					tempHash = (Hashtable)obj;
					if (((ContactTableHeader)tempHash.get("contactHeader")).getContact_date().subSequence(0, 10).equals(strDate)) {
						item = new CustomImageBtnData();
						// Row text is the row number, the date's characters 0 to 9, its characters
						// 11 to 15, a line break and the message, so the contact date needs at
						// least 16 characters.
						strTemp = " "+String.valueOf(indexFor)+"    "+((ContactTableHeader)tempHash.get("contactHeader")).getContact_date().substring(0, 10)+"  "+((ContactTableHeader)tempHash.get("contactHeader")).getContact_date().substring(11, 16)+"\n"+((ContactTableHeader)tempHash.get("contactHeader")).getMessage();

						item.setImagaData(image);
						item.setTextData(strTemp);
						item.setConfirmText(((ContactTableHeader)tempHash.get("contactHeader")).getMessage());
						item.setBackImageData(backImage);
						item.setStrContact_no(((ContactTableHeader)tempHash.get("contactHeader")).getContact_no());
						item.setStrContact_date(((ContactTableHeader)tempHash.get("contactHeader")).getContact_date());
						item.setStrGroupNo(((ContactTableHeader)tempHash.get("contactHeader")).getGroup_no());
						item.setStrSchNo(((ContactTableHeader)tempHash.get("contactHeader")).getSchedule_no());

						item.setStrIndexNo(String.valueOf(indexFor));
						item.setStrDate(strDate);
						// The sender label is looked up by the contact's group number, which must
						// parse as an int.
						item.setStrContactFromTxt(GlobleVariableClass.getXmlProcess().getXmlObj().getGroupNamebyGroupNo(Integer.parseInt(item.getStrGroupNo())));
						// This recipient list drives all three loops of the click handler.
						item.setContactToList((ArrayList<ContactToTable>)tempHash.get("contactTo"));
						objects.add(item);
						indexFor = indexFor -1;
					}
				}
			} else {
				textView.setText(getString(R.string.no_message_txt));
			}
			// The size extras default to 0, which gives both lists zero height below; the fields
			// are static, so an instance started with a null intent keeps the values from an
			// earlier one.
			screenWidth = intent.getIntExtra("Screen_Width", 0);
			screenHeight = intent.getIntExtra("Screen_Height", 0);

		}

		// 表示 (リストビューを取得)
		ListView listView = (ListView) this.findViewById(R.id.contactlist);
		ListView detailList = (ListView) this.findViewById(R.id.mailstatuslist);
		// Heights are integer fractions of the screen height: for 1280 pixels the status list gets
		// 426 and the contact list 480.
		detailList.setLayoutParams(new LayoutParams(FP, screenHeight*3/9));
		listView.setLayoutParams(new LayoutParams(FP, screenHeight*3/8));

		CustomImageBtnAdapter customAdapater = new CustomImageBtnAdapter(this, 0, objects);

		listView.setAdapter(customAdapater);
		GlobleVariableClass.getXmlProcess().getXmlObj().getGroupMemberLastTrackPosition(GlobleVariableClass.getXmlProcess().getAllData(), GlobleVariableClass.selectedDate);

		// リストをクリックした時のイベント
		listView.setOnItemClickListener(new OnItemClickListener(){

			// Builds the status list for the tapped contact in three passes over its recipient
			// groups: delivery marking, distance calculation, then appending the groups that have
			// no distance.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// クリックしたアイテムを取得します
				ListView listView = (ListView)parent;
				CustomImageBtnData item = (CustomImageBtnData)listView.getAdapter().getItem(position);
				ArrayList<String> contractNoList;

				textView.setText(getString(R.string.contractStatus_part1)+item.getStrIndexNo()+getString(R.string.contractStatus_part2));
				ArrayList<GroupTable> tempGpList = new ArrayList<GroupTable>();

				// Recipient groups that getOneGroupTable cannot find are skipped here and in both
				// later loops.
				for (int i=0;i<item.getContactToList().size();i++) {
					ContactToTable conToObj = item.getContactToList().get(i);
					boolean exitGroupFlag = false;
					ArrayList<Object> scheduleTrackList = GlobleVariableClass.getXmlProcess().getPakageScheduleHoleData(Integer.parseInt(conToObj.getGroup_no()));
					GroupTable obj = GlobleVariableClass.getXmlProcess().getOneGroupTable(Integer.parseInt(conToObj.getGroup_no()));

					if (obj != null) {
						for (int j=0;j<scheduleTrackList.size();j++) {
							boolean exitFlag = false;
							Hashtable<String, Serializable> schHash  = (Hashtable<String, Serializable>)scheduleTrackList.get(j);
							ArrayList<ScheduleTable> scheduleList = (ArrayList<ScheduleTable>)schHash.get("scheduleTable");
							// Only schedules whose first schedule entry has the screen's date
							// after trimming are searched; this test uses the strDate field, not
							// the local declared inside the loop.
							if (scheduleList.get(0).getSchedule_date().trim().equals(strDate)) {

								for (TrackTable objTrac : (ArrayList<TrackTable>)schHash.get("trackTable")) {
									// A track carrying this contact's number counts as a reply:
									// the group title gets a circle mark with the track date's
									// characters 0 to 9 and 11 to 15, its flag becomes 1, and both
									// loops stop.
									if (objTrac.getContact_no().equals(item.getStrContact_no())) {
										String strDate = objTrac.getTrack_date().substring(0, 10)+" "+objTrac.getTrack_date().substring(11, 16);

										rowLineContents = " ○ "+strDate+" "+obj.getGroup_nm();

										obj.setStrContractListTitle(rowLineContents);
										obj.setContractReciveflag(1);
										exitFlag = true;
										exitGroupFlag = true;
										break;
									}
								}
								if (exitFlag) {
									break;
								}
							}
						}
						// No matching track in any same-date schedule marks the group with a
						// cross, a placeholder time and flag -1.
						if (!exitGroupFlag) {
							obj.setStrContractListTitle(" ×  --:-- "+obj.getGroup_nm());
							obj.setContractReciveflag(-1);
						}

						rowLineContents = " ×  --:-- ";
					}
				}
				for (int i=0;i<item.getContactToList().size();i++) {
					ContactToTable conToObj = item.getContactToList().get(i);
					GroupTable obj = GlobleVariableClass.getXmlProcess().getOneGroupTable(Integer.parseInt(conToObj.getGroup_no()));
					if (obj != null ) {
						// A distance is computed only when both last-track coordinates are
						// present, not "0" and not empty, and both meeting-point globals are
						// non-zero; other groups get the marker distance -1.0 and stay out of
						// tempGpList for now.
						if (obj.getLastTrackLatitude() != null && !obj.getLastTrackLatitude().equals("0")  && !obj.getLastTrackLatitude().equals("")
								 && obj.getLastTrackLongitude() != null && !obj.getLastTrackLongitude().equals("0")  && !obj.getLastTrackLongitude().equals("")
								 && GlobleVariableClass.meetingPoint_lat != 0 && GlobleVariableClass.meetingPoint_lot != 0
								 ) {
							// Group coordinates are parsed from their strings as they stand, while
							// the meeting-point globals are divided by 1,000,000 before being
							// passed.
							obj.setDistance(getDistance(Double.valueOf(obj.getLastTrackLatitude()), Double.valueOf(obj.getLastTrackLongitude()), GlobleVariableClass.meetingPoint_lat/1000000, GlobleVariableClass.meetingPoint_lot/1000000));
							tempGpList.add(obj);
						} else {
							obj.setDistance(-1.0);
						}
					}
				}

				// Measured groups are ordered farthest first.
				tempGpList = sortGroupDistance(tempGpList);

				// Groups marked -1.0 are appended after the sorted ones in recipient order, so
				// unmeasured groups end the list.
				for (int i=0;i<item.getContactToList().size();i++) {
					ContactToTable conToObj = item.getContactToList().get(i);
					GroupTable obj = GlobleVariableClass.getXmlProcess().getOneGroupTable(Integer.parseInt(conToObj.getGroup_no()));
					if (obj != null) {
						if (-1.0 == obj.getDistance()) {
							tempGpList.add(obj);
						}
					}
				}
				contractNoList = new ArrayList<String>();
				List<CustomTextData> textArray = new ArrayList<CustomTextData>();
				for (GroupTable obj : tempGpList) {
					contractNoList.add(obj.getStrContractListTitle());
					CustomTextData itemText = new CustomTextData();
					itemText.setTextData(obj.getStrContractListTitle());
					textArray.add(itemText);

				}
				item.setStrContractNoList(contractNoList);
				//メール状況
				if (contractNoList.size() >0) {
					CustomTextAdapter adapterText = new CustomTextAdapter(view.getContext(), 0, textArray);
					detailList.setAdapter(adapterText);
				} else {
					textView.setText(getString(R.string.no_message_txt));
				}
			}});

		backButton = (Button)findViewById(R.id.btn_contract_canel);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Returns the distance in metres by the Hubeny approximation: the degree inputs become
	 * radians, the meridian radius M and prime-vertical radius N are taken at the mean latitude,
	 * and the result is the hypotenuse of M times the latitude difference and N·cos(mean latitude)
	 * times the longitude difference. Two points 0.001 degrees apart in latitude near 35 degrees
	 * give M of about 6,356,000 m and a distance of about 111 m.
	 */
	private double getDistance (double startLatitude, double startLongitude, double endLatitude, double endLongitude) {
		double radLatStart;
		double radLonStart;
		double radLatEnd;
		double radLonEnd;

		radLatStart = Math.PI * startLatitude / 180.0;
		radLonStart = Math.PI * startLongitude / 180.0;

		radLatEnd = Math.PI * endLatitude / 180.0;
		radLonEnd = Math.PI * endLongitude / 180.0;

		double avgLat = (radLatStart + radLatEnd) / 2.0;

		double F = 298.257222101; // 扁平率の逆数
        // e is the first eccentricity, sqrt(2F - 1)/F, which equals sqrt(2f - f²) for flattening f
        // = 1/F.
        double e = Math.sqrt(2.0 * F - 1) / F;
        double W = Math.sqrt(1.0 - Math.pow(e, 2) * Math.pow(Math.sin(avgLat), 2));
        double M = equatorialRadius * (1 - Math.pow(e, 2)) / Math.pow(W, 3);
        double N = equatorialRadius / W;

        double dLat = radLatStart - radLatEnd;
        double dLon = radLonStart - radLonEnd;

        double d = Math.sqrt(Math.pow(M * dLat, 2) + Math.pow(Math.cos(avgLat) * N * dLon, 2));

		return d;
	}

	/**
	* リストを表示順にソート
		*/
	public ArrayList<GroupTable> sortGroupDistance(ArrayList<GroupTable> objs) {
		// The given list is sorted in place and the same list is returned.
		ArrayList<GroupTable> groupList = objs;

		Collections.sort(groupList, new Comparator<GroupTable>() {
			public int compare(GroupTable t2, GroupTable t1) {
				// Descending by distance: the comparator returns the second argument's distance
				// minus the first's after scaling by 1000 and truncating to int. For (120.5,
				// 80.25) it gives 80250 - 120500, a negative value, so 120.5 comes first;
				// differences under a millimetre can compare as equal.
				return (int)(t1.getDistance()*1000) - (int)(t2.getDistance()*1000);
			}
		});
		return groupList;
	}
}
