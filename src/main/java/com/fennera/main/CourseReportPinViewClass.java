/*
 * Shows a course report pin on a form filled from intent extras and, on send, requests a course
 * report track for the current group and schedule through putTrackForReport. The first element of
 * the answer is read as a list of tracks, which are appended to the cached schedule-track data
 * before the screen closes.
 */
package com.fennera.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.form.ShowDialogClass;
import com.fennera.xml.XmlDataClass;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/***
 * 通過報告管理画面を表示するクラス
 */
public class CourseReportPinViewClass extends Activity{

	/**
	 * Read-only view of a course report pin. The send button sends a track report built from the
	 * report's position and course and process numbers.
	 */
	private Button backButton, sendMailButton;
	private TextView titleText;
	private EditText commonEdt;
	private TextView groupEdt;
	private TextView dateTx;
	private TextView latitudeTx;
	private TextView longitudeTx, addressTxt;
	private ShowDialogClass dlgClass;
	private String strLatitude ="", strLongitude="", strContents="", strAddress="", strTitle="", strDate="";
	/**
	 * The course and process numbers from the intent end the report URL.
	 */
	private String strCourseNo = "";
	private String strProcessNo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_report_pinview);

		dlgClass = new ShowDialogClass();		
		groupEdt = (TextView)findViewById(R.id.courseReport_groupName_edt);
		addressTxt = (TextView)findViewById(R.id.courseReport_address_txt);
		commonEdt = (EditText)findViewById(R.id.courseReport_comment_edt);
		// The comment box is disabled and cannot take focus by touch, so the report text cannot be
		// edited.
		commonEdt.setEnabled(false);
		commonEdt.setFocusableInTouchMode(false);
		dateTx = (TextView)findViewById(R.id.courseReport_dateTime_txt);
		latitudeTx = (TextView)findViewById(R.id.courseReport_latitude_txt);
		longitudeTx = (TextView)findViewById(R.id.courseReport_longitude_txt);
		titleText = (TextView)findViewById(R.id.courseReport_groupName_title);
		titleText.setText("グループ");

		Intent intent  = getIntent();		
		if (intent != null) {
			// Each missing extra yields null, replacing the empty-string defaults above.
			strLatitude  =  intent.getStringExtra("Latitude");
			strLongitude  =  intent.getStringExtra("Longitude");
			strTitle  = intent.getStringExtra("Title");
			strContents = intent.getStringExtra("Contents");
			strAddress = intent.getStringExtra("localAddress");
			strDate=intent.getStringExtra("date");	
			strCourseNo = intent.getStringExtra("courseNo");
			strProcessNo = intent.getStringExtra("processNo");
		}
		groupEdt.setText(strTitle);

		commonEdt.setText(strContents);
		// Dates longer than 16 characters are cut to their first 16; shorter or null dates are
		// passed as they are.
		if (strDate != null && strDate.length() > 16) {
			dateTx.setText(strDate.subSequence(0, 16));
		} else {
			dateTx.setText(strDate);
		}

		latitudeTx.setText(strLatitude);
		longitudeTx.setText(strLongitude);
		addressTxt.setText(strAddress);
		backButton = (Button)findViewById(R.id.btn_course_pin_canel);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		sendMailButton = (Button)findViewById(R.id.btn_course_pin_route);
		sendMailButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After putTrack2Url the URL joins, with slashes, the user number, the current
				// group, the literal 3, the current schedule number, 0, the pin's latitude and
				// longitude, the course_report string, a fixed image file name, 0, the course
				// number and the process number.
				String url =  GlobleVariableClass.putTrack2Url+GlobleVariableClass.getXmlProcess().getXmlObj().getDeviceDataObj().getUserNo()+"/"+String.valueOf(GlobleVariableClass.getCurrentGroup())+"/3/"+GlobleVariableClass.getCurrentSchNo()+"/0/"+strLatitude+"/"+strLongitude+"/"+getString(R.string.course_report)+"/"+"xxx.jpg"+"/0/"+strCourseNo+"/"+strProcessNo;
				Log.v("url for spot  !!!  ", url);
				ArrayList<Object> m_ObjectList = GlobleVariableClass.getXmlProcess().getXmlObj().putTrackForReport(url);
				// The server counts the answer's tracks as delivered, so they are merged into the
				// stored schedules by schedule_no, as ShowDialogClass's affirm button does.
				if (m_ObjectList != null && m_ObjectList.size() != 0) {
					// For every cached group, each schedule-track entry's first schedule_no is
					// compared with each returned track, so a track is added to every entry with
					// that number.
					for (Object groupData : GlobleVariableClass.getXmlProcess().getAllData()) {
						for (Object schTrac : (ArrayList<Object>) ((Hashtable<String, Serializable>) groupData).get("scheduleTrackList")) {
							Hashtable<String, Serializable> schTarcMap = (Hashtable<String, Serializable>) schTrac;
							ArrayList<XmlDataClass.ScheduleTable> schList = (ArrayList<XmlDataClass.ScheduleTable>) schTarcMap.get("scheduleTable");
							for (XmlDataClass.TrackTable objTrac : (ArrayList<XmlDataClass.TrackTable>) m_ObjectList.get(0)) {
								if (schList.get(0).getSchedule_no().equals(objTrac.getSchedule_no())) {
									((ArrayList<XmlDataClass.TrackTable>) schTarcMap.get("trackTable")).add(objTrac);
								}
							}
						}
					}
				}
				// The screen closes whether or not tracks came back.
				finish();				
			}
		});
	}

	/**
	 * Resolves the address with java.net.URL and returns what URL.getContent gives; a malformed
	 * address throws MalformedURLException and a connection failure throws IOException.
	 */
	public Object fetch(String address) throws MalformedURLException,IOException {
		URL url = new URL(address);
		Object content = url.getContent();
		return content;
	}
}
