/*
 * Shows a pin popup whose window title and name label depend on the flag extra. It fills the name,
 * time, coordinates and address from intent extras and lists the members of the group given by the
 * groupNo extra. The route button opens PinRouteClass from the device's current position to the
 * pin, but only when the global current position passes a sanity check; otherwise it shows a
 * warning dialog.
 */
package com.fennera.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.form.CustomTextAdapter;
import com.fennera.form.CustomTextData;
import com.fennera.form.ShowDialogClass;
import com.fennera.xml.XmlDataClass.MemberTable;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/***
 * スポットピンのポップアップ画面
 */
public class GroupPinViewClass extends Activity {

	private Button backButton, routeButton;
	final int FP = LayoutParams.FILL_PARENT;
	final int WC = LayoutParams.WRAP_CONTENT;
	private TextView titleText;
	private TextView groupEdt;
	private TextView dateTx;
	private TextView latitudeTx;
	private TextView longitudeTx, addressTxt;
	private ListView listView;
	private ShowDialogClass dlgClass;
	/**
	 * Only strImgUrl starts as an empty string; the others stay null until read from the intent.
	 */
	private String strLatitude, strLongitude, strContents, strAddress, strTitle, strDate, strImgUrl = "";
	private String flag = ""; //0:スポットピン 1:経路 2:グループメンバー
	/**
	 * Set to "1" together with flag "0", the pin gets the meeting-info title instead of the
	 * place-info title.
	 */
	private String lastCoursePointFlag = "";
	private String groupNo = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grouppinview);

		dlgClass = new ShowDialogClass();		
		groupEdt = (TextView)findViewById(R.id.grouppin_groupName_edt);
		addressTxt = (TextView)findViewById(R.id.grouppin_address_txt);
		dateTx = (TextView)findViewById(R.id.grouppin_dateTime_txt);
		latitudeTx = (TextView)findViewById(R.id.grouppin_latitude_txt);
		longitudeTx = (TextView)findViewById(R.id.grouppin_longitude_txt);
		titleText = (TextView)findViewById(R.id.grouppin_groupName_title);
		
		listView = (ListView) findViewById(R.id.memberlist);
		// スクリーンサイズを取得
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay();
		
		Intent intent = getIntent();
		if (intent != null) {
			flag =  intent.getStringExtra("flag");
			strLatitude  =  intent.getStringExtra("Latitude");
			strLongitude  =  intent.getStringExtra("Longitude");
			strTitle  = intent.getStringExtra("Title");
			strContents = intent.getStringExtra("Contents");
			strAddress = intent.getStringExtra("localAddress");
			strDate=intent.getStringExtra("date");	
			strImgUrl = intent.getStringExtra("imgUrl");
			lastCoursePointFlag = intent.getStringExtra("lastCoursePoint");
			groupNo = intent.getStringExtra("groupNo");
		}

		// A flag other than "0", "1" or "2" leaves the window title unchanged and the name label
		// as the layout sets it.
		if ("0".equals(flag)) {//0:スポットピン
			if ("1".equals(lastCoursePointFlag)) {
				setTitle(getString(R.string.groupPin_meetinginfo));
				titleText.setText(getString(R.string.groupPin_placeName));
			} else {
				setTitle(getString(R.string.groupPin_placeInfo));
				titleText.setText(getString(R.string.groupPin_placeName));
			}			
		} else if ("1".equals(flag)) {//1:経路
			setTitle(getString(R.string.groupPin_passInfo));
			titleText.setText(getString(R.string.group));
		} else if ("2".equals(flag)) {//2:グループメンバー
			setTitle(getString(R.string.groupPin_memberInfo));
			titleText.setText(getString(R.string.group));
		} 

		groupEdt.setText(strTitle);

		// Only the first 16 characters of the date are shown, so a date that is null or shorter
		// than 16 characters throws here.
		dateTx.setText(strDate.subSequence(0, 16));
		latitudeTx.setText(strLatitude);
		longitudeTx.setText(strLongitude);
		addressTxt.setText(strAddress);

		// groupNo must be present and numeric, since Integer.valueOf throws otherwise.
		ArrayList<MemberTable> memberTableList = GlobleVariableClass.getXmlProcess().getMemberListByGourpNo(Integer.valueOf(groupNo));
		List<CustomTextData> textArray;
		textArray =new ArrayList<CustomTextData>();

		// Members are numbered from 0, so the first row reads 0, four full-width spaces and the
		// member name.
		int i=0;
		for (MemberTable obj : memberTableList) {
			CustomTextData itemText = new CustomTextData();
			String strTemp = String.valueOf(i)
					+"　　　　"+obj.getMember_nm();
			itemText.setTextData(strTemp);
			textArray.add(itemText);
			i++;
		}
		CustomTextAdapter adapterText = new CustomTextAdapter(this, 0, textArray);
		listView.setAdapter(adapterText);
		backButton = (Button)findViewById(R.id.groupbtn_pin_canel);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		routeButton = (Button)findViewById(R.id.groupbtn_pin_route);
		routeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current position counts as usable only when neither coordinate truncates to
				// -1 or 0; for example a latitude of 0.7 truncates to 0 and -1.4 truncates to -1,
				// so both are refused.
				if (-1 != (int)GlobleVariableClass.realLatitude && -1 != (int)GlobleVariableClass.realLongitude && (int)GlobleVariableClass.realLatitude!= 0 && (int)GlobleVariableClass.realLongitude != 0) {
					toRouteView();
				} else {				
					dlgClass.showDialogOk("Warnning", getString(R.string.Msg_020), v.getContext());	
				}
			}
		});
	}


	/**
	 * ルートページに遷移
	 */
	private void toRouteView() {
		// The start point is the global current position turned into strings; the end point is the
		// pin position as received from the intent.
		Intent intent2 = new Intent();

		intent2.putExtra("startLat", String.valueOf(GlobleVariableClass.realLatitude));
		intent2.putExtra("startLon", String.valueOf(GlobleVariableClass.realLongitude));
		intent2.putExtra("endLat", strLatitude);
		intent2.putExtra("endLon", strLongitude);


		intent2.setClass(this, PinRouteClass.class);
		startActivity(intent2);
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
