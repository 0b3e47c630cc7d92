/*
 * Shows the details of one map pin, passed in through Intent extras, and picks the screen title
 * from the "flag" and "lastCoursePoint" extras. onCreate binds the views, reads the extras, fills
 * the texts, loads the optional pin image and wires the back and route buttons. The route button
 * opens PinRouteClass only when the current position shared in GlobleVariableClass looks set. The
 * image goes through ImageOperationsOhter, then fetch, then URL.getContent, and the stream is
 * decoded into a Drawable. DownloadFromUrl and getBitmap are separate helpers: one copies a URL's
 * bytes into a file, the other renders a Drawable into a bitmap.
 */
package com.fennera.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;
import com.fennera.form.ShowDialogClass;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class PinViewClass extends Activity {
	
	private Button routeButton;
	private TextView groupEdt;
	private TextView addressTxt;
	private EditText commonEdt;
	private TextView dateTx;
	private TextView latitudeTx;
	private TextView longitudeTx;
	private Button backButton;
	private ShowDialogClass dlgClass;
	private String strLatitude;
	private String strLongitude;
	private String strTitle;
	private String strContents;
	private String strDate;
	private String strAddress;
	private TextView titleText;
	private ImageView imageView;
	private Matrix matrix;
	/**
	 * These empty defaults are replaced by whatever the Intent holds, and getStringExtra gives
	 * null for a missing key, so later checks must handle null.
	 */
	private String strImgUrl = "";
	private String flag = "";
	private String lastCoursePointFlag = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.pinview);
        
        dlgClass = new ShowDialogClass();
        
        groupEdt = (TextView) findViewById(R.id.pin_groupName_edt);
        addressTxt = (TextView) findViewById(R.id.pin_address_txt);
        commonEdt = (EditText) findViewById(R.id.pin_comment_edt);
        // The comment field is for display only, so it is disabled and cannot take touch focus.
        commonEdt.setEnabled(false);
        commonEdt.setFocusableInTouchMode(false);
        dateTx = (TextView) findViewById(R.id.pin_dateTime_txt);
        latitudeTx = (TextView) findViewById(R.id.pin_latitude_txt);
        longitudeTx = (TextView) findViewById(R.id.pin_longitude_txt);
        titleText = (TextView) findViewById(R.id.pin_groupName_title);
        
        
        Intent intent = getIntent();
        if(intent != null){
        	flag = intent.getStringExtra("flag");
        	strLatitude = intent.getStringExtra("Latitude");
			strLongitude = intent.getStringExtra("Longitude");
			strTitle = intent.getStringExtra("Title");
			strContents = intent.getStringExtra("Contents");
			strAddress = intent.getStringExtra("localAddress");
			strDate = intent.getStringExtra("date");
			strImgUrl = intent.getStringExtra("imgUrl");
			lastCoursePointFlag = intent.getStringExtra("lastCoursePoint");
        }
        
        // The constant goes first in equals so a null flag falls through safely. Any flag other
        // than "0", "1" or "2" keeps the layout's default title.
        if("0".equals(flag)){
        	
        	// "1" selects the meeting-location title. Both branches use the same place-name label.
        	if("1".equals(lastCoursePointFlag)){
        		setTitle(getString(R.string.groupPin_meetinginfo));		//만날위치 타이틀로 변경
            	titleText.setText(getString(R.string.groupPin_placeName));
        	}else{
        		setTitle(getString(R.string.groupPin_placeInfo));		//일정위치 타이틀로 변경
            	titleText.setText(getString(R.string.groupPin_placeName));
        	}
        }else if("1".equals(flag)){
        	setTitle(getString(R.string.groupPin_passInfo));		//이동경로 타이틀로 변경
        	titleText.setText(getString(R.string.group));
        }else if("2".equals(flag)){
        	setTitle(getString(R.string.groupPin_memberInfo));		//멤버 타이틀로 변경
        	titleText.setText(getString(R.string.group));
        }
        
        //image
        imageView = (ImageView) findViewById(R.id.pinImage);
        
        // Only a non-empty image name is loaded. It is treated as relative and joined to the
        // pinImgUrl base. If loading fails, image is null and the view shows nothing.
        if(strImgUrl != null && !"".equals(strImgUrl)){
        	strImgUrl = GlobleVariableClass.pinImgUrl + strImgUrl;
        	Drawable image = ImageOperationsOhter(PinViewClass.this, strImgUrl, "image.jpg");
    		imageView.setImageDrawable(image);
        }
        
        groupEdt.setText(strTitle);
        commonEdt.setText(strContents);
        // Only the first 16 characters are shown, so a 19-character value keeps characters 0 to
        // 15. Null or shorter values are shown as they are.
        if(strDate != null && strDate.length()>16){
        	dateTx.setText(strDate.subSequence(0, 16));
        }else{
        	dateTx.setText(strDate);
        }
        latitudeTx.setText(strLatitude);
        longitudeTx.setText(strLongitude);
        addressTxt.setText(strAddress);
        
        backButton = (Button)findViewById(R.id.btn_pin_canel);
        backButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
        });
        
        routeButton = (Button)findViewById(R.id.btn_pin_route);
        routeButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// The int casts truncate toward zero, so -1 and anything between -1 and 1 count as
				// having no position. For example, 37.5 becomes 37 and passes, while 0.7 becomes 0
				// and shows the warning.
				if(-1 != ((int)GlobleVariableClass.realLatitude)&&-1 != ((int)GlobleVariableClass.realLongitude)
						&&0 != ((int)GlobleVariableClass.realLatitude)&&0 != ((int)GlobleVariableClass.realLongitude)){
					
					toRouteView();
					
				}else{
					
					dlgClass.showDialogOk("Warnning", getString(R.string.Msg_020), v.getContext());
				}
			}
        });
    }
    
    private void toRouteView(){
		
		Intent intent = new Intent();
		// The route starts at the shared current position, turned into a string, and ends at this
		// pin's coordinates as they came in.
		intent.putExtra("startLat", String.valueOf(GlobleVariableClass.realLatitude));
		intent.putExtra("startLon", String.valueOf(GlobleVariableClass.realLongitude));
		intent.putExtra("endLat", strLatitude);
		intent.putExtra("endLon", strLongitude);
    	intent.setClass(this, PinRouteClass.class);
    	startActivity(intent);
	}
    
    /**
     * URL.getContent returns a content object, and ImageOperationsOhter casts it to an
     * InputStream.
     */
    public Object fetch(String address) throws MalformedURLException,IOException {
       URL url = new URL(address);
       Object content = url.getContent();
       return content;
    	}
    
   public Bitmap getBitmap(Drawable drawable)
    {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The bitmap takes the drawable's intrinsic size. setBounds has to come before draw,
        // because a drawable renders into its bounds.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }
   	/**
   	 * The whole response is held in memory before anything is written. An IOException is only
   	 * logged, so the caller cannot tell whether it failed.
   	 */
   	public void DownloadFromUrl(String imageURL, String fileName) {
		try {

			URL url = new URL(imageURL);
			File imageFile = new File(fileName);

			long startTime = System.currentTimeMillis();
			Log.d("ImageManager", "download begining");
			Log.d("ImageManager", "download url:" + url);
			Log.d("ImageManager", "downloaded file name:" + fileName);

			/* Open a connection to that URL. */
			URLConnection ucon = url.openConnection();

			/*
			 * Define InputStreams to read from the URLConnection.
			 */
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			/*
			 * Read bytes to the Buffer until there is nothing more to read(-1).
			 */
			ByteArrayBuffer baf = new ByteArrayBuffer(500);
			int current = 0;
			try {
				// Bytes are read one at a time through the buffered stream. The ByteArrayBuffer
				// starts at 500 bytes and grows as needed.
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
			} finally {
				bis.close();
			}

		
			// The file is opened only after the read loop has finished, so a failed read creates
			// no file.
			FileOutputStream fos = new FileOutputStream(imageFile);
			try {
				fos.write(baf.toByteArray());
			} finally {
				fos.close();
			}

			// Integer division reports whole seconds, so 1800 ms is logged as 1.
			Log.d("ImageManager", "download ready in"
					+ ((System.currentTimeMillis() - startTime) / 1000) + " sec");
		} catch (IOException e) {
			Log.d("ImageManager", "Error: " + e);
		}
	}
   	
   	private Drawable ImageOperationsOhter(Context ctx, String url, String saveFilename) {	
   		Drawable d = null; 
   		try {
   			// The stream is decoded and closed. Any exception is printed and the method returns
   			// null.
   			InputStream is = (InputStream) fetch(url);
   			d = Drawable.createFromStream(is, "src");
   			is.close();
   			} catch (MalformedURLException e) {	
   				e.printStackTrace();
   			} catch (IOException e) {
   				e.printStackTrace();
   			}
   			return d;
   			}
   	
   	public Object fetchOhter(String address) throws MalformedURLException, IOException {
   		URL url = new URL(address);
   		Object content = url.getContent();
	   	return content;
   	}
}
