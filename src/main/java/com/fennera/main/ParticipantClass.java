/*
 * Shows a list of groups ordered by how far each group's last tracked position is from the meeting
 * point, with a spinner of the chosen group's schedule dates, and hands the chosen group, date,
 * track list and route back to the caller. onCreate reads the shared data held by
 * GlobleVariableClass, measures each group with getDistance, orders the measured groups with
 * sortGroupDistance and appends the unmeasured ones, then builds one row per group. Clicking a row
 * reloads the spinner for that group, and choosing a spinner day loads that day's track and route
 * data, which the confirm button returns. The row and spinner positions are written back to
 * GlobleVariableClass and used to restore both selections when the screen opens.
 */
package com.fennera.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.fennera.common.GlobleVariableClass;
import com.fennera.form.CustomAdapterForGroupView;
import com.fennera.form.CustomDataForGroupView;
import com.fennera.xml.XmlDataClass.GroupTable;
import com.fennera.xml.XmlDataClass.ProcessTable;
import com.fennera.xml.XmlDataClass.ScheduleTable;
import com.fennera.xml.XmlDataClass.TrackTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class ParticipantClass extends Activity {

	private Intent intent;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private Button confirmButton;
	private Button backButton;
	private Spinner spinner;
	private String m_date;

	private ArrayList<ScheduleTable> m_scheduleList;
	private ArrayList<ProcessTable> m_processListView;
	private ArrayList<GroupTable> tempGpList;
	private ArrayList<TrackTable> trackList;
	final int fillParent = ViewGroup.LayoutParams.FILL_PARENT;
	final int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * groupNo is the group whose schedule, tracks and route are loaded; oldPos is the list index
	 * of the highlighted row and newPos the row clicked last.
	 */
	private int  groupNo, newPos=0, oldPos = 0;

	private final double grs80SemiMajorAxis = 6378137;
	private final double grs80Flattening = 0.003352810681182319;
	private double besselSemiMajorAxis = 6377397.155;
	private double besselFlattening = 0.0033427731799399794;


	@Override
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupview);

		intent = getIntent();

		ArrayList<String> strListForgroup = new ArrayList<String>();
		final List<String> strListForSch = new ArrayList<String>();

		List<CustomDataForGroupView> objects = new ArrayList<CustomDataForGroupView>();
		final Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.g2);
		final Bitmap backImage = BitmapFactory.decodeResource(getResources(), R.drawable.green_arrow);
		Bitmap selectImage = BitmapFactory.decodeResource(getResources(), R.drawable.g1);

		tempGpList = new ArrayList<GroupTable>();
		int listIndex = 0;

		if(intent != null){

			int len;
			if (!GlobleVariableClass.getXmlProcess().getXmlObj().getLocalLatitude().equals("")) {
				Double.valueOf(GlobleVariableClass.getXmlProcess().getXmlObj().getLocalLatitude()).doubleValue();

			}

			if (!GlobleVariableClass.getXmlProcess().getXmlObj().getLocalLongitude().equals("")) {
				Double.valueOf(GlobleVariableClass.getXmlProcess().getXmlObj().getLocalLongitude()).doubleValue();
			}


			len = GlobleVariableClass.getXmlProcess().getAllData().size();
			Hashtable<String, Serializable> hashMap;

			
			// Called before the loops below, which read each group's last track latitude and
			// longitude for the selected date.
			GlobleVariableClass.getXmlProcess().getXmlObj().getGroupMemberLastTrackPosition(
			GlobleVariableClass.getXmlProcess().getAllData(), GlobleVariableClass.selectedDate);
			
			for (int i = 0; i < len ; i++) {
				hashMap = (Hashtable) GlobleVariableClass.getXmlProcess().getAllData().get(i);

				for (GroupTable obj : (ArrayList<GroupTable>) hashMap.get("groupTable")) {

					// A distance is computed only when both coordinates are non-null, non-empty
					// and not "0" and the meeting point is set; otherwise -1 marks the distance as
					// unknown.
					if(obj.getLastTrackLatitude()!=null && !obj.getLastTrackLatitude().equals("0") &&  !obj.getLastTrackLatitude().equals("")&&
							obj.getLastTrackLongitude()!=null && !obj.getLastTrackLongitude().equals("0") && !obj.getLastTrackLongitude().equals("")
							&& GlobleVariableClass.meetingPoint_lat != 0 && GlobleVariableClass.meetingPoint_lot != 0){

						// The meeting point is stored scaled by a million, so dividing gives
						// degrees, e.g. 25033000 becomes 25.033, the unit getDistance expects.
						obj.setDistance(getDistance(Double.valueOf(obj.getLastTrackLatitude()) , Double.valueOf(obj.getLastTrackLongitude()),
								GlobleVariableClass.meetingPoint_lat / 1e6d, GlobleVariableClass.meetingPoint_lot / 1e6d));

					}else{
						obj.setDistance(-1.0);
					}

					// Only measured groups go in the list here, so that sorting leaves the unknown
					// ones out.
					if(-1.0 != obj.getDistance()){
						tempGpList.add(obj);
					}
				}


			}
			// After sorting, a second pass over the same data appends the groups with unknown
			// distance in their original order, so they always come after the measured ones.
			tempGpList = sortGroupDistance(tempGpList);
			for (int i = 0; i < len ; i++) {
				hashMap = (Hashtable) GlobleVariableClass.getXmlProcess().getAllData().get(i);

				for (GroupTable obj : (ArrayList<GroupTable>) hashMap.get("groupTable")) {
					
					if(-1.0 == obj.getDistance()){
						tempGpList.add(obj);
					}
				}
			}
			

			
			for (GroupTable obj : tempGpList) {


				if(String.valueOf(GlobleVariableClass.getSelectedCurrentGroup()).equals(obj.getGroup_no())){

				}
				listIndex++;
				CustomDataForGroupView item = new CustomDataForGroupView();

				// Both sides are trimmed so padding in the stored group number does not stop the
				// current group from being highlighted; oldPos records its row index.
				if(String.valueOf(GlobleVariableClass.getSelectedCurrentGroup()).trim().equals(obj.getGroup_no().trim())){
					oldPos = listIndex-1;
					item.setImagaData(selectImage);
				}else{
					item.setImagaData(image);
				}

			
				
				if(-1.0 != obj.getDistance()){
					
					item.setTextGroupName(obj.getGroup_nm());
					item.setTextTrackTime(obj.getStrTrackDate());
					// Metres become kilometres and the text is cut to four characters, e.g. 1234.5
					// m gives "1.2345" and shows "1.23 km".
					String km = String.valueOf(obj.getDistance()/ 1000);
					item.setTextDistance(getString(R.string.group_distance) + km.substring(0, Math.min(4, km.length())) + " km");
					// Walking time assumes 50 metres per minute and truncates, e.g. 1234.5 m gives
					// 24 min.
					item.setTextWalkTime(getString(R.string.group_walk) + " " +  String.valueOf((int) (obj.getDistance() / 50)) + " "+ getString(R.string.group_min));

				}else{
					
					item.setTextGroupName(obj.getGroup_nm());
					// Groups without a known position show placeholder dashes instead of time,
					// distance and walking time.
					item.setTextTrackTime("--:--");
					item.setTextDistance(getString(R.string.group_distance) + " --- km");
					 item.setTextWalkTime(getString(R.string.group_walk)+ "  --- "+getString(R.string.group_min));
	
				}
				
				item.setBackImageData(backImage);
				objects.add(item);

			}



			// The screen size comes from intent extras and is 0 when an extra is absent; the
			// fields are static, so the values are shared by every instance.
			screenWidth = intent.getIntExtra("Screen_Width", 0);
			Log.v("screenWidth in begin", String.valueOf(screenWidth));
			screenHeight = intent.getIntExtra("Screen_Height", 0);
			Log.v("Child Screen width", String.valueOf(intent.getIntExtra("Screen_Width", 0)));
			Log.v("Child Screen height", String.valueOf(intent.getIntExtra("Screen_Height", 0)));
		}

		spinner = (Spinner) findViewById(R.id.spinnerForGroupview);
		ListView listView = (ListView) findViewById(R.id.grouplist);
		// The list takes half the screen height, e.g. 400 pixels for an 800-pixel screen, and 0
		// when no height was passed.
		listView.setLayoutParams(new LinearLayout.LayoutParams(   				                        
				LinearLayout.LayoutParams.FILL_PARENT,  
				(screenHeight * 1) / 2
		));

		CustomAdapterForGroupView customAdapater = new CustomAdapterForGroupView(ParticipantClass.this, 0, objects); 
		listView.setAdapter(customAdapater);

		


		Hashtable<String, Object> hashMap = (Hashtable) GlobleVariableClass.getXmlProcess().getAllData().get(0);
		ArrayList<GroupTable> groups;
		groups = (ArrayList<GroupTable>) hashMap.get("groupTable");

		groupNo = GlobleVariableClass.getSelectedCurrentGroup();
		// The spinner starts with the schedule of the currently selected group, not of the first
		// row in the list.
		m_scheduleList = GlobleVariableClass.getXmlProcess().getPakageScheduleData(groupNo);

		//Spinner
		if (m_scheduleList != null && m_scheduleList.size() > 0) {

			int schedCnt = 0;

			for (ScheduleTable obj : m_scheduleList) {
				String strTemp = obj.getSchedule_date();
				strListForSch.add(strTemp);
				if (GlobleVariableClass.selectedDate.equals(obj.getSchedule_date())) {
				}
				schedCnt++;
			}

			Log.v("GlobleVariableClass.schSpinnerIndex  --  ", String.valueOf(GlobleVariableClass.schSpinnerIndex));
			// The route loaded here uses the first schedule entry's course; the spinner listener
			// replaces it with the selected day's course.
			int courseNo = Integer.valueOf(m_scheduleList.get(0).getCourse_no());

			//取得路線資料
			m_processListView = GlobleVariableClass.getXmlProcess().getProcessDataForGpsView(groupNo,courseNo);

			ArrayAdapter<String> adapterForSpin = new ArrayAdapter<String>(this,
					R.layout.spinnerlistrow, strListForSch);
			spinner.setAdapter(adapterForSpin);
			int i = 0;
			
			for (ScheduleTable  obj : m_scheduleList){
				String strTemp = obj.getSchedule_date();
				if(strTemp.equals(GlobleVariableClass.selectedDate)){
					// The saved row and spinner indexes change only when the selected date is in
					// this schedule; otherwise the earlier values are reused below.
					GlobleVariableClass.schListIndex = oldPos;
					GlobleVariableClass.schSpinnerIndex = i;
					break;
				}
				i++;
			}

			listView.setSelection(GlobleVariableClass.schListIndex);
			listView.setSelected(true);
			spinner.setSelection(GlobleVariableClass.schSpinnerIndex);
			spinner.setSelected(true);
		}

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					// The clicked row is saved so it can be restored next time.
					GlobleVariableClass.schListIndex = position;
					if(tempGpList.size() >= position ){
						GroupTable group = tempGpList.get(position);
						
						// The clicked row's group becomes the one whose schedule, tracks and route
						// are loaded and returned.
						groupNo = Integer.valueOf(group.getGroup_no());
						m_scheduleList = GlobleVariableClass.getXmlProcess().getPakageScheduleData(groupNo);
						List<String> strListForSch = new ArrayList<String>();
						for (ScheduleTable obj : m_scheduleList) {
							String strTemp = obj.getSchedule_date();
							strListForSch.add(strTemp);
						}



						ArrayAdapter<String> adapterForSpin = new ArrayAdapter<String>(view.getContext(),
								R.layout.spinnerlistrow, strListForSch);
						spinner.setAdapter(adapterForSpin);

						int i = 0;

						// schSpinnerIndex is reset to 0 on each miss, so it ends at the matching
						// date's index or 0 when the date is not in this group's schedule.
						for (ScheduleTable  obj : m_scheduleList){
							String strTemp = obj.getSchedule_date();
							if(strTemp.equals(GlobleVariableClass.selectedDate)){
								GlobleVariableClass.schSpinnerIndex = i;
								break;
							}
							GlobleVariableClass.schSpinnerIndex = 0;
							i++;
						}
						
						
						spinner.setSelection(GlobleVariableClass.schSpinnerIndex);
						spinner.setSelected(true);

						newPos = position;
						if(newPos != oldPos){
							// The clicked row gets the g1 image used for the selected row and the
							// previous row gets the g2 image; nothing changes when the same row is
							// clicked again.
							CustomDataForGroupView item = (CustomDataForGroupView)listView.getAdapter().getItem(newPos);
							Bitmap image =BitmapFactory.decodeResource(getResources(), R.drawable.g1);
							item.setImagaData(image);

							CustomDataForGroupView item2 = (CustomDataForGroupView)listView.getAdapter().getItem(oldPos);
							Bitmap image2 =BitmapFactory.decodeResource(getResources(), R.drawable.g2);
							item2.setImagaData(image2);
						}
						oldPos = newPos;
						// Setting the same adapter again makes the list redraw with the changed
						// row images.
						listView.setAdapter(listView.getAdapter());
						listView.setSelection(position);
						listView.setSelected(true);
					}

				}

			});

			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					Log.v("setOnItemSelectedListener", "setOnItemSelectedListener");
					Spinner spinner = (Spinner) parent;
					m_date = (String) spinner.getSelectedItem();
					// position indexes both the day passed to getTrackData and m_scheduleList,
					// which stay aligned because a row click replaces both the schedule and the
					// spinner's adapter.
					GlobleVariableClass.schSpinnerIndex = position;

					//選定班(領隊)、天 取得當天track data
					trackList = GlobleVariableClass.getXmlProcess().getTrackData(groupNo, position);

					//選定班(領隊)、天 取得路線資料
					int courseNo = Integer.valueOf(m_scheduleList.get(position).getCourse_no());
					// The course number comes from the selected day's schedule entry, so the
					// returned route matches the chosen date.
					m_processListView = GlobleVariableClass.getXmlProcess().getProcessDataForGpsView(groupNo,courseNo);

					Log.v("m_processListView:  ", String.valueOf(m_processListView.size()));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});

			// Returns with result code 0. Until the spinner has reported a selection (a group
			// without schedule) date and trackList are null and no data is returned, as with Cancel.
			confirmButton = (Button) findViewById( R.id.btn_groupview_ok );
			confirmButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The extras go onto the intent that started this activity, which is reused as
					// the result data.
					intent.putExtra("groupNo", groupNo);
					intent.putExtra("date", m_date);
					intent.putExtra("trackList", trackList);
					intent.putExtra("processListView", m_processListView);
					// Result code 0 equals Activity.RESULT_CANCELED, so the caller must tell
					// confirm from cancel by whether result data is present.
					setResult(0, null == m_date ? null : intent);
					finish();
				}
			});

			backButton = (Button) findViewById( R.id.btn_groupview_canel );
			backButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Finishing without setResult leaves the default result, code 0 with no data.
					finish();
				}
			});

	}



	/**
	 * Returns an approximate distance in metres between two points given in degrees by treating
	 * the area as flat: the latitude difference is scaled by the meridian radius and the longitude
	 * difference by the prime-vertical radius times the cosine of the mean latitude, which suits
	 * short distances.
	 */
	private double getDistance(double lat1, double lon1, double lat2, double lon2) {                               
		double distance;                                                                                
		double my_a, my_e, my_e2, sinSqrt, W, M, N;                                         
		double hlat, f1, f2, f3, aegr;                                                    

		lat1 = lat1 * Math.PI / 180.0;                                                                  
		lon1 = lon1 * Math.PI / 180.0;                                                                  
		lat2 = lat2 * Math.PI / 180.0;                                                                  
		lon2 = lon2 * Math.PI / 180.0;                                                                  

		// Both radii are evaluated at the mean latitude of the two points.
		hlat = (lat1+lat2)/2.0;                                                                         

		// GRS80 semi-major axis in metres and inverse flattening.
		aegr = 6378137.000;                                                                             
		f1 = 298.257222101;                                                                             

		my_a = aegr;                                                                                    
		// First eccentricity from the inverse flattening: sqrt(2f - f squared) with f = 1/f1
		// equals sqrt(2*f1 - 1)/f1.
		my_e = Math.sqrt(2.0*f1-1.0) / f1;                                                              
		my_e2 = Math.pow(my_e, 2.0);                                                                    
		W = Math.sqrt(1.0-my_e2*Math.pow(Math.sin(hlat), 2.0) );                                        

		// M is the meridian radius of curvature and N the prime-vertical radius, both derived from
		// W.
		M = my_a * (1.0 - my_e2) / Math.pow(W, 3.0);                                                    
		N = my_a / W;                                                                                   

		f2 = lat1 - lat2;                                                                               
		f3 = lon1 - lon2;                                                                               
		// Hypotenuse of the north-south and east-west offsets in metres.
		sinSqrt = Math.sqrt(Math.pow(M*f2, 2.0)+Math.pow(N*Math.cos(hlat)*f3, 2.0) );                   
		distance = sinSqrt;                                                                             

		return distance;                                                                                
	}


	/**
	 * Sorts the given list in place and returns that same list.
	 */
	public ArrayList<GroupTable> sortGroupDistance(ArrayList<GroupTable> objs) {
		ArrayList<GroupTable> groupList = objs;
		Collections.sort(groupList, new Comparator<GroupTable>() {
			@Override
			public int compare(GroupTable t2, GroupTable t1) {
				// The arguments are swapped against their names, so larger distances sort first;
				// distances are compared in millimetres, so values closer than one millimetre tie.
				return (int)(t1.getDistance()*1000) -  (int)(t2.getDistance()*1000);
			}
		});
		return groupList;
	}

}
