/*
 * Activity screen for sending a comment to one group, or to all members through a fixed first row,
 * picked from a list. onCreate works out each group's distance from its last tracked position to
 * the global meeting point. It lists the located groups farthest first, then the groups with no
 * position, and leaves out the current group. rowGroups shadows the list rows from index 1, so a
 * click maps a row to a group number kept in userMgNo. Send cleans and checks the comment, builds
 * a URL from the user, current group, userMgNo and comment, then stores the first returned contact
 * and finishes with result code 3.
 */
package com.fennera.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fennera.common.GlobleVariableClass;
import com.fennera.form.CustomAdapter;
import com.fennera.form.CustomData;
import com.fennera.form.ShowDialogClass;
import com.fennera.xml.XmlDataClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class SendMailClass extends Activity {
	/**
	 * Static, so the size from the last launching intent stays for later instances; it is 0 until
	 * an intent supplies one.
	 */
	private static int screenWidth = 0;						//画面横サイズ
	private static int screenHeight = 0;					//画面縦サイズ
	private Button backButton;
	private Button sendMailBtn;
	private EditText commentEdit;
	/**
	 * Each element is read as a Hashtable whose "groupTable" entry holds that entry's list of
	 * groups.
	 */
	private ArrayList<Object> groupDatas;					// グループデータ
	/**
	 * Index k holds the group shown at list position k + 1, because position 0 is the fixed
	 * all-members row.
	 */
	private ArrayList<XmlDataClass.GroupTable> rowGroups = new ArrayList<XmlDataClass.GroupTable>();
	private Intent intent;
	final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private ShowDialogClass dlgClass;
	private int pos = 0;
	private int save = -1;
	/**
	 * Selected and previously selected rows; both start at 0, matching the highlighted icon given
	 * to the first row in onCreate.
	 */
	private int newPos = 0,oldPos = 0;
	/**
	 * Stays "0", the all-members value, until a group row is clicked.
	 */
	private String userMgNo = "0";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendmailview);
        dlgClass = new ShowDialogClass();
        List<CustomData> objects = new ArrayList<CustomData>();
        /**--bitmap resouce define--**/
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.ya01);
		Bitmap bkImage = BitmapFactory.decodeResource(getResources(), R.drawable.mailbk);
		Bitmap backImage  =BitmapFactory.decodeResource(getResources(), R.drawable.green_arrow);
		BitmapFactory.decodeResource(getResources(), R.drawable.ya06);
		ArrayList<XmlDataClass.GroupTable> tempGpList = new ArrayList<XmlDataClass.GroupTable>();
		/*---Xml 解析処理---*/
    	GlobleVariableClass.getXmlProcess().getXmlObj().getGroupMemberLastTrackPosition(GlobleVariableClass.getXmlProcess().getAllData(),GlobleVariableClass.selectedDate);
        intent = getIntent();
        if(intent != null)
        {
        	/**--make arraylist--**/
        	groupDatas = GlobleVariableClass.getXmlProcess().getXmlObj().getAllGroupData();
        	Log.v("groupDatas size", String.valueOf(groupDatas.size()));
        	Hashtable<String, Serializable> hashMap = null;
            for (int i=0;i<groupDatas.size();i++){
            	hashMap = (Hashtable) groupDatas.get(i);
            	ArrayList<XmlDataClass.GroupTable>  groups = (ArrayList<XmlDataClass.GroupTable>)hashMap.get("groupTable");
            	for(XmlDataClass.GroupTable gropuInfo :groups)
            	{
            		// A distance is computed only when both coordinates are present, non-empty and
            		// not "0", and the meeting point is non-zero in both axes; otherwise -1 marks
            		// the group as unlocated.
            		if (gropuInfo.getLastTrackLatitude() != null && 
            				!gropuInfo.getLastTrackLatitude().equals("0") && !gropuInfo.getLastTrackLatitude().equals("")
            				&& gropuInfo.getLastTrackLongitude() !=null && !gropuInfo.getLastTrackLongitude().equals("0") && !gropuInfo.getLastTrackLongitude().equals("") 
            				&& GlobleVariableClass.meetingPoint_lat != 0 && GlobleVariableClass.meetingPoint_lot != 0)
            		{
            			// The meeting point is divided by 1,000,000 and passed as the end point,
            			// which getDistance reads as degrees, so the result is in metres.
            			gropuInfo.setDistance(getDistance(Double.valueOf(gropuInfo.getLastTrackLatitude()),Double.valueOf(gropuInfo.getLastTrackLongitude()), GlobleVariableClass.meetingPoint_lat /1000000, GlobleVariableClass.meetingPoint_lot/1000000));
            		}else
            		{
            			gropuInfo.setDistance(-1);
            		}
            		// Located groups are gathered first so they alone are sorted; groups marked -1
            		// are appended afterwards in their original order.
            		if (-1 != gropuInfo.getDistance())
            		{
            			tempGpList.add(gropuInfo);
            		}
            	}
            }
            	       	
            // Sorting runs before the second pass, so unlocated groups always end up after every
            // located one.
            tempGpList = sortGroupDistance(tempGpList);
            
            for (int i=0;i<groupDatas.size();i++){
            	hashMap = (Hashtable) groupDatas.get(i);
            	ArrayList<XmlDataClass.GroupTable>  groups = (ArrayList<XmlDataClass.GroupTable>)hashMap.get("groupTable");
            	for(XmlDataClass.GroupTable gropuInfo :groups)
            	{
            		if (-1 == gropuInfo.getDistance())
            		{
            			tempGpList.add(gropuInfo);
            		}
            	}
            }
            /**bind--top--**/
            CustomData item = new CustomData();
			item.setImagaData(image);
	        item.setTextData(getString(R.string.contract_holeMember));
	        item.setBackImageData(backImage);
            objects.add(item);	
        	/**--binding for got information--**/	
        	int i=0;
        	// i counts only rows actually added, so numbering stays 1, 2, 3 even when the current
        	// group is skipped.
        	for (XmlDataClass.GroupTable gropuInfo :tempGpList){
	        	if (!gropuInfo.getGroup_no().equals(String.valueOf(GlobleVariableClass.getCurrentGroup())))
	        	{
	      			CustomData items = new CustomData();
	      			String strTemp = " "+ String.valueOf(i + 1) + " " + gropuInfo.getGroup_nm();
	      			items.setImagaData(bkImage);
	      			items.setTextData(strTemp);
	      			items.setBackImageData(backImage);
	      			objects.add(items);
	      			// Added in the same step as the row, which keeps rowGroups aligned with list
	      			// positions minus one.
	      			rowGroups.add(gropuInfo);
	      			i++;
	        	}
        	}
            screenWidth = intent.getIntExtra("Screen_Width", 0);
            Log.v("screenWidth in begin",String.valueOf(screenWidth));
            screenHeight = intent.getIntExtra("Screen_Height", 0);
            Log.v("Child Screen width",String.valueOf(intent.getIntExtra("Screen_Width", 0)));
            Log.v("Child Screen height",String.valueOf(intent.getIntExtra("Screen_Height", 0)));
        }
        final ListView listView = (ListView) findViewById(R.id.sendmaillist);
    	listView.setScrollingCacheEnabled(true);
    	// Height is three-eighths of the screen height, e.g. 800 gives 300; with no Screen_Height
    	// extra it is 0.
    	listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,screenHeight*3/8));
        final CustomAdapter customAdapater = new CustomAdapter(this,0,objects);
        listView.setAdapter(customAdapater);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override
            public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {  
            /**--s Process status flag--**/
            	if (0 == position)
        		{
        			userMgNo = "0";
        		}else 
        		{
        			// Position 3 reads rowGroups index 2, the third group row under the
        			// all-members row.
        			userMgNo = rowGroups.get(position-1).getGroup_no();
        		}
            	newPos = position;
	            // The new row gets the selected icon and the previous row gets the plain one; a
	            // click on the row already selected changes nothing.
	            if (newPos != oldPos) {  
	            	CustomData items = (CustomData) listView.getAdapter().getItem(newPos);
				   	Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.ya01);
				   	items.setImagaData(image);
				   	CustomData oldItem = (CustomData) listView.getAdapter().getItem(oldPos);
				   	Bitmap image1 = BitmapFactory.decodeResource(getResources(), R.drawable.mailbk);
				   	oldItem.setImagaData(image1);
				   	
	            } 
	            /**--e Process status flag--**/
	            oldPos = newPos;
	            // Setting the same adapter again makes the list redraw with the swapped icons.
	            listView.setAdapter(listView.getAdapter());
            	listView.setSelection(position);
                listView.setSelected(true);
            } 
        });
        
        commentEdit = (EditText)findViewById(R.id.sendmail_comment_edt);
    	InputFilter[] FilterArray = new InputFilter[1];
    	// Caps the comment at 100 characters as typed, before any replacement.
    	FilterArray[0]   = new   InputFilter.LengthFilter(100);   
    	commentEdit.setFilters(FilterArray);  
    	
    	sendMailBtn = (Button)findViewById(R.id.btn_sendmail_send);
    	sendMailBtn.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			String common = commentEdit.getText().toString();
    			if (null == common || "".equals(common)){
    				dlgClass.showDialogOk("Warnning", getString(R.string.Msg_006), v.getContext());
    			}else {
    				/**--Begin format string---**/
    				common = common.replace("\n","").replace(" ", "").replace(",", "，").replace('\"', '゛').replace(";", "；").replace("#", "＃").replace("^", "＾");
    	    		/**--forbidden character check---**/
    				boolean isCharPar = charCheck(common);
    				// charCheck fails if an apostrophe, slash, dot or question mark is left.
    				if (false == isCharPar) {
    					dlgClass.showDialogOk("Warnning", getString(R.string.Msg_029), v.getContext());
    				}else {
    	    			/** Insert  contract2 new information--**/
    	    			String url = GlobleVariableClass.putContact2Url + GlobleVariableClass.getUserNo() + "/" + String.valueOf(GlobleVariableClass.getCurrentGroup())
    	    				+ "/" + userMgNo  + "/" + Uri.encode(common) + "/" + "0";
    	    			Log.v("url contract2  :  ", url);
    	    			Log.v("userMgNo:   ",userMgNo);
    	    			ArrayList<Object> conList  = GlobleVariableClass.getXmlProcess().getXmlObj().getContactGroupDataForOne(url); 
    			    	// The global server error flag is checked after the request and, when set,
    			    	// overrides any returned list.
    			    	if (GlobleVariableClass.serverErrorFlag)
    			    	{
    			    		dlgClass.showDialogOk("Warnning", getString(R.string.Msg_018), v.getContext());
    			    	}else
    			    	{
    			    		// A null or empty result leaves the screen open with no message.
    			    		if (null != conList && conList.size() > 0)
    			    		{
    			    			GlobleVariableClass.contactTempList = conList;
    			    			// Only the first returned entry is appended to the shared contact
    			    			// list; the whole result is also kept in contactTempList.
    			    			GlobleVariableClass.getXmlProcess().getXmlObj().getAllContactList().add(conList.get(0));
    			    			setResult(3,intent);
    			    			Toast.makeText(v.getContext(), getString(R.string.Msg_032), Toast.LENGTH_SHORT).show();
    			    			finish();
    			    		}
    			    		
    			    	}
    				}
    			}
    	}});
    	
    	backButton = (Button)findViewById(R.id.btn_sendmail_canel);
    	backButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			// Cancel returns the same result code, 3, as a successful send.
    			setResult(3,intent);
    			finish();
    	}});
	}  

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyCode;  

        // For back key-down this returns false without calling super, so the default dispatch,
        // which would call onKeyDown, is skipped for that event.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            keyCode = event.getKeyCode();
            switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
            	Log.v("KEYCODE_BACK ", "KEYCODE_BACK");
            	return false;
            } 
        }
        return super.dispatchKeyEvent(event);
	}	
	
	//We can override onKeyDown method to capture the back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets result code 3 and consumes the back key without finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Log.v("KEYCODE_BACK","KEYCODE_BACK");
			setResult(3,intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
	
	/**
	 * Returns false at the first forbidden character found and true otherwise; an empty string
	 * passes.
	 */
	private boolean charCheck(String strParam)
	{
		boolean isCharCheck = false;
		int result;
		result = strParam.indexOf('\'');
		if (-1 != result) {
			return isCharCheck;
		}
		
		result = strParam.indexOf('/');
		if (-1 != result) {
			return isCharCheck;
		}
		result = strParam.indexOf('.');
		if (-1 != result) {
			return isCharCheck;
		}
		result = strParam.indexOf('?');
		if (-1 != result) {
			return isCharCheck;
		}
		isCharCheck = true;
		return isCharCheck;
	}
	
	/*計算基準システムを定義する*/
	private final double equatorialRadius = 6378137;				/* 赤道半径(GRS80) */
	private final double flattening = 1/298.257222101;				/* 扁平率(GRS80) */
	private double besselRadius = 6377397.155;						/* 赤道半径(Bessel) */
	private double besselFlattening = 1/299.152815;					/* 扁平率(Bessel) */
	/*────────────────────────────────────────────
    *  ２点間の距離（メートル）を計算する
    ──────────────────────────────────────────── */
   private double getDistance(double startLatitude, double startLongitude,
           double endLatitude, double endLongitude)
   {	 
		  /* ラジアンに変換します。 */
		  double radLatStart  = Math.PI * startLatitude  / 180.0;		/* 出発地緯度 */
		  double radLonStart = Math.PI * startLongitude / 180.0;		/* 出発地経度 */
		  double radLatEnd   = Math.PI * endLatitude    / 180.0;		/* 到着地緯度 */
		  double radLonEnd  = Math.PI * endLongitude   / 180.0;       /* 到着地経度 */
		
		  // Both radii of curvature are taken at the mean of the two latitudes.
		  double radLatAvg        = (radLatStart + radLatEnd)/2.0;    /* ２点間の平均緯度 */
		  // Holds the inverse flattening and shadows the field of the same name, which stores the
		  // flattening itself.
		  double flattening       = 298.257222101;                    /* 扁平率の逆数(GRS80) */
		
		  // First eccentricity e = sqrt(2f − 1)/f for inverse flattening f; with f = 298.257222101
		  // this is about 0.0818.
		  double sqrtFlattening   = Math.sqrt(2.0 * flattening - 1.0)/flattening;                                     /* 第一離心率 */
		  double w                = Math.sqrt( 1.0 - Math.pow( sqrtFlattening,2.0 ) * Math.pow( Math.sin( radLatAvg ),2.0 ) );
		  // Meridian radius M = a(1 − e²)/W³, with W from the line above.
		  double m                = equatorialRadius * ( 1.0 - Math.pow( sqrtFlattening,2.0 ) ) / Math.pow( w,3.0 );    /* 子午線曲率半径 */
		  double n                = equatorialRadius / w;                                        /* 卯酉線曲率半径 */
		  double difLatRad        = radLatStart - radLatEnd;          /* 出発緯度−到着緯度 */
		  double difLonRad        = radLonStart - radLonEnd;          /* 出発経度−到着経度 */
		
		  // The north–south offset is M·Δlat and the east–west offset is N·cos(mean
		  // latitude)·Δlon; their Euclidean length is the distance in metres.
		  return Math.sqrt ( Math.pow( m * difLatRad,2.0 ) + Math.pow( n * Math.cos( radLatAvg ) * difLonRad,2.0  ));
   }
   
   /**
    * Sorts the given list in place and returns the same list, farthest first.
    */
   public ArrayList<XmlDataClass.GroupTable> sortGroupDistance(ArrayList<XmlDataClass.GroupTable> objs)
   {
	   ArrayList<XmlDataClass.GroupTable> groupList = objs;
	   // 距離の降順に並べる
	   Collections.sort(groupList,new Comparator<XmlDataClass.GroupTable>() {
		   @Override
		   public int compare(XmlDataClass.GroupTable gp1, XmlDataClass.GroupTable gp2) {
			   // Distances are scaled by 1000 and truncated, so values closer than 0.001 m compare
			   // equal; e.g. gp1 = 1.5 and gp2 = 2.0 give 2000 − 1500 = 500, which puts gp2 first.
			   Integer dist1 = Integer.valueOf((int)(gp2.getDistance()*1000));
			   Integer dist2 = Integer.valueOf((int)(gp1.getDistance()*1000));
		   		return dist1 - dist2;
		   }
	   });
	   return groupList;
   }
   
}
