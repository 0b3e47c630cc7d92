/*
 * Shows a report form filled in with the current group name, today's date and the last known
 * position and address. The user can attach a photo from the TakePhoto activity and then send the
 * report. Sending cleans the comment and rejects it if it still holds an apostrophe, slash, period
 * or question mark. It then builds a slash-separated track URL from global state and posts it
 * through the XML process object. If the server reports no error, the file at holeImgPath is
 * uploaded by FTP, and a non-empty track result ends the activity with code 2. The camera step and
 * the send step share state through GlobleVariableClass flags and paths.
 */
package com.fennera.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennera.camera.TakePhoto;
import com.fennera.common.GlobleVariableClass;
import com.fennera.form.ShowDialogClass;
import com.fennera.network.FtpComunication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportClass extends Activity  {
    private ScrollView scrollView;
    private LinearLayout lineLayout;
    private EditText editCom;
    private Button sendMailButton;
    private Button backButton;
    private TextView editText;
    private TextView textViewForLatitude;
    private TextView textViewForLongitude;
    private TextView textViewForAddress;
    private TextView textViewForDate;
    /**
     * Latitude and longitude as text, copied from the global real position in onCreate; the send
     * handler turns their periods into underscores before putting them in the URL.
     */
    private String strLocLatiude;
    private	String strLocLongitude;
    private ImageView reportImage;
    private String imageFileName;

    /**
     * Screen size read from the launching intent's extras, with 0 when an extra is absent; these
     * fields are static, so every instance shares them.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    /**
     * The launching intent is kept so the send handler can add the track data to it and return it
     * as the result.
     */
    private Intent intentForSendMail;
    private boolean checkFlag = false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
          
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.reportview);
        
        dlgClass = new ShowDialogClass();
        
        this.editText = (TextView)this.findViewById(R.id.rep_groupName_edt);
        this.editText.setText(GlobleVariableClass.getXmlProcess().getGroupName(GlobleVariableClass.getCurrentGroup()));
        
        textViewForLatitude = (TextView)this.findViewById(R.id.rep_latitude_txt);    
        textViewForLongitude = (TextView)this.findViewById(R.id.rep_longitude_txt);
        textViewForAddress = (TextView)this.findViewById(R.id.rep_address_text);
        editCom = (EditText)this.findViewById(R.id.rep_comment_edt);
        // Touch focus stays off until the field is first clicked, so the first tap reaches the
        // click listener below, which then turns focus on.
        editCom.setFocusableInTouchMode(false);
        textViewForDate = (TextView)this.findViewById(R.id.rep_dateTime_txt);
        
        // Builds the date as yyyy-MM-dd; Calendar.MONTH counts from zero, so 1 is added, and
        // one-digit values get a leading zero, e.g. MONTH 2 and day 5 become 03 and 05.
        Calendar calendar = Calendar.getInstance();  
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        
        // Clears the photo flag when the form opens; the send handler reads it to choose between
        // the taken image's name and the placeholder xxx_jpg.
        GlobleVariableClass.takeImageFlag = false;
        
        String strMonth;
        String strDay;
        
        if((month+1) > 9)
        	strMonth = String.valueOf(month + 1);
        else
        	strMonth = "0" + String.valueOf(month + 1);
        
        if(day > 9)
        	strDay = String.valueOf(day);
        else
        	strDay = "0" + String.valueOf(day);

        String strDate = String.valueOf(year) + "-" + strMonth + "-" + strDay;
        
        textViewForDate.setText(strDate);
        
        // Limits the comment to 100 characters.
        InputFilter[] filters={new InputFilter.LengthFilter(100)}; 
        editCom.setFilters(filters);                           
        
        editCom.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v)
    		{
    			editCom.setFocusableInTouchMode(true);
    		}
        });
        
        this.intentForSendMail = getIntent();
        if (this.intentForSendMail != null) {
        	screenWidth = intentForSendMail.getIntExtra("Screen_Width", 0);
        	screenHeight = intentForSendMail.getIntExtra("Screen_Height", 0);
        	
        	this.strLocLatiude = String.valueOf(GlobleVariableClass.realLatitude);
        	this.strLocLongitude = String.valueOf(GlobleVariableClass.realLongitude);
        	
        	this.textViewForLatitude.setText(this.strLocLatiude);
        	this.textViewForLongitude.setText(this.strLocLongitude);
        	
        	this.textViewForAddress.setText(GlobleVariableClass.realAddress);
        }

  
        scrollView = (ScrollView)this.findViewById(R.id.reportScroll);
        // Sizes the scroll area 15 pixels narrower and 100 shorter than the screen size passed in
        // the extras.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth - 15, screenHeight - 100));

        reportImage = (ImageView)this.findViewById(R.id.reportImage);
        reportImage.setImageResource(R.drawable.camera); 
        
        reportImage.setOnClickListener(new ImageView.OnClickListener()
		{
			public void onClick(View imgView)
			{
					// Sets the camera flags before opening TakePhoto; request code 0 is what
					// onActivityResult matches to show the picture.
					GlobleVariableClass.cameraFlag = true;
					GlobleVariableClass.cameraTakeBackFlag = false;
					// Display the associated layout
					Intent myIntent = new Intent(ReportClass.this, TakePhoto.class);
					startActivityForResult(myIntent, 0);
			}
		});
        
        sendMailButton = (Button)this.findViewById(R.id.btn_report_sendmail);
        sendMailButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v)
    		{
    			ArrayList<Object> resultList = null;
    			// Periods become underscores, e.g. 35.6812 becomes 35_6812, so the coordinate
    			// holds no period inside its URL path segment.
    			String flt_lat = strLocLatiude.replace(".", "_");
    			String flt_long = strLocLongitude.replace(".", "_");
    			String common = editCom.getText().toString().trim();
    			String strImgName = "";
    			
    			Log.v("common 1111  ", "text  " + common);
    			
    			// An empty comment is replaced by the manual_report string resource and skips the
    			// character cleaning below.
    			if(common == null || "".equals(common))
    			{
    				common = getString(R.string.manual_report);
    			}
    			else
    			{
    				
    				// Removes line breaks and spaces, then swaps comma, double quote, semicolon,
    				// hash and caret for other Unicode characters, so these ASCII signs no longer
    				// reach the URL.
    				common = common.replace("\n", "");
    				common = common.replace(" ", "");
    				common = common.replace(",", "\uff0c");
    				common = common.replace('"', '\u309b');
    				common = common.replace(";", "\uff1b");
    				common = common.replace("#", "\uff03");
    				common = common.replace("^", "\uff3e");
    				
    			}

    			
    			// charCheck also runs on the resource text; if any apostrophe, slash, period or
    			// question mark remains, only a warning dialog is shown and nothing is sent.
    			if(!charCheck(common))
    			{
    				dlgClass.showDialogOk("Warnning", getString(R.string.Msg_029) , v.getContext());
    			}
    			else
    			{

    				// With a photo taken, its file name is sent with periods as underscores, e.g.
    				// a.jpg becomes a_jpg; otherwise the fixed name xxx_jpg is sent.
    				if(GlobleVariableClass.takeImageFlag){
    					strImgName = GlobleVariableClass.imgFileName;
    					strImgName = strImgName.replace(".", "_");
    				}
    				else
    				{
    					strImgName = "xxx_jpg";
    				}
    				
    				
    				// Path segments in order: user number, current group, fixed 3, schedule
    				// number, 0, latitude, longitude, encoded comment, image name, three zeros,
    				// then speed and bearing with underscores for periods. Uri.encode also escapes
    				// slashes, so the comment stays one segment.
    				String url = GlobleVariableClass.putTrack2Url + GlobleVariableClass.getXmlProcess().getXmlObj().getDeviceDataObj().getUserNo() + "/" + String.valueOf(GlobleVariableClass.getCurrentGroup()) + "/" + "3" + "/" + GlobleVariableClass.getCurrentSchNo() + "/" + "0" + "/" + flt_lat + "/" + flt_long + "/" + Uri.encode(common) + "/" + strImgName + "/0" + "/0" + "/0" + "/" + String.valueOf(GlobleVariableClass.speed).replace(".", "_") + "/" + String.valueOf(GlobleVariableClass.bearing).replace(".", "_");
    				// Speed is reset once its value is in the URL.
    				GlobleVariableClass.speed = 0;
    				Log.v("url  !!!  ",url);
    				
    				resultList = GlobleVariableClass.getXmlProcess().getXmlObj().putTrackForReport(url);
      
    			    // serverErrorFlag is read after putTrackForReport returns; when it is set,
    			    // only a dialog is shown and the activity stays open.
    			    if(GlobleVariableClass.serverErrorFlag)
    				{
    				  dlgClass.showDialogOk("Warnning", getString(R.string.Msg_016),v.getContext());
    				}
    				else
    				{
    					// The FTP upload runs before the result list is checked, so it also
    					// happens when the list is null or empty, in which case the activity stays
    					// open.
    					sendFtp();

    					if(resultList != null && resultList.size()>0)
    					{
    						Toast toast=Toast.makeText(v.getContext(), getString(R.string.Msg_032), Toast.LENGTH_SHORT);      
    						toast.show();
    						// Only the first element of the result list is returned, cast to a raw
    						// ArrayList, under result code 2.
    						intentForSendMail.putExtra("trackData", (ArrayList)resultList.get(0));
    						setResult(2, intentForSendMail);
    						finish();
    					}
    				}
    			}
    		}
    	});
        
        
        this.backButton = (Button)this.findViewById(R.id.btn_report_canel);
        this.backButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v)
    		{
    			 // Cancel walks the NEWSMAP folder on external storage and then closes without
    			 // setting a result.
    			 File dir = new File(Environment.getExternalStorageDirectory() + "/NEWSMAP/");
    			 DeleteRecursive(dir);
    			 finish();
    		}
        });

    }
    
	
    // Walks the directory tree; nothing is deleted.
    void DeleteRecursive(File f)
	{
		// Children are visited depth first; a plain file ends the recursion at once.
		if (f.isDirectory())
		{
			for (File child : f.listFiles())
			{
				DeleteRecursive(child);
			}
	     	return;
		}
	}
    
    /**
     * Dialog helper, created first in onCreate and used by the send handler for its warnings.
     */
    private ShowDialogClass dlgClass;

    
    /**
     * Uploads the file at holeImgPath to the remote folder and logs whether it worked. Once
     * openConnect returns, the finally block closes the connection even if uploading throws; an
     * IOException is only printed.
     */
    private void sendFtp() {
        try {
        	String REMOTE_PATH = "/home/ftp_user/excursion-bb";
        	FtpComunication ftp = new FtpComunication(GlobleVariableClass.serverHost, "ftp_user", "FTP_PASSWORD",REMOTE_PATH);
        	ftp.openConnect();
        	File dstFile=new File(GlobleVariableClass.holeImgPath);
        	try {
       	 if (ftp.uploading(dstFile)) {
			
			Log.v("UPLOAD SUCCESS!!!", "5555555555");
		} else {
			
			Log.v("UPLOAD FAILD!!!", "66666666666");
		}
        	} finally {
        	ftp.closeConnect();
        	}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	
    	if (requestCode==0)
    	{	
    		// The picture is shown only when autoFoceFlag is set; resultCode is only logged, so
    		// the file is decoded whatever the camera returned.
    		if(GlobleVariableClass.autoFoceFlag != true){
    			Log.v("autoFoceFlag = false", "GlobleVariableClass.autoFoceFlag = false");
    		}else{
    			Log.v("SHOW_SUB_FORM", "SHOW_SUB_FORM");
    			Log.v("File path --  ", Environment.getExternalStorageDirectory().getPath());
    			Log.v(" GlobleVariableClass.holeImgPath :  ", GlobleVariableClass.holeImgPath);
    			File f = new File(GlobleVariableClass.holeImgPath);
    	        BitmapFactory.Options bmOp = new BitmapFactory.Options();
    	        // Decodes the file at holeImgPath with default options into the report image.
    	        reportImage.setImageBitmap(BitmapFactory.decodeFile(f.getPath(), bmOp));
    	        if (resultCode == RESULT_OK)
    	        {
    	        	Log.v("RESULT_OK", "RESULT_OK");
    	        }
    		}

    	}  	
    }
	
	private Matrix matrix;
	
	/**
	 * Returns false if the text holds an apostrophe, slash, period or question mark, checked in
	 * that order and stopping at the first hit; e.g. "ok?" gives false and "ok" gives true.
	 */
	private boolean charCheck(String strParam)
	{
		boolean bRet = true;
		int ret = 0;
		
		ret = strParam.indexOf('\'');
		if(-1 != ret) bRet = false;
		else
		{
			ret = strParam.indexOf('/');
			if(-1 != ret) bRet = false;
			else
			{
				ret = strParam.indexOf('.');
				if(-1 != ret) bRet = false;
				else
				{
					ret = strParam.indexOf('?');
					if(-1 != ret) bRet = false;
				}
			}		
		}
		return bRet;
	}
}
