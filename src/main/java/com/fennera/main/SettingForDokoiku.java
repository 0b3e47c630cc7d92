/*
 * Runs a settings screen whose four radio groups choose the group-position refresh, track-send and
 * data-update intervals and the auto-send switch. Selections start from a properties file, or from
 * defaults when it cannot be read. Each change stores a choice index in settingMap and publishes a
 * value, in milliseconds or as a flag, to GlobleVariableClass, and the back key writes the map
 * back to the file. A button fetches all data on a background thread, updates the global group,
 * user, schedule and track state, and posts a warning or an auto-send prompt to the UI thread
 * through textHandler and textviewShowFlag.
 */
package com.fennera.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fennera.common.GlobleVariableClass;
import com.fennera.files.FileOperation;
import com.fennera.form.ShowDialogClass;
import com.fennera.xml.XmlDataClass;

import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

public class SettingForDokoiku extends Activity{
	/**
	 * The timing fields hold milliseconds. Because they are static, they keep their last value
	 * across instances of this screen, and a check listener that gets an id none of its cases
	 * match publishes that older value again.
	 */
	private static int sendTiming_loc = 0; // for track sending
	private static int  updateTiming_loc = 0; // for update
	private static int goupPos_upadte_loc=0 ;// for group poistion update
	/**
	 * Written by the fetch thread just before it posts textRunnable: 1 after a failed fetch, 0
	 * after a successful one when autoCorOnFlag is set.
	 */
	private static int textviewShowFlag=0; // which message showMessage shows
	private String m_date="";
	private String m_courseDate="";
	private ArrayList<XmlDataClass.ProcessTable> m_processList;
	/**
	 * Schedules of the current group for m_date, from the last successful fetch; the list is then
	 * shared as GlobleVariableClass.scheduleTable.
	 */
	private ArrayList<XmlDataClass.ScheduleTable> m_scheduleList;
	/**
	 * Tracks of the first schedule in m_scheduleList; the last track's icon is swapped for the g1
	 * drawable.
	 */
	private ArrayList<XmlDataClass.TrackTable> m_trackList;

