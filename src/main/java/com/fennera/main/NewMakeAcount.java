/*
 * Account request screen for an unregistered device. onCreate collects the device id, the phone
 * line number and an account name containing "gmail", writes default settings, and caps the user
 * name at 12 and the password at 10 characters. Two buttons share the same validation: user name
 * at least 8 and password at least 6 ASCII letters or digits, a non-empty group name, which is
 * normalised and must pass charCheck. The create path then requires the server group check (mode
 * 0) to return false and the user check to return true. The join path, in checkUser, requires the
 * mode 1 group check and the add-user check to both return true. Success opens a prefilled mail
 * app and closes this screen; the third button opens a web user page.
 * GlobleVariableClass.serverErrorFlag is read after each server call and takes priority over its
 * result.
 */
package com.fennera.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.files.FileOperation;
import com.fennera.form.ShowDialogClass;
import com.fennera.xml.XmlByPull;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class NewMakeAcount extends Activity  
{
	
	private EditText groupname;
	private EditText username;
	private EditText password;
	private ShowDialogClass dlgClass;
	
	/**
	 * Refilled from the text boxes at the start of each button click and then used to build the
	 * server URLs.
	 */
	private String strTextName="";
	private String strTextPass="";
	private XmlByPull xbp = null;
	/**
	 * Device ANDROID_ID, sent in every check URL and in the request mail.
	 */
	private String strUDID = "";
	private String possibleEmail = "";
	/**
	 * Empty string when the phone reports no number, so the mail body never shows null.
	 */
	private String lineNumber = "";		
	/**
	 * Normalised in a click handler and then read by checkUser, so it must be set before checkUser
	 * runs.
	 */
	private String groupName = "";
    private boolean groupShowFlag = false ;
	
	/************************************************************************
	 * Method 	: onCreate();
	 * Input 	: Android OS;
	 * Output 	: NULL;
	 * Results 	: Create the user account;
	 * Notes 	: Set Variables ;
	 ***********************************************************************/
	@Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.newacount );    
        xbp = new XmlByPull();
        dlgClass = new ShowDialogClass();
    
       strUDID = android.provider.Settings.Secure.getString( getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
           
        TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);  
        // getLine1Number may return null, which is replaced with an empty string just below.
        lineNumber = mTm.getLine1Number();

        if(lineNumber == null)
        {
        	lineNumber = "";
        	Log.v("Phone number: is null", "Phone number: is null");
        }
        else
        {
        	Log.v("Phone number:  --   ", lineNumber);
        }
        
        final AccountManager manager = AccountManager.get(this); 

        final Account[] accounts = manager.getAccounts(); 
        
        // The loop keeps the last account whose name contains "gmail"; with no match possibleEmail
        // keeps its initial empty value.
        if( (accounts!= null)&&(accounts.length>0))
        {
	        for (Account account : accounts) 
	        { 
	            if(-1 != account.name.indexOf("gmail"))
	            {
	            	possibleEmail = account.name; 
	            }	
	        } 
        }else
        {
        	possibleEmail ="";
        }
        
        // LinkedHashMap keeps these four default settings in insertion order; they are written
        // each time this screen is created.
        HashMap<String, String> propset = new LinkedHashMap<String, String>();
        propset.put( "groupPosition", "0");    
        propset.put( "puttrack", "1");     
        propset.put( "update", "1");   
        propset.put( "autoSendSW", "0"); 
    	FileOperation.writeProperties( NewMakeAcount.this, propset, getString(R.string.settingFileName));    
        
        groupname = (EditText)findViewById(R.id.new_groupname);
        username = (EditText)findViewById(R.id.new_username);   
        // Combined with the minimum of 8 checked on click, a user name must be 8 to 12 characters.
        int MAX_LENGTH = 12; // maxlength is 12 
        InputFilter[] FilterArray = new InputFilter[1]; 
        FilterArray[0]=new InputFilter.LengthFilter(MAX_LENGTH); 
        username.setFilters(FilterArray);

        password = (EditText)findViewById(R.id.new_password);
        // Combined with the minimum of 6 checked on click, a password must be 6 to 10 characters.
        int MAX_LENGTH1 = 10; // maxlength is 10 
        InputFilter[] FilterArray1 = new InputFilter[1]; 
        FilterArray1[0]=new InputFilter.LengthFilter(MAX_LENGTH1); 
        password.setFilters(FilterArray1);      
        
        //Screen jump , Official version, "make a new account"
        ImageView imgBtn1 = (ImageView)findViewById(R.id.img_new_bt1);   
        imgBtn1.setImageResource(R.drawable.img_set_menu6);
        imgBtn1.setOnClickListener(
 	          	new View.OnClickListener(){
	 	          	public void onClick(View v){
	          		strTextName = username.getText().toString(); 
	                strTextPass = password.getText().toString();
		            boolean a, b;
		            // The pattern requires one or more ASCII letters or digits, so spaces, symbols
		            // and non-ASCII characters fail.
		            a = strTextName.matches("^[A-Za-z0-9]+$");
		            b = strTextPass.matches("^[A-Za-z0-9]+$");
		            System.out.println(a);
		            System.out.println(b);
		            // Length is checked before content, so "ab!" reports Msg_022 (too short); an
		            // 8-character "abcdefg!" passes length and reports Msg_021.
		            if (strTextName.length() < 8) {
		                dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_022), v.getContext());
		            } else if (false == a) {
		                dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_021), v.getContext());
		            } else if (strTextPass.length() < 6) {
		                dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_024), v.getContext());
		            } else if (false == b) {
		                dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_023), v.getContext());
		            } else {  
		              	// Trimming first means a group name of only spaces counts as empty and
		              	// gets Msg_043.
		              	groupName = groupname.getText().toString().trim(); 	              
		              	Log.v("groupName:  ", groupName);
		            	if(null == groupName||"".equals(groupName))
		            	{
		            		dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_043), v.getContext());
		            	}
		            	else
		            	{	
		            		// Replace characters that would break the request URL with full-width forms
		            		groupName = groupName.replace("\n", "");
		            		// Example: "my group,1" becomes "mygroup，1", with the comma turned
		            		// into its full-width form.
		            		groupName = groupName.replace(" ", "");
		            		groupName = groupName.replace(",", "，");
		            		groupName = groupName.replace('"', '゛');
		            		groupName = groupName.replace(";", "；");
		            		groupName = groupName.replace("#", "＃");
		            		groupName = groupName.replace("^", "＾");
		            	// Runs after the replacements, so it sees the cleaned name; names
		            	// containing ' / . or ? get Msg_029.
		            	if(charCheck(groupName))
		            	{			              		
				                  //check group name is exist
		                  String urlGroupName = GlobleVariableClass.chkGroupName+"/0/"+strUDID+"/"+groupName;
		                  Log.v("urlGroupName: --  ", urlGroupName);
		                  boolean res = xbp.getCheckUser(urlGroupName);         
		                  // The server error flag is tested before res, so a failed request shows
		                  // Msg_025 whatever res holds.
		                  if (GlobleVariableClass.serverErrorFlag){
		                      dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_025), v.getContext());
		                      return;
		                  }				                
		                  else if( res ) {
		                      dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_045), v.getContext());
		                      return;
		                  }else {
		                    //check user				                    
	                  	String url = GlobleVariableClass.chkUserUrl + "/0/" + strTextName + "/" + strTextPass + "/" + strUDID;
		                  	res = xbp.getCheckUser( url );				                    
		                    if( GlobleVariableClass.serverErrorFlag )
		                        dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_025), v.getContext());
		                    else if( false == res )
		                    {
		                        dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_026), v.getContext());
		                    }

		                    else 
		                    {
		                    	Log.v("res: --  ", String.valueOf(res));
		                    	// The mail body reads the raw text boxes, so the group name
		                    	// appears as typed, not in its cleaned form.
		                    	String textContent = getString(R.string.userId_txt)+username.getText()+"\n"+
												             getString(R.string.password_txt)+password.getText()+"\n"+
												             getString(R.string.newCreate_applyMail1)+getString(R.string.newCreate_UDID)+strUDID+"\n"+
												             getString(R.string.newCreate_PhoneNum)+lineNumber+"\n"+
												             getString(R.string.newCreate_Gmail)+possibleEmail+"\n"+
												             getString(R.string.newCreate_GroupNm)+groupname.getText().toString()+"\n\n"+
												             getString(R.string.newCreate_applyMail2);
							    Intent it=new Intent(); 
							    // ACTION_SENDTO with a mailto URI targets mail apps, with subject
							    // and body prefilled from resources.
							    it.setAction(Intent.ACTION_SENDTO);
							    it.setData(Uri.parse("mailto:accounts@mail.example"));//收件人
							    it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.newCreate_apply)); 
							    it.putExtra(Intent.EXTRA_TEXT, textContent);
							    startActivity(it); 
							    // This screen closes as soon as the mail app is launched, whether
							    // or not the mail is sent.
							    NewMakeAcount.this.finish();	
		                    }
		                  }
		            	}	else{
		                    dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_029), v.getContext());
		                    return;
		            	}
		            }
		            }
	 	          		}
	                  }
	              );  
        
        //Screen jump , join an existing group
        ImageView imgBtn2 = (ImageView)findViewById( R.id.img_new_bt2 );  
        imgBtn2.setImageResource( R.drawable.img_set_menu6 );
        // Join path: same user and group-name validation as the create button, then the server
        // checks in checkUser.
        imgBtn2.setOnClickListener(
					        	    new View.OnClickListener(){
					        	    	public void onClick(View v)
					        	      	{	
					        	            	strTextName = username.getText().toString(); 
					                            strTextPass = password.getText().toString();
					                            boolean a, b;
					                            a = strTextName.matches("^[A-Za-z0-9]+$");
					                            b = strTextPass.matches("^[A-Za-z0-9]+$");
					                            System.out.println(a);
					                            System.out.println(b);
					                            if (strTextName.length() < 8) {
					                                dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_022), v.getContext());
					                            } else if (false == a) {
					                                dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_021), v.getContext());
					                            } else if (strTextPass.length() < 6) {
					                                dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_024), v.getContext());
					                            } else if (false == b) {
					                                dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_023), v.getContext());
					                            } else {
								            		groupName = groupname.getText().toString().trim(); 	              
					        	              		Log.v("groupName:  ", groupName);
					        	              		if(null == groupName||"".equals(groupName))
							            		    	 dlgClass.showDialogOk("Warnning", getString(R.string.Msg_043),v.getContext());
							            		     else
							            		    {							 	 	  
							            		    	groupName = groupName.replace("\n", "");
							    	 	              	groupName = groupName.replace(" ", "");
							    	 	                groupName = groupName.replace(",", "，");
							    	 	                groupName = groupName.replace('"', '゛');
							    	 	                groupName = groupName.replace(";", "；");
							    	 	                groupName = groupName.replace("#", "＃");
							    	 	                groupName = groupName.replace("^", "＾");
							    	 	                // checkUser reads the groupName field assigned just
							    	 	                // above, so this order must be kept.
							    	 	                if(charCheck(groupName))
							    	 	              	checkUser(v.getContext());   
							    	 	              else
							    	 	                   dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_029), v.getContext());
							            		     }
					                            }
        }
			  	      		});        
        
        //Screen jump , user page
        ImageView imgBtn3 = (ImageView)findViewById( R.id.img_new_bt3 );   
        imgBtn3.setImageResource( R.drawable.img_set_menu5 );
              imgBtn3.setOnClickListener(
              		new View.OnClickListener(){
                      	public void onClick( View v ){
                      		// Opens UserCaption with the user page address taken from resources
                      		// under the "url" extra.
                      		Intent i = new Intent(NewMakeAcount.this, UserCaption.class);
        	              	i.putExtra("url",getString(R.string.user_page_url));
        	                startActivity(i);         	                                    
                      	}
                      }
                  );      
    }
	/**
	 * The group check uses mode 1. Here a true result lets joining go on to the add-user check,
	 * and false gets Msg_044. The add-user URL ends with a trailing slash, unlike the create
	 * path's user check URL.
	 */
	private void checkUser(Context context) 
	{
		 String urlGroupName = GlobleVariableClass.chkGroupName+"/1/"+strUDID+"/"+groupName;
         boolean res = xbp.getCheckUser(urlGroupName);         
         if (GlobleVariableClass.serverErrorFlag){
             dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_025), context);
             return;
         }
         if( res )
         {
	        //check user
	        String url = GlobleVariableClass.chkUserUrlForAdd + "/1/" + strTextName + "/" + strTextPass + "/" + strUDID+"/";
	        res = xbp.getCheckUser( url );	        
	        
	        // As in the create path, a server error takes priority and shows Msg_025 before res is
	        // considered.
	        if( GlobleVariableClass.serverErrorFlag )
	            dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_025), context);
	        else if( false == res )
	        {
	            dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_026), context);
	        }
	
	        else {
	        	Log.v("res: --  ", String.valueOf(res));
	        	// Same mail layout as the create path, but with the join wording and subject
	        	// resources.
	        	String textContent = getString(R.string.userId_txt)+username.getText()+"\n"+
							             getString(R.string.password_txt)+password.getText()+"\n"+
							             getString(R.string.newCreate_joinMail1)+getString(R.string.newCreate_UDID)+strUDID+"\n"+
							             getString(R.string.newCreate_PhoneNum)+lineNumber+"\n"+
							             getString(R.string.newCreate_Gmail)+possibleEmail+"\n"+
							             getString(R.string.newCreate_GroupNm)+groupname.getText().toString()+"\n\n"+
							             getString(R.string.newCreate_joinMail2);
			    Intent it=new Intent(); 
			    it.setAction(Intent.ACTION_SENDTO);
			    it.setData(Uri.parse("mailto:accounts@mail.example"));
			    it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.newCreate_join)); 
			    it.putExtra(Intent.EXTRA_TEXT, textContent);
			    startActivity(it); 
			    NewMakeAcount.this.finish();	
	        }
         }else
         {
    	        dlgClass.showDialogOk( "Warnning", getString(R.string.Msg_044), context);
    	        return;
         }
	 }
	
	// Group names must not contain ' / . or ?
	private boolean charCheck(String strParam)
	{
		// Each character is tried in turn and the first one found returns false; for "a.b" the '
		// and / searches give -1, then "." is found at index 1, so the result is false.
		boolean flag = false;
		int result;
  		
         result = strParam.indexOf("'");
         if(-1==result)
         {
        	 result =  strParam.indexOf("/");
        	 if(-1==result)
        	 {
        		 result =  strParam.indexOf(".");
        		 if(-1==result)
        		 {
        			 result =  strParam.indexOf("?");
        			 if(-1==result)
        				 flag =  true;	
        			 else
        				 flag =  false;
        		 }else
        			 {flag = false;}
        	 }else
        		 {flag = false;}         
         }else
        	 flag = false;		
		
		return flag;
	}
}
