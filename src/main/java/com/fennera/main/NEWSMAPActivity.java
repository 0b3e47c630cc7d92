/*
 * Splash screen that shows a logo, then checks whether this device is registered with the server
 * and routes the user. onCreate records the display size and package name, then posts
 * startSystemProcess to run one second later on the main thread. That step needs a Wi-Fi or mobile
 * connection, looks the device up by its ANDROID_ID, and then opens NewMakeAcount when the device
 * number is "0", or GpsMapOperation with the screen size otherwise. Failures show a one-button
 * dialog whose confirm closes this screen. onDestroy removes the pending runnable so a closed
 * screen never starts the check.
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
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.form.ShowDialogClass;
import com.fennera.xml.XmlByPull;

import java.util.Timer;
import java.util.TimerTask;

public class NEWSMAPActivity extends Activity 
{

    /* Variables defined and initialized */
    private final static int SHOW_SUB_FORM = 0;
	
    private String Aid;
	private ShowDialogClass dlgClass;
    private ImageView  mImageView;
    /* Variables Positional */
    private int dispWidth;
    private int dispHeight;
    ProgressDialog dialog;
    private ProgressDialog progressDialog; // The process bar
    boolean flag;
    int increment;
    private TimerTask timeTask1; // timer mission
    private Timer timer1; // Timer object
    
    /**
     * Created during field initialisation on the main thread, so posted runnables run on the main
     * (UI) thread.
     */
    private Handler textHandler = new Handler();
    /**
     * Kept as a field so onDestroy can cancel the same instance that onCreate posted.
     */
    private Runnable textRunnable;
    int icount = 0;
	
    /* Method for Activity Life Cycle */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
    	setTitle("N・E・W・S　MAP");
        setContentView(R.layout.main);
        /* Get View */
        mImageView = (ImageView) findViewById(R.id.imgbk);
        mImageView.setImageResource(R.drawable.breathbit_logo);
        /* Get the width and height of the device*/
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The size is read once, so it reflects the orientation at creation, not any later
        // rotation.
        dispWidth = display.getWidth();
        dispHeight = display.getHeight();
        
        // Stored in a static shared field before any later screen is started from this one.
        GlobleVariableClass.homeFolder = this.getPackageName();
        Log.v("homeFolder:  ", GlobleVariableClass.homeFolder);
        
		// Start the device check after the logo has been shown for a second
		 textRunnable = new Runnable() {
			    public void run() {
			    	startSystemProcess();
			    }
			};
			// 1000 ms delay, which keeps the logo on screen for one second before the device
			// lookup begins.
			textHandler.postDelayed(textRunnable, 1000);
    }
    private void startSystemProcess()
    {
    			// A new XmlByPull is used per check; its parsed result is read back through
    			// getDeviceDataObj only after getDeviceData returns true.
    			XmlByPull xbp = new XmlByPull();
     		  //Get Device ID
            String Aid = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 
            
            boolean state1 =GlobleVariableClass.isWifiConnected(this) ;
            boolean state2 =GlobleVariableClass.is3GConnected(this);
            // Either connection type is enough; with neither, the same Msg_002 dialog is shown as
            // when the lookup fails.
            if(state1||state2)
            {
            	// The device id is appended directly to the lookup URL; a false result means no
            	// usable device data, and the code then shows Msg_002.
            	flag = xbp.getDeviceData(GlobleVariableClass.getGroupdevUrl + Aid);
            	if(flag)
            	{
            		// The user name is stored globally before branching, so it is set whichever
            		// screen opens next.
            		GlobleVariableClass.userName = xbp.getDeviceDataObj().getUserNm();
            		// Comparing from the literal side means a null device number falls to the
            		// registered branch instead of throwing.
            		if("0".equals(xbp.getDeviceDataObj().getDeviceNo()))
            		{
            			// Device not registered yet: go to account creation
            			Intent i = new Intent();
    					i.setClass(this, NewMakeAcount.class);
    					startActivity(i);
    					// Finishing means Back from account creation does not return to the
    					// splash.
    					finish();
            		}else
            		{
            			// This branch does not call finish, so the splash remains beneath the map
            			// screen.
            			gpsButton_onClick();
            		}            		
            	}
            	else
            	{
            		showDialogOk("Warnning", getString(R.string.Msg_002), this);
            	}
            }else
            {
            	showDialogOk("Warnning", getString(R.string.Msg_002), this);
            }           
    }
    private void gpsButton_onClick() 
    {
		//Screen Parameters Initialized
		int initFlg = 1;    
		// Screen Parameters
		Intent i = new Intent();
		Log.v("dispWidth", String.valueOf(dispWidth));
		Log.v("dispHeight", String.valueOf(dispHeight));
		i.putExtra("Screen_Width", dispWidth);
		i.putExtra("Screen_Height",dispHeight);
		// initFlg is always 1 here; with the two size extras it is read by GpsMapOperation under
		// these exact keys.
		i.putExtra("initFlg", initFlg);   
		i.setClass(this, GpsMapOperation.class);                
		//Startup a subform
		startActivity( i);
    }
    private void setting_onClick() 
    {
		Intent i = new Intent();
		// Opens the settings screen with no extras.
		i.setClass(this, SettingForDokoiku.class);                
		//Startup a subform
		startActivity(i);
    }
    
    @Override
    protected void onStart()
    {
    	super.onStart();
        Log.v("onStart", "onStart");
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();   	
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    }   	   

    @Override
    protected void onDestroy()
    {
    	// A device check still waiting to run must not run for a closed screen
    	textHandler.removeCallbacks(textRunnable);
    	super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// The background is switched to btn_off for any result code; RESULT_OK only adds a log
    	// line.
    	if (requestCode == SHOW_SUB_FORM) {
        	Log.v( "SHOW_SUB_FORM", "SHOW_SUB_FORM");
        	mImageView.setBackgroundResource( R.drawable.btn_off);        	
			if (resultCode == RESULT_OK) {
				Log.v( "RESULT_OK", "RESULT_OK");
			} 
        }
    }
	
    /**************************************************************************
     * Method: showDialogOk()
     * Input : String title, String message, Context context
     * Notes : Shows a message; confirming closes this activity
     ***************************************************************************/
	  public void showDialogOk(String title, String message,Context context)
	  {
		  // The dialog is built on the given context, but confirming always finishes this
		  // activity, not the context passed in.
		  AlertDialog.Builder ad = new AlertDialog.Builder( context );
		  ad.setTitle( title );
		  ad.setMessage( message );
		  ad.setPositiveButton( getString(R.string.confirm_btn),
			    new DialogInterface.OnClickListener(){
			 	  // Only the positive button closes the screen; dismissing the dialog another way
			 	  // leaves the activity open.
			 	  public void onClick(DialogInterface dialog, int whichButton) {
			 		  NEWSMAPActivity.this.finish();
			 	  }
		  });				
		  ad.create();
		  ad.show();
	  }
}
