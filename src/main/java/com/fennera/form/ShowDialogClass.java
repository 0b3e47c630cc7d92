/*
 * Builds and shows Android alert dialogs on a caller's Context: confirm/cancel prompts, OK prompts
 * that finish this activity, dialogs that host a given layout, and a message-confirmation dialog
 * that can report a track to a server. The message path runs from mailConfirmViewDialog (plays a
 * sound) through mailConfirmView (builds the view) to setLinearLayoutAlertDialogForContract. That
 * dialog's affirm button builds a slash-separated URL, calls putTrackForReport, and merges the
 * returned tracks into the schedule data held by GlobleVariableClass. Results reach callers mostly
 * through shared static state such as diagFlag, serverErrorFlag and that global data list. The
 * ForAgo variants follow the same path with a different schedule number and an extra guard.
 */
package com.fennera.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fennera.common.GlobleVariableClass;
import com.fennera.main.R;
import com.fennera.xml.XmlDataClass;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Dialogs are built on the Context passed in, but the OK buttons call finish() on this
 * ShowDialogClass instance, so callers must hold a real running instance for those buttons to
 * close anything.
 */
public class ShowDialogClass extends Activity implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener, DialogInterface.OnDismissListener {
	
	/**
	 * Last dialog made by the layout methods; each call overwrites it, and
	 * setTableLayoutAlertDialog never sets it.
	 */
	AlertDialog alert;
	/**
	 * Kept across calls so that the next notification can release the previous player before
	 * making a new one.
	 */
	MediaPlayer mMediaPlayer;

