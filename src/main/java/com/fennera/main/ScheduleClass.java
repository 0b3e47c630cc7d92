/*
 * Lists the selected group's courses and, for the chosen course, its places, and hands the choice
 * back through the launching intent. onCreate builds the course rows, marks the row whose date
 * matches the date extra and, if one matches, writes its process table, date, number and track
 * list into the intent's extras. Tapping a course moves the highlight, reloads those values, fills
 * the place list and overwrites the same extras. GlobleVariableClass.courseIndex holds the current
 * choice, which OK reads to decide whether to return data.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.form.CustomAdapter;
import com.fennera.form.CustomData;
import com.fennera.form.CustomImageBtnForCourseAdapter;
import com.fennera.form.CustomImageBtnForCourseData;
import com.fennera.xml.XmlDataClass;

import java.util.ArrayList;
import java.util.List;

public class ScheduleClass extends Activity {

	private ListView listView;
	private ListView listViewDetail;
	private ArrayList<XmlDataClass.ProcessTable> processList;
	private ArrayList<XmlDataClass.TrackTable> returnTrackList;
	private ArrayList<XmlDataClass.CourseTable> courseList;
	private Button okButton;

	private TextView courseText;
	
	private Intent intent;
	private String m_date;

	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Positions of the highlighted row; oldPos starts at the row whose date matches the date
	 * extra, or 0 when none matches.
	 */
	private int newPos = 0;
	private int oldPos = 0;
	/**
	 * Header text for each course, in courseList order, used to title the place list.
	 */
	private ArrayList<String> strTitleList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTitle(GlobleVariableClass.currentGroupName + "   " + getString(R.string.course_name));
		setContentView(R.layout.schedulelistview);

		intent = getIntent();
		List<CustomData> objects = new ArrayList<CustomData>();
		Bitmap image;
		Bitmap backImage;
		Bitmap selectImage;

		// g2 marks plain rows, g1 the selected row, and green_arrow is every row's back image.
		image = BitmapFactory.decodeResource(getResources(), R.drawable.g2);
		backImage = BitmapFactory.decodeResource(getResources(), R.drawable.green_arrow);
		selectImage = BitmapFactory.decodeResource(getResources(), R.drawable.g1);

		if (intent != null) {

			m_date = intent.getStringExtra("date");

			courseList = GlobleVariableClass.getXmlProcess().getPakageCourseData(
				GlobleVariableClass
					.getSelectedCurrentGroup());
			int i = 0;
			for (XmlDataClass.CourseTable obj : courseList) {
				CustomData item = new CustomData();
				// Row text: padding spaces, the course name, and the yyyy-MM-dd part of the course
				// date.
				String strTemp = " ";
				strTemp = strTemp + obj.getCourse_nm();
				strTemp = strTemp + "         ";
				strTemp = strTemp + obj.getCourse_date().substring(0, 10);
				
				// Title variant in yyyyMMdd form, with the date's dashes removed, placed before
				// the course name.
				String strTitleTemp = "  " + obj.getCourse_date().substring(0, 10).replace("-", "") + "     " + obj.getCourse_nm();
				strTitleList.add(strTitleTemp);
				
				// Compares the first ten characters of the course date with the date extra; with
				// several matches oldPos ends at the last one, while the loop below picks the
				// first.
				if (m_date.equals(obj.getCourse_date().substring(0, 10))) {
					item.setImagaData(selectImage);
					oldPos = i;
				} else {
					item.setImagaData(image);
				}
				i++;

				item.setTextData(strTemp);
				item.setBackImageData(backImage);
				objects.add(item);
			}

			screenWidth = intent.getIntExtra("Screen_Width", 0);
			Log.v("screenWidth in begin", String.valueOf(screenWidth));
			screenHeight = intent.getIntExtra("Screen_Height", 0);
			Log.v("Child Screen width", String.valueOf(intent.getIntExtra("Screen_Width", 0)));
			Log.v("Child Screen height", String.valueOf(intent.getIntExtra("Screen_Height", 0)));
		}

		courseText = (TextView) findViewById(R.id.coursetext);
		
		
		listView = (ListView) findViewById(R.id.schedulelist);
		listViewDetail = (ListView) findViewById(R.id.coursedetail);

		int i = 0;
		// Without a date match courseIndex stays -1 and no course is preselected.
		GlobleVariableClass.courseIndex = -1;
		// Picks the first course whose date matches.
		for (XmlDataClass.CourseTable obj : courseList) {
			if (m_date.equals(obj.getCourse_date().substring(0, 10))) {
				GlobleVariableClass.courseIndex = i;
				break;
			}
			i++;
		}
		listView.setSelection(GlobleVariableClass.courseIndex);
		listView.setSelected(true);

		// The extras go into the launching intent itself, which OK returns as the result data.
		intent.putExtra("courseID", GlobleVariableClass.courseIndex);

		if (-1 == GlobleVariableClass.courseIndex) {
			processList = null;
		} else {
			// Places are loaded by course index, but tracks by course number.
			processList = GlobleVariableClass.getXmlProcess().getProcessData(
				GlobleVariableClass.getSelectedCurrentGroup(), GlobleVariableClass.courseIndex);

			intent.putExtra("processTable", processList);
			String courseDate = courseList.get(GlobleVariableClass.courseIndex).getCourse_date();

			intent.putExtra("courseDate", courseDate);

			String courseNo = courseList.get(GlobleVariableClass.courseIndex).getCourse_no();
			intent.putExtra("courseNo", courseNo);
			returnTrackList = GlobleVariableClass.getXmlProcess().getTrackDataByCourse(
				GlobleVariableClass.getSelectedCurrentGroup(), courseNo);
			intent.putExtra("returnTrackList", returnTrackList);
		}

		CustomAdapter customAdapater = new CustomAdapter(this, 0, objects);

		listView.setAdapter(customAdapater);

		// Selecting a course reloads its places and updates the result extras
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListView listView = (ListView) parent;
				// Stores the tapped position globally so OK knows a course is chosen.
				GlobleVariableClass.courseIndex = position;

				String courseDate = courseList.get(position).getCourse_date();
				String courseNo = courseList.get(position).getCourse_no();
				returnTrackList = GlobleVariableClass.getXmlProcess().getTrackDataByCourse(
					GlobleVariableClass.getSelectedCurrentGroup(), courseNo);

				processList = GlobleVariableClass.getXmlProcess().getProcessData(
					GlobleVariableClass.getSelectedCurrentGroup(), position);

				courseText.setText(strTitleList.get(position) + "   " + getString(R.string.place_list));
				
				newPos = position;

				// Swaps the g1 and g2 bitmaps between the new and the old row; tapping the already
				// highlighted row changes no image.
				if (newPos != oldPos) {
					CustomData item = (CustomData) listView.getAdapter().getItem(newPos);
					Bitmap image = BitmapFactory.decodeResource(getResources(),
						R.drawable.g1);
					item.setImagaData(image);

					CustomData oldItem = (CustomData) listView.getAdapter()
						.getItem(oldPos);
					Bitmap oldImage = BitmapFactory.decodeResource(getResources(),
						R.drawable.g2);
					oldItem.setImagaData(oldImage);
				}

				oldPos = newPos;
				// Setting the same adapter again makes the list redraw its rows with the new
				// images.
				listView.setAdapter(listView.getAdapter());
				listView.setSelection(position);
				listView.setSelected(true);

				List<CustomImageBtnForCourseData> objectsForDetail = new ArrayList<CustomImageBtnForCourseData>();
				Bitmap image;
				Bitmap backImage;
				Bitmap imageBtn;

				// Every place row uses the mailbtn image.
				image = BitmapFactory.decodeResource(getResources(), R.drawable.mailbtn);
				backImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.green_arrow);
				imageBtn = BitmapFactory.decodeResource(getResources(), R.drawable.ya06);
				// The detail adapter is rebuilt on every pass, and the last one holds all places.
				// An empty processList leaves the list empty.
				listViewDetail.setAdapter(null);
				for (XmlDataClass.ProcessTable obj : processList) {
					CustomImageBtnForCourseData item = new CustomImageBtnForCourseData();
					String strTemp = " ";
					strTemp = strTemp + obj.getSpot_nm();
					item.setImagaData(image);
					item.setTextData(strTemp);
					item.setConfirmText(obj.getSpot_nm());
					item.setStrAddress(obj.getAddress());
					item.setStrLatitude(obj.getLatitude());
					item.setStrLongitude(obj.getLongitude());
					// Only the yyyy-MM-dd part of the spot date is kept.
					item.setStrSpotDate(obj.getSpot_date().substring(0, 10));
					item.setStrCourseNo(obj.getCourse_no());
					item.setStrProcessNo(obj.getProcess_no());
					objectsForDetail.add(item);

					CustomImageBtnForCourseAdapter customAdapater = new CustomImageBtnForCourseAdapter(
						view.getContext(), 0, objectsForDetail);
					listViewDetail.setAdapter(customAdapater);

					listViewDetail
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
								ListView listView = (ListView) parent;
							}
						});
				}

				// Overwrites the extras set in onCreate, so the returned intent describes the last
				// tapped course.
				intent.putExtra("courseID", position);
				intent.putExtra("processTable", processList);
				intent.putExtra("courseDate", courseDate);
				intent.putExtra("returnTrackList", returnTrackList);
				intent.putExtra("courseNo", courseNo);

			}
		});

		okButton = (Button) findViewById(R.id.btn_course_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result code 1; the launching intent, now carrying the extras, is reused as the
				// result data. With no course chosen there is no data, as with Back.
				setResult(1, -1 == GlobleVariableClass.courseIndex ? null : intent);
				finish();
			}
		});

	}

	// Layout size constants: fill parent and wrap content
	final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
}