	ProgressDialog progressDialog;
	String startA="35.416509";
	String startB="139.598451";
	String endA="35.447561";
	String endB="139.598451";
	private WebView webView;
	private ShowDialogClass dlgClass;
	/**
	 * Keys groupPosition, puttrack and update hold choice indexes 0 to 3, and autoSendSW holds 0
	 * for on and 1 for off; the map reaches the settings file only when the back key leaves the
	 * screen.
	 */
	private HashMap<String, String> settingMap;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here from
	 * the fetch thread run on the main thread.
	 */
	private Handler textHandler = new Handler();
	private Intent  intent;
	/**
	 * A Thread can be started only once, so the fetch button builds a new one after the last has
	 * finished.
	 */
	private Thread thread;
	private RadioGroup radioGroup4;
	protected Writer writer;
	String dstFilePath ="";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_radio);
		webView = (WebView) findViewById(R.id.SettingWebView01);
		intent = getIntent();
		if(intent != null)
		{
			// getStringExtra gives null for an absent extra; m_date selects which day's schedules
			// are read after a fetch.
			m_date =intent.getStringExtra("date");
			m_courseDate = intent.getStringExtra("courseDate");
		}
		textRunnable = new Runnable() { // shows the message on the UI thread
			@Override
			public void run() {				
				// A refresh that ends after the screen was left shows nothing.
				if(!isFinishing()){
					showMessage(textviewShowFlag);
				}
			}
		};
		// Runs after textRunnable is assigned, so the fetch thread built in imgButton always has a
		// runnable to post.
		imgButton();
	}

	/**
	 * Each call makes a new cancelable spinner and keeps it in progressDialog, which the fetch
	 * thread dismisses when it ends.
	 */
	void progressDialogShow(){
		progressDialog  = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(this.getString(R.string.Msg_031));
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	private Runnable textRunnable; 
	private void imgButton() {
		dlgClass = new ShowDialogClass();
		// An exception from reading is only printed, which leaves settingMap null so that the
		// defaults below are used.
		try {settingMap= FileOperation.readProperties(this,getString(R.string.settingFileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing or unreadable file gives the map screen's default indexes.
		if(settingMap == null){
			settingMap = new HashMap<String, String>();
			settingMap.put("groupPosition", "0");
			settingMap.put("puttrack", "1");
			settingMap.put("update", "1");
			settingMap.put("autoSendSW", "0");
		}
		//Update all data operate async
		Runnable r  = new Runnable(){
			public void run() {		
				// The URL is getUserData2Url followed by userNo, groupNo and classSbt joined with
				// slashes, as in base + "U/G/C"; a false result takes the failure branch and shows
				// message 1.
				boolean httpErrorFlag=GlobleVariableClass.getXmlProcess().getXmlObj().getHttpXmlForAllData(GlobleVariableClass.getUserData2Url+GlobleVariableClass.getDeviceData().getUserNo()+"/"+GlobleVariableClass.getDeviceData().getGroupNo()+"/"+GlobleVariableClass.getDeviceData().getClassSbt());
				if(!httpErrorFlag){
					progressDialog.dismiss();
					textviewShowFlag=1;
					textHandler.post(textRunnable);// no data from network or server
				}
				else{
					Log.v("httpServerErrorFlag  --- 2222 ", String.valueOf(httpErrorFlag));
					Log.v("11111", "11111");
					// The group number returned by the server is parsed to an int and becomes the
					// current group, which the schedule lookup below uses.
					GlobleVariableClass.setCurrentGroup(Integer.valueOf(GlobleVariableClass.getXmlProcess().getXmlObj().getDeviceDataObj().getGroupNo()));
					GlobleVariableClass.setUserNo(GlobleVariableClass.getXmlProcess().getXmlObj().getDeviceDataObj().getUserNo());
					//--set all data to XmlProcess
					GlobleVariableClass.getXmlProcess().setAllData(GlobleVariableClass.getXmlProcess().getXmlObj().getAllGroupData());

					GlobleVariableClass.setDeviceData(GlobleVariableClass.getXmlProcess().getXmlObj().getDeviceDataObj());
					//show current scheudle & sub_list.
					m_scheduleList= GlobleVariableClass.getXmlProcess().getPakageScheduleDataByDate(GlobleVariableClass.getCurrentGroup(),m_date);
					GlobleVariableClass.getXmlProcess().setAllData(GlobleVariableClass.getXmlProcess().getXmlObj().getAllGroupData());

					if(m_scheduleList != null && m_scheduleList.size() > 0)
					{
						// The first schedule of the day becomes the current schedule and course.
						GlobleVariableClass.setCurrentSchNo (m_scheduleList.get(0).getSchedule_no());
						GlobleVariableClass.setCurrentCourseNo(m_scheduleList.get(0).getCourse_no());
						//set the icons here 
						m_trackList = GlobleVariableClass.getXmlProcess().getTrackDataBySchNo(GlobleVariableClass.getCurrentGroup(),GlobleVariableClass.getCurrentSchNo());//set tracklist by current groups
						Log.v("22222", "22222");

						if(m_trackList != null&& m_trackList.size() > 0)
						{
							// The last track keeps its icon in the old-icon slot, then shows the
							// g1 drawable, whose resource id is stored as a decimal string.
							m_trackList.get(m_trackList.size()-1).setStrOldIcon(m_trackList.get(m_trackList.size()-1).getStrIcon());
							m_trackList.get(m_trackList.size()-1).setStrIcon(String.valueOf(R.drawable.g1));
						}
						GlobleVariableClass.scheduleTable = m_scheduleList;
					}

					progressDialog.dismiss();

					// Without autoCorOnFlag, a successful fetch shows nothing after the spinner
					// closes.
					if(GlobleVariableClass.autoCorOnFlag){
						textviewShowFlag =0;
						textHandler.post(textRunnable);
					}
					Log.v("33333", "33333");
				}
			}
		};
		// The thread is only built here; the first press of the fetch button starts it.
		thread = new Thread(r);
		// settingBtnFlag stays false unless the fetch button is pressed on this screen.
		GlobleVariableClass.settingBtnFlag = false;
		ImageView imgBtn1 = (ImageView)findViewById(R.id.img_set_btn1);
		imgBtn1.setImageResource(R.drawable.img_set_menu6);
		imgBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobleVariableClass.settingBtnFlag = true;	
				progressDialogShow();
				// A press while a fetch is still running shows another spinner but starts no
				// second fetch, since the thread is then neither NEW nor TERMINATED.
				if(thread.getState() == Thread.State.NEW){
					thread.start();	
				}else if(thread.getState() == Thread.State.TERMINATED){
					thread = new Thread(r);
					thread.start();
				}
			}
		});

		ImageView imgBtn2 = (ImageView)findViewById(R.id.img_set_btn2);
		imgBtn2.setImageResource(R.drawable.img_set_menu5);
		imgBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user page address from the string resources is passed as the url extra.
				Intent intent = new Intent(SettingForDokoiku.this, UserCaption.class);
				intent.putExtra("url", getString(R.string.user_page_url));
				startActivity(intent);

			}
		});


		// initial selections from the saved settings
		RadioGroup radioGroup1 = (RadioGroup) findViewById(R.id.positionRadiogroup);
		// check() runs before the listener is set, so the starting choice does not fire it, and
		// the global interval is not changed until the user picks a button.
		radioGroup1.check(getRadioButtonId(0,settingMap));
		RadioButton rb1 = (RadioButton) findViewById(radioGroup1.getCheckedRadioButtonId());
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) findViewById(checkedId);
				// Example: the 2-minute button stores index "1" and publishes 120000 ms, that is 2
				// × 60000.
				switch (checkedId) {
				case R.id.radio1button_1min:
					goupPos_upadte_loc= 60000;
					settingMap.put("groupPosition", "0");
					break;
				case R.id.radio1button_2min:
					goupPos_upadte_loc= 120000;
					settingMap.put("groupPosition", "1");
					break;
				case R.id.radio1button_5min:
					goupPos_upadte_loc= 300000;
					settingMap.put("groupPosition", "2");
					break;
				case R.id.radio1button_10min:
					goupPos_upadte_loc= 600000;
					settingMap.put("groupPosition", "3");
					break;
				}
				GlobleVariableClass.gourpPositionUpdate = goupPos_upadte_loc;
			}
		});


		RadioGroup radioGroup2 = (RadioGroup) findViewById(R.id.sendRadiogroup);
		// The saved puttrack index selects the start button; as above, no listener runs for it.
		radioGroup2.check(getRadioButtonId(1, settingMap));
		RadioButton rb2 = (RadioButton) findViewById(radioGroup2.getCheckedRadioButtonId());
		radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) findViewById(checkedId);
				switch (checkedId) {
				// Send intervals run from 1 to 15 minutes: index 0 is 60000 ms and index 3 is
				// 900000 ms.
				case R.id.radiosenbtn_1min:
					sendTiming_loc= 60000;
					settingMap.put("puttrack", "0");
					break;
				case R.id.radiosenbtn_5min:
					sendTiming_loc= 300000;
					settingMap.put("puttrack", "1");
					break;
				case R.id.radiosenbtn_10min:
					sendTiming_loc= 600000;
					settingMap.put("puttrack", "2");
					break;
				case R.id.radiosenbtn_15min:
					sendTiming_loc= 900000;
					settingMap.put("puttrack", "3");
					break;
				}
				GlobleVariableClass.sendTiming = sendTiming_loc;
			}
		});


		RadioGroup radioGroup3 = (RadioGroup) findViewById(R.id.updateRadiogroup);
		radioGroup3.check(getRadioButtonId(2, settingMap));
		RadioButton rb3 = (RadioButton) findViewById(radioGroup3.getCheckedRadioButtonId());
		radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) findViewById(checkedId);
				switch (checkedId) {
				case R.id.radiobtForUpdate_15min:
					// Update intervals run from 15 to 60 minutes: index 0 is 900000 ms and index 3
					// is 3600000 ms.
					updateTiming_loc= 900000;
					settingMap.put("update", "0");
					break;
				case R.id.radiobtForUpdate_30min:
					updateTiming_loc= 1800000;
					settingMap.put("update", "1");
					break;
				case R.id.radiobtForUpdate_45min:
					updateTiming_loc= 2700000;
					settingMap.put("update", "2");
					break;
				case R.id.radiobtForUpdate_60min:
					settingMap.put("update", "3");
					updateTiming_loc= 3600000;
					break;
				}
				GlobleVariableClass.updateTiming = updateTiming_loc;
			}
		});


		//auto send
		radioGroup4 = (RadioGroup) findViewById(R.id.autoRadiogroup);

		// For old course data, auto send is forced off whatever the file held, and the map is set
		// to match.
		if(GlobleVariableClass.isOldCourseFlag()){// old course data: auto send off
			radioGroup4.check(R.id.radiobtForOff); 		
			GlobleVariableClass.autosendFlag = 0;
			settingMap.put("autoSendSW", "1");
		}
		else{		
			if(GlobleVariableClass.diagFlag){// auto send on
				radioGroup4.check(R.id.radiobtForOn);
				GlobleVariableClass.autosendFlag = 1;
				settingMap.put("autoSendSW", "0");
			}
			// The final selection comes from the map; diagFlag has just set it to on, and
			// otherwise the saved value stands.
			radioGroup4.check(getRadioButtonId(3, settingMap));
		}
		RadioButton rb_4 = (RadioButton) findViewById(radioGroup4.getCheckedRadioButtonId());
		radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) findViewById(checkedId);
				switch (checkedId) {
				case R.id.radiobtForOn:
					// Old course data refuses on. A warning shows and the group is switched back
					// to off, which runs the off case below and stores "1".
					if(GlobleVariableClass.isOldCourseFlag()){
						dlgClass.showDialogOk("Warnning",getString(R.string.Msg_035), group.getContext());
						radioGroup4.check(R.id.radiobtForOff); // triggers this check callback again
						GlobleVariableClass.autosendFlag = 0;	
					}else{
						Log.v("On", "On");
						GlobleVariableClass.autosendFlag = 1;
						settingMap.put("autoSendSW", "0");
					}
					break;
				case R.id.radiobtForOff:
					Log.v("Off", "Off");
					GlobleVariableClass.autosendFlag = 0;
					// autoSendSW is the inverse of autosendFlag: "1" in the map means off.
					settingMap.put("autoSendSW", "1");
					break;
				}
			}
		});

	}

	/*
	 * init position of some configuration 
	 */
	int getRadioButtonId(int flag,HashMap<String, String> map){
		// Returns 0 for a flag other than 0 to 3 or an index outside the listed cases. A missing
		// key or text that is not a number makes Integer.valueOf throw NumberFormatException.
		int id =0;
		if(0 ==flag){//groupPosition
			String tempString =map.get("groupPosition");
			switch(Integer.valueOf(tempString)){
			case 0:  //position
				id = R.id.radio1button_1min;
				break;
			case 1:
				id = R.id.radio1button_2min;
				break;
			case 2:
				id = R.id.radio1button_5min;
				break;	
			case 3:
				id = R.id.radio1button_10min;
				break;
			default:
				break;
			}
		}
		if(1 ==flag){//puttrack
			String tempString =map.get("puttrack");
			switch(Integer.valueOf(tempString)){
			case 0:
				id = R.id.radiosenbtn_1min;
				break;
			case 1:
				id = R.id.radiosenbtn_5min;
				break;
			case 2:
				id = R.id.radiosenbtn_10min;
				break;	
			case 3:
				id = R.id.radiosenbtn_15min;
				break;
			default:
				break;
			}
		}
		if(2 ==flag){//update
			String tempString =map.get("update");
			switch(Integer.valueOf(tempString)){
			case 0:
				id = R.id.radiobtForUpdate_15min;
				break;
			case 1:
				id = R.id.radiobtForUpdate_30min;
				break;
			case 2:
				id = R.id.radiobtForUpdate_45min;
				break;	
			case 3:
				id = R.id.radiobtForUpdate_60min;
				break;
			default:
				break;
			}
		}
		if(3 ==flag){//autoSendSW
			String tempString =map.get("autoSendSW");
			switch(Integer.valueOf(tempString)){
			case 0:
				id = R.id.radiobtForOn;
				break;
			case 1:
				id = R.id.radiobtForOff;
				break;
			default:
				break;
			}
		}
		return id;
	}

	/**
	 * All kinds of warning messages about error
	 */
	private void showMessage(int flag){
		// Flags other than 0 and 1 show nothing.
		switch(flag){
		case 0:
			// autosendFlag is set to 1 before the user answers. The Yes or No button, or Back as
			// No, then sets the final value and stores it in the map.
			if(!GlobleVariableClass.isOldCourseFlag()){
				GlobleVariableClass.autosendFlag = 1;
				showDialog("Warnning", getString(R.string.Msg_015),this);
				Log.v("result in  setting --  ", String.valueOf(GlobleVariableClass.diagFlag));
			}
			break;
		case 1:
			// Shown after the fetch returned false.
			dlgClass.showDialogOk("Warnning", getString(R.string.Msg_033), this);
			break;	
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back key saves the settings
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Log.v("KEYCODE_BACK", "KEYCODE_BACK");
			Log.v("111  ",settingMap.get("groupPosition"));
			Log.v("223  ",settingMap.get("puttrack")); 
			Log.v("333  ",settingMap.get("update"));
			Log.v("444  ",settingMap.get("autoSendSW"));

			// settingMap is saved before finishing, so changes made with the radio groups survive;
			// leaving the screen another way does not write them.
			FileOperation.writeProperties(this, settingMap,getString(R.string.settingFileName));
			// Result code 4 goes back with the intent this screen was started with; returning true
			// consumes the key, so the default back handling does not also run.
			setResult(4, intent);
			finish();
			return true;
		}
		// Every key other than back gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the Yes/No auto-send prompt. Each answer checks the matching radio button, which also
	 * runs the group's check listener when that button was not already selected, and then sets
	 * autosendFlag and autoSendSW itself.
	 */
	public void showDialog(String title, String text, Context mContext)
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(mContext);
		ad.setTitle(title);
		ad.setMessage(text);

		ad.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				radioGroup4.check(R.id.radiobtForOn);
				GlobleVariableClass.autosendFlag = 1;
				// "0" in the map means on, matching autosendFlag 1.
				settingMap.put("autoSendSW", "0");
			}
		});

		final DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				radioGroup4.check(R.id.radiobtForOff); // triggers the check callback again
				GlobleVariableClass.autosendFlag = 0;
				settingMap.put("autoSendSW", "1");
			}
		};
		ad.setNegativeButton("No", noListener);

		// Leaving the prompt with the back key answers No.
		ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Passing BUTTON_NEGATIVE makes a cancel take exactly the No path.
				noListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		});

		ad.create();
		ad.show();

	};
}