	/**
	 * The method returns as soon as the dialog is shown, so the answer arrives later through
	 * diagFlag: confirm sets it true, cancel sets it false, and closing with the back key leaves
	 * its earlier value in place.
	 */
	public void showDialog(String title, String txt, final Context context) {

		final AlertDialog.Builder ad = new AlertDialog.Builder(context);

		ad.setTitle(title);
		ad.setMessage(txt);

		ad.setPositiveButton(context.getString(R.string.confirm_btn), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						
						GlobleVariableClass.diagFlag = true;
					}
				});
		ad.setNegativeButton(context.getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						GlobleVariableClass.diagFlag = false;
					}
				});
		ad.create();
		ad.show();

	}
	/**
	 * Pressing confirm finishes this activity instance, not the Context the dialog was shown on,
	 * unless the two are the same object.
	 */
	public void showDialogOk(String title, String txt, final Context context) {

		final AlertDialog.Builder ad = new AlertDialog.Builder(context);

		ad.setTitle(title);
		ad.setMessage(txt);

		ad.setPositiveButton(context.getString(R.string.confirm_btn), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ShowDialogClass.this.finish();
					}
				});

		ad.create();
		ad.show();
	}
	/**
	 * Behaves exactly like showDialogOk: confirm finishes this activity.
	 */
	public void showDialogOkOver(String title, String txt, final Context context) {

		final AlertDialog.Builder ad = new AlertDialog.Builder(context);

		ad.setTitle(title);
		ad.setMessage(txt);

		ad.setPositiveButton(context.getString(R.string.confirm_btn), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ShowDialogClass.this.finish();
					}
				});

		ad.create();
		ad.show();
	}
	
	/**
	 * The affirm button that reports to the server is offered only when every GPS flag is on, the
	 * course is not old, and both coordinates are present and are neither "0" nor "-1". Otherwise
	 * a return button merely closes the dialog.
	 */
	public void setLinearLayoutAlertDialogForContract(String strTitle,LinearLayout layout,final Context context,final String strLatitude, final String strLongitude,
			final String strMessage,final String strContractNo) {
		android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

 		alertDialogBuilder.setTitle(strTitle);
 
 		// set dialog view
 		alertDialogBuilder.setView(layout);
 		
 	// Example: latitude "35.6" with longitude "-1" fails the check, so only the return button
 	// appears.
 	if(GlobleVariableClass.gpsOnOffFlagForContrat&&GlobleVariableClass.gpsOnOffFlag&&(!GlobleVariableClass.isOldCourseFlag())&&GlobleVariableClass.gpsAvailable&&strLatitude!=null&&strLongitude!=null&&!strLatitude.equals("0")&&!strLatitude.equals("-1")&&!strLongitude.equals("0")&&!strLongitude.equals("-1")){
 		alertDialogBuilder
 			.setPositiveButton(context.getString(R.string.affirmance_btn), new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog,int which) {
 				
 				// Example: with userNo 7, group 2, schedule 15, coordinates 35.6 and 139.7 and
 				// contract C01, the path after putTrack2Url is
 				// 7/2/3/15/2/35.6/139.7/<contract_return text>/xxx_jpg/C01/0/0.
 				String url = GlobleVariableClass.putTrack2Url
				+ GlobleVariableClass.getXmlProcess().getXmlObj().getDeviceDataObj().getUserNo() + "/" 
				+ GlobleVariableClass.getCurrentGroup() + "/3/" 
				+ GlobleVariableClass.getCurrentSchNo() 
				+ "/2/" 
				+ strLatitude + "/" 
				+ strLongitude + "/" 
				+ context.getString(R.string.contract_return)+ 
				"/xxx_jpg/" 
				+ strContractNo+"/0/0";
 				// The call runs inside the click handler. Success or failure is then read from
 				// serverErrorFlag, not from the returned list.
 				ArrayList<Object> m_ObjectList = GlobleVariableClass.getXmlProcess()
 				.getXmlObj().putTrackForReport(url);
 				// The error dialog's OK button finishes this activity.
 				if(GlobleVariableClass.serverErrorFlag){		
 					ShowDialogClass.this.showDialogOk("Warnning",context.getString(R.string.Msg_036),context);	
 				}else{
 					// Only the first element of the result is used, and it must be a non-empty
 					// list of TrackTable.
 					if (m_ObjectList != null
 							&& m_ObjectList.size() != 0
 							&& ((ArrayList<Object>) m_ObjectList.get(0)).size() > 0) {
 						@SuppressWarnings("unchecked")
 						ArrayList<XmlDataClass.TrackTable> newTracks = (ArrayList<XmlDataClass.TrackTable>) m_ObjectList.get(0);
 						// write the data into the globle object
 						for (int i = 0; i < GlobleVariableClass.getXmlProcess().getAllData()
 								.size(); i++) {
 							// Each getAllData entry is a Hashtable whose "scheduleTrackList" holds
 							// Hashtables keyed "scheduleTable" and "trackTable".
 							ArrayList<Object> schTracList = ((ArrayList<Object>) ((Hashtable<String, Serializable>) GlobleVariableClass
 									.getXmlProcess().getAllData().get(i)).get("scheduleTrackList"));
 								for (int j = 0; j < schTracList.size(); j++) {
 									Hashtable<String, Serializable> schTarcMap = null;
 									schTarcMap = ((Hashtable<String, Serializable>) schTracList
 											.get(j));
 									@SuppressWarnings("unchecked")
 									ArrayList<XmlDataClass.ScheduleTable> schList = (ArrayList<XmlDataClass.ScheduleTable>) schTarcMap
 											.get("scheduleTable");
 									@SuppressWarnings("unchecked")
 									ArrayList<XmlDataClass.TrackTable> traclist = (ArrayList<XmlDataClass.TrackTable>) schTarcMap
 											.get("trackTable");
 										// A new track is appended to every entry whose first
 										// schedule number matches its own. schList must be
 										// non-empty or get(0) throws, and running this again
 										// appends the same tracks again.
 										for (XmlDataClass.TrackTable objTrac : newTracks) {		
 											if (schList.get(0).getSchedule_no()
 													.equals(objTrac.getSchedule_no())) {
 												traclist.add(objTrac);
 											}									
 								}
 
 							}
 						}
 						// The list was changed in place, so this hands the same object back to be
 						// stored again.
 						GlobleVariableClass.getXmlProcess().setAllData(
 								GlobleVariableClass.getXmlProcess().getAllData());
 						}
 				}
 			}

			
 		  });
 		}else{
			// Empty listener: the dialog closes and nothing is reported.
			alertDialogBuilder
 			.setPositiveButton(context.getString(R.string.return_btn), new DialogInterface.OnClickListener() {
 				public void onClick(DialogInterface dialog,
 						int which) {
 				}
 			  });
 		}
 		// create alert dialog
 		alert = alertDialogBuilder.create();
 		// show it
 		alert.show();
	}
	
	/**
	 * Differs from setLinearLayoutAlertDialogForContract in three ways: the schedule number comes
	 * from schNoForContract, "-1_0" is the rejected coordinate instead of "-1", and
	 * schNoForContractDoubleCheckFlag must be false.
	 */
	public void setLinearLayoutAlertDialogForContractForAgo(String strTitle,LinearLayout layout,final Context context,final String strLatitude, final String strLongitude,
			final String strMessage,final String strContractNo) {
		android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

 		alertDialogBuilder.setTitle(strTitle);
 
 		// set dialog view
 		alertDialogBuilder.setView(layout);
 		
 	if(GlobleVariableClass.gpsOnOffFlagForContrat&&GlobleVariableClass.gpsOnOffFlag&&GlobleVariableClass.gpsAvailable&&(!GlobleVariableClass.isOldCourseFlag())&&strLatitude!=null&&strLongitude!=null&&!strLatitude.equals("0")&&!strLatitude.equals("-1_0")&&!strLongitude.equals("0")&&!strLongitude.equals("-1_0")&&!GlobleVariableClass.schNoForContractDoubleCheckFlag){
 		// Logs both coordinates under the tag "not null" when the affirm path is chosen.
 		Log.v("not null","not null"+strLatitude+"  "+strLongitude);
 		alertDialogBuilder
 			.setPositiveButton(context.getString(R.string.affirmance_btn), new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog,int which) {
 				
 				// Same layout as the other URL, except the fourth segment is schNoForContract
 				// rather than the current schedule number.
 				String url = GlobleVariableClass.putTrack2Url
				+ GlobleVariableClass.getXmlProcess().getXmlObj().getDeviceDataObj().getUserNo() + "/" 
				+ GlobleVariableClass.getCurrentGroup() + "/3/" 
				+ GlobleVariableClass.schNoForContract 
				+ "/2/" 
				+ strLatitude + "/" 
				+ strLongitude + "/" 
				+ context.getString(R.string.contract_return)+ 
				"/xxx_jpg/" 
				+ strContractNo+"/0/0";
 				
 				
 				ArrayList<Object> m_ObjectList = GlobleVariableClass.getXmlProcess()
 				.getXmlObj().putTrackForReport(url);
 				if(GlobleVariableClass.serverErrorFlag){		
 					ShowDialogClass.this.showDialogOk("Warnning",context.getString(R.string.Msg_036),context);	
 				}else{
 					if (m_ObjectList != null
 							&& m_ObjectList.size() != 0
 							&& ((ArrayList<Object>) m_ObjectList.get(0)).size() > 0) {
 						@SuppressWarnings("unchecked")
 						ArrayList<XmlDataClass.TrackTable> newTracks = (ArrayList<XmlDataClass.TrackTable>) m_ObjectList.get(0);
 						// write the data into the globle object
 						for (int i = 0; i < GlobleVariableClass.getXmlProcess().getAllData()
 								.size(); i++) {
 							ArrayList<Object> schTracList = ((ArrayList<Object>) ((Hashtable<String, Serializable>) GlobleVariableClass
 									.getXmlProcess().getAllData().get(i)).get("scheduleTrackList"));
 								for (int j = 0; j < schTracList.size(); j++) {
 									Hashtable<String, Serializable> schTarcMap = null;
 									schTarcMap = ((Hashtable<String, Serializable>) schTracList
 											.get(j));
 									@SuppressWarnings("unchecked")
 									ArrayList<XmlDataClass.ScheduleTable> schList = (ArrayList<XmlDataClass.ScheduleTable>) schTarcMap
 											.get("scheduleTable");
 									@SuppressWarnings("unchecked")
 									ArrayList<XmlDataClass.TrackTable> traclist = (ArrayList<XmlDataClass.TrackTable>) schTarcMap
 											.get("trackTable");
 										for (XmlDataClass.TrackTable objTrac : newTracks) {		
 											if (schList.get(0).getSchedule_no()
 													.equals(objTrac.getSchedule_no())) {
 												traclist.add(objTrac);
 											}									
 								}
 
 							}
 						}
 						GlobleVariableClass.getXmlProcess().setAllData(
 								GlobleVariableClass.getXmlProcess().getAllData());
 						}
 				}
 			}

			
 		  });
 		}else{
			alertDialogBuilder
 			.setPositiveButton(context.getString(R.string.return_btn), new DialogInterface.OnClickListener() {
 				public void onClick(DialogInterface dialog,
 						int which) {
 				}
 			  });
 		}
 		// create alert dialog
 		alert = alertDialogBuilder.create();
 		// show it
 		alert.show();
	}
	
	
	/**
	 * The affirm button has an empty listener, so it only closes the dialog. The dialog is kept in
	 * alert.
	 */
	public void setLinearLayoutAlertDialog(String strTitle,LinearLayout layout,Context context) {
		android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

 		alertDialogBuilder.setTitle(strTitle);
 
 		// set dialog view
 		alertDialogBuilder.setView(layout);
 		alertDialogBuilder
 			.setPositiveButton(context.getString(R.string.affirmance_btn), new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog,int which) {
 				}
 		});
 		alert = alertDialogBuilder.create();
 		alert.show();
	}
	
	/**
	 * Builder.show() creates and displays the dialog directly, so alert is not updated here.
	 */
	public void setTableLayoutAlertDialog(String strTitle,TableLayout layout,Context context) {
		android.app.AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

 		alertDialogBuilder.setTitle(strTitle);
 
 		// set dialog view
 		alertDialogBuilder.setView(layout);
 		alertDialogBuilder
 			.setPositiveButton(context.getString(R.string.confirm_btn), new DialogInterface.OnClickListener() {
 			public void onClick(DialogInterface dialog,int which) {
 			}
 		  });
 		alertDialogBuilder.show();
	}
	
	
	/**
	 * A vertical stack: a heading, the message in a 300-by-350-pixel box, then "From: " plus the
	 * contact. A new layout is built on each call because an Android view can have only one
	 * parent.
	 */
	public LinearLayout mailConfirmView(Context context, String strtest, String strcontact) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

	
		TextView scheduleTransTxt = new TextView(context);
		scheduleTransTxt.setText(context.getString(R.string.sandmailMessage_txt));
		scheduleTransTxt.setTextSize(15);
		
		
		
		EditText commandEdt = new EditText(context);
		commandEdt.setHeight(300);
		commandEdt.setWidth(350);
		commandEdt.setText(strtest);
		// Disabling the box and blocking touch focus keeps the message read-only.
		commandEdt.setEnabled(false);
		commandEdt.setFocusableInTouchMode(false);
		commandEdt.setScrollbarFadingEnabled(true);
		
		TextView contactTxt = new TextView(context);
		contactTxt.setText("From: "+strcontact);
		contactTxt.setTextSize(15);
	

		layout.addView(scheduleTransTxt);
		layout.addView(commandEdt);
		layout.addView(contactTxt);
		
		
		return layout;
	}
	
	public void mailConfirmViewDialog(Context context,String strtest, String strLatitude, String strLongitude
			, String strContractNo,String strcontact) {

    	// The ring stream is set to index 16, yet the sound below plays on the alarm stream.
    	GlobleVariableClass.globelAudio.setStreamVolume(AudioManager.STREAM_RING,16,AudioManager.FLAG_ALLOW_RINGER_MODES);
		
		// Points at the raw picup resource inside this app's package.
		Uri alert = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.picup);
       
        // The previous notification's player is released before a new one is made.
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = new MediaPlayer();
       // A setDataSource failure is only printed. The prepare() below then throws on the unset
       // player, and that exception is caught.
       try {
    		
    	   mMediaPlayer.setDataSource(context, alert);
    		  
       } catch (IllegalArgumentException e1) {
    	   e1.printStackTrace();
       } catch (SecurityException e1) {
    	   e1.printStackTrace();
       } catch (IllegalStateException e1) {
    	   e1.printStackTrace();
       } catch (IOException e1) {
    	   e1.printStackTrace();
       }
       // play the notification sound only when the alarm stream is not muted
                      
       int currentVolume = GlobleVariableClass.globelAudio.getStreamVolume(AudioManager.STREAM_ALARM);
       // Example: an alarm volume of 0 skips playback entirely, while the dialog is still shown.
       if (currentVolume != 0) {
    	   mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
           mMediaPlayer.setLooping(false);
           // A player that failed to prepare is not started.
           try {
    		   // prepare() is synchronous and must finish before start(). If it fails, start() is
    		   // skipped by the catch.
    		   mMediaPlayer.prepare();
    		   mMediaPlayer.start();
           } catch (IllegalStateException e) {
        	   e.printStackTrace();
           } catch (IOException e) {
        	   e.printStackTrace();
           }
       }
		
		
		
		// strtest is passed both as the shown text and as strMessage.
		setLinearLayoutAlertDialogForContract(context.getString(R.string.sandmailMessage_txt),mailConfirmView(context, strtest,strcontact),
				context,  strLatitude,strLongitude, strtest,  strContractNo);
	} 
	
	
	/**
	 * Unlike mailConfirmViewDialog, this path plays no sound.
	 */
	public void mailConfirmViewDialogForAgo(Context context,String strtest, String strLatitude, String strLongitude
			, String strContractNo,String strcontact) {
		setLinearLayoutAlertDialogForContractForAgo(context.getString(R.string.sandmailMessage_txt),mailConfirmView(context, strtest,strcontact),
				context,  strLatitude,strLongitude, strtest,  strContractNo);
	}


	/**
	 * These listener callbacks are empty, so date, time and dismiss events reaching this class
	 * have no effect.
	 */
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		
		
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		
		
	}	
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}

	

}
