/*
 * Opens driving directions between two points in an external map viewer and closes itself at once.
 * onCreate reads the start and end coordinates from string extras, and toDetailMapView builds a
 * Google Maps URL from them and starts an ACTION_VIEW intent.
 */
package com.fennera.main;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

public class  PinRouteClass extends Activity{
	
	
	private WebView webView;
	private LocationManager locationService_ ;
	private String latitude;
	private String longitude;
	private String uri2;
	
	private  String startA   ="";
	private  String startB  ="";
	private  String endA ="";
	private  String endB ="";
	

	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route);
        
        getString(R.string.Msg_028);
        
        
        Intent intent = getIntent();
        
        if(intent!=null){
        	// Missing extras become null, and string concatenation then puts "null" into the URL.
        	startA = intent.getStringExtra("startLat");
        	startB = intent.getStringExtra("startLon");
        	endA= intent.getStringExtra("endLat");
        	endB = intent.getStringExtra("endLon");
    		toDetailMapView();
    		// Finishing right after starting the viewer means pressing back leaves the map and
    		// skips this screen.
    		finish();
    	
        }
    }
    
    private void toDetailMapView() {
		// The query gives start and destination as latitude,longitude pairs, and dirflg=d asks for
		// driving directions.
		String uri2 = "http://maps.google.com/maps?saddr=" + startA + "," + startB + "&daddr=" + endA + "," + endB + "&dirflg=d";
	    Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri2));
	    startActivity(i);
    }
}
