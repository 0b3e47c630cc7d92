/*
 * Places pins and route lines on one MapView, then centres and zooms it, and offers several
 * geocoding and HTTP helpers. Data comes in either as GPS_MAP_Info objects or as rows of string
 * values. converToGpsMap turns rows into GPS_MAP_Info and appends the shared meeting point. Each
 * object then gets a micro-degree GeoPoint, a drawable, a MyBalloonOverlay holding one
 * OverlayItem, and is added to the view's overlay list. The display methods also append points to
 * a list the caller passes in. Passing that list to setGpsPointList stores a copy and picks the
 * map centre and span from GlobleVariableClass state.
 */
package com.fennera.map;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.fennera.common.GlobleVariableClass;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.AllClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the MapView and Context given at construction. Every display method appends to that view's
 * overlay list and none of them clears it, so repeated calls stack overlays on top of earlier
 * ones.
 */
public class MapProcessLogic {
	// The geocoder host; the system property newsmap.geocoder.host points it at another server.
	public static String geocoderHost = System.getProperty("newsmap.geocoder.host", "maps.google.com");
	

	
	private Context mContext;
	private MapView mMapView;
	/**
	 * Replaced by a copy in setGpsPointList and returned by getPointList. The display methods
	 * never fill it; mapShowPin, mapShow and groupPositionShow take a parameter of the same name
	 * that hides this field.
	 */
	private ArrayList<GeoPoint> geoPointList=new ArrayList<GeoPoint>();
	
	public MapProcessLogic(MapView mapView,Context context){
		this.mMapView=mapView;
		this.mContext=context;	
	}
	
	/**
	 * Draws a pin for each object and, from the second object on, a line joining it to the
	 * previous one. No points are collected, so three objects add two lines and three pin
	 * overlays, five overlays in all.
	 */
	public void mapShowForThread(List<GPS_MAP_Info> gpsClsobjs){
		
		mMapView.setBuiltInZoomControls(true);
		List<Overlay> mapOverlays = mMapView.getOverlays();	
		for (int i = 0; i < gpsClsobjs.size(); i++) {
			GPS_MAP_Info gpsObj = gpsClsobjs.get(i);
			// GeoPoint takes micro-degrees, so 35.5 becomes 35500000; the int cast truncates
			// toward zero rather than rounding.
			gpsObj.setPoint(new GeoPoint(
					(int) (gpsObj.getLatitude() * 1.0E6), (int) (gpsObj
							.getLongitude() * 1.0E6)));
			
			// The line needs both ends from getPoint, so it can only be drawn after this pass has
			// set the current point; the previous point was set one pass earlier. The segment
			// takes the colour of the object it starts from.
			if (i > 0) {
				LineOverlay lineOverlay = new LineOverlay(
						gpsClsobjs.get(i - 1).getPoint(), gpsClsobjs
								.get(i).getPoint(), gpsClsobjs.get(i - 1)
								.getLineColor());
				
				mapOverlays.add(lineOverlay);
			}
			
			// getIconID must be a drawable resource id; getDrawable throws
			// Resources.NotFoundException for an id that does not exist.
			gpsObj.setDrawable(mContext.getResources().getDrawable(
					gpsObj.getIconID()));
			
			// Each object gets its own balloon overlay holding exactly one item, so the overlay
			// count grows by one per object.
			gpsObj.setItemizedOverlay(new MyBalloonOverlay(gpsObj
					.getDrawable(), mMapView, gpsObj));
			// The spot date goes into the OverlayItem's snippet slot, beside the title.
			gpsObj.setOverlayItem(new OverlayItem(gpsObj.getPoint(),
					gpsObj.getStrTitle(), gpsObj.getSpotDate()));
			
			gpsObj.getItemizedOverlay().addOverlay(gpsObj.getOverlayItem());
			mapOverlays.add(gpsObj.getItemizedOverlay());
			

		}

	}
	
	/**
	 * Pin-only version of mapShow for a single object: no line is drawn, and the point goes into
	 * the caller's list, not the field.
	 */
	public void mapShowPin(GPS_MAP_Info gpsobj,ArrayList<GeoPoint> geoPointList){
		mMapView.setBuiltInZoomControls(true);
		List<Overlay> mapOverlays = mMapView.getOverlays();	
	    
			GPS_MAP_Info gpsObj = gpsobj;
			
			// The point is computed from the object's latitude and longitude and then added.
			gpsObj.setPoint(new GeoPoint(
					(int) (gpsObj.getLatitude() * 1.0E6), (int) (gpsObj	.getLongitude() * 1.0E6)));
			geoPointList.add(gpsObj.getPoint());
			
		
			gpsObj.setDrawable(mContext.getResources().getDrawable(
					gpsObj.getIconID()));
			
			gpsObj.setItemizedOverlay(new MyBalloonOverlay(gpsObj
					.getDrawable(), mMapView, gpsObj));
			gpsObj.setOverlayItem(new OverlayItem(gpsObj.getPoint(),
					gpsObj.getStrTitle(), gpsObj.getSpotDate()));
		
			
			gpsObj.getItemizedOverlay().addOverlay(gpsObj.getOverlayItem());
			mapOverlays.add(gpsObj.getItemizedOverlay());
			

	
	


	}

	
	/**
	 * A null list adds no overlays and leaves the caller's list unchanged, and so does an empty
	 * one. Otherwise this works like mapShowForThread and also appends one point per object, in
	 * order.
	 */
	public void mapShow(List<GPS_MAP_Info> gpsClsobjs,ArrayList<GeoPoint> geoPointList){
		
		mMapView.setBuiltInZoomControls(true);
		List<Overlay> mapOverlays = mMapView.getOverlays();	
		
		if (gpsClsobjs != null){
			for (int i = 0; i < gpsClsobjs.size(); i++) {
				GPS_MAP_Info gpsObj = gpsClsobjs.get(i);
				
				// This records the point that setPoint has just computed, as mapShowPin does.
				gpsObj.setPoint(new GeoPoint(
						(int) (gpsObj.getLatitude() * 1.0E6), (int) (gpsObj
								.getLongitude() * 1.0E6)));
				geoPointList.add(gpsObj.getPoint());
				
				

				if (i > 0) {
					LineOverlay lineOverlay = new LineOverlay(
							gpsClsobjs.get(i - 1).getPoint(), gpsClsobjs
									.get(i).getPoint(), gpsClsobjs.get(i - 1)
									.getLineColor());
					
					mapOverlays.add(lineOverlay);
				}
				
				gpsObj.setDrawable(mContext.getResources().getDrawable(
						gpsObj.getIconID()));
				
				gpsObj.setItemizedOverlay(new MyBalloonOverlay(gpsObj
						.getDrawable(), mMapView, gpsObj));
				gpsObj.setOverlayItem(new OverlayItem(gpsObj.getPoint(),
						gpsObj.getStrTitle(), gpsObj.getSpotDate()));
			
				gpsObj.getItemizedOverlay().addOverlay(gpsObj.getOverlayItem());
				mapOverlays.add(gpsObj.getItemizedOverlay());
				
			}
			
		}
		
	
	}
	
	/**
	 * Reads groupNM, groupNo, latitude, longitude, icon, spotDate and track_comm as strings from
	 * each row. A missing latitude, longitude, icon or spotDate value makes parsing or substring
	 * throw, and the whole conversion fails.
	 */
	private List<GPS_MAP_Info> converToGpsMap (ArrayList<Hashtable<String, Serializable>> param){
		List<GPS_MAP_Info> result = new ArrayList<GPS_MAP_Info>();
		if (param != null && param.size() > 0) {

			for (int i = 0; i < param.size(); i++) {

				GPS_MAP_Info mpObj = new GPS_MAP_Info();
				Hashtable<String, Serializable> tempHash = param.get(i);
				Log.v("groupNM:  ", (String) tempHash.get("groupNM"));
				mpObj.setStrTitle((String) tempHash.get("groupNM"));
				mpObj.setGroupNo((String) tempHash.get("groupNo"));
				mpObj.setLatitude(Double.parseDouble((String) tempHash
						.get("latitude")));
				mpObj.setLongitude(Double.parseDouble((String) tempHash
						.get("longitude")));

				// The icon value is a resource id written as decimal text; getDrawable uses it
				// later.
				mpObj.setIconID(Integer.valueOf((String) tempHash.get("icon")));

				
				// Keeps characters 0–9 and 11–15, so a value shaped YYYY-MM-DDThh:mm:ss becomes
				// "YYYY-MM-DD hh:mm". A value shorter than 16 characters throws
				// StringIndexOutOfBoundsException.
				String strDate=((String) tempHash.get("spotDate")).substring(0, 10)+ " "
				+((String)tempHash.get("spotDate")).substring(11,16);
				
				
				mpObj.setSpotDate(strDate);

				mpObj.setStrContents((String) tempHash.get("track_comm"));
				mpObj.setTrackOrCourseFlag(2);
			
				result.add(mpObj);
			}
  
		}
		
		// Appended even when param is null or empty, so the result always has at least one
		// element. It is the same static object on every call, not a copy, so the setters the
		// display loops call on it change the shared instance.
		result.add(GlobleVariableClass.lastMeetingInfoPoint);
		
		return result;
	
	}
	
	
	/**
	 * Pins every converted row without lines and appends one point per row to the caller's list.
	 * The appended meeting point is included, so n rows give n + 1 points.
	 */
	public void groupPositionShow(ArrayList<Hashtable<String, Serializable>> param,
			ArrayList<GeoPoint> geoPointList) {  
		// Set zoom for use of pinch zoom.
		mMapView.setBuiltInZoomControls(true);

		// Get current status of the overlays on mapOverlays.
		List<Overlay> mapOverlays = mMapView.getOverlays();

		List<GPS_MAP_Info> gpsMapList=converToGpsMap(param);
		


		for (int i = 0; i < gpsMapList.size(); i++) {
			GPS_MAP_Info gpsObj = gpsMapList.get(i); 
			
			//******geo point list
			geoPointList.add(new GeoPoint(                             
						(int) (gpsObj.getLatitude() * 1.0E6), (int)(gpsObj
								.getLongitude() * 1.0E6)));
					
			//***** geo point
			gpsObj.setPoint(new GeoPoint(
					(int) (gpsObj.getLatitude() * 1.0E6), (int) (gpsObj
							.getLongitude() * 1.0E6)));

			gpsObj.setDrawable(mContext.getResources().getDrawable(
					gpsObj.getIconID()));
			gpsObj.setItemizedOverlay(new MyBalloonOverlay(gpsObj
					.getDrawable(), mMapView, gpsObj));
			gpsObj.setOverlayItem(new OverlayItem(gpsObj.getPoint(),
					gpsObj.getStrTitle(), gpsObj.getSpotDate()));
		
		
			gpsObj.getItemizedOverlay().addOverlay(gpsObj.getOverlayItem());
			mapOverlays.add(gpsObj.getItemizedOverlay());
			
		}
	  
		
	}
	
	/**
	 * Returns the field itself, not a copy. It stays empty until setGpsPointList has run.
	 */
	public ArrayList<GeoPoint> getPointList(){
		
		return this.geoPointList;
		
	}
	
	/**
	 * Finds the bounding box of the given points, then picks a centre: inialFuture is checked
	 * first, then whether dayNow equals selectedDate, and otherwise the meeting point. With an
	 * empty list the bounds keep their starting values: the midpoint (−2147483648 + 2147483647) /
	 * 2 gives 0, and maxLat − minLat wraps around to 1.
	 */
	public void setGpsPointList(ArrayList<GeoPoint> gplist) {

		// 地図の中心を特定するのに必要な最大緯度、最小緯度、最大経度、最小経度を初期化
		int maxLat = Integer.MIN_VALUE;
		int minLat = Integer.MAX_VALUE;
		int maxLon = Integer.MIN_VALUE;
		int minLon = Integer.MAX_VALUE;
		
		// clone copies the list but not the GeoPoints in it. Later changes to the caller's list do
		// not reach the stored list.
		this.geoPointList =(ArrayList<GeoPoint>)gplist.clone();
		

		// ジオポイント(緯度、経度)から緯度、経度の最大値と最小値を探す
		for (GeoPoint gpObj : gplist) {
			int pt_lat = gpObj.getLatitudeE6();
			int pt_lon = gpObj.getLongitudeE6();
			maxLat = Math.max(pt_lat, maxLat);
			minLat = Math.min(pt_lat, minLat);
			maxLon = Math.max(pt_lon, maxLon);
			minLon = Math.min(pt_lon, minLon);
		}

		// MapControllerを取得
		MapController mc = mMapView.getController();

		if(GlobleVariableClass.inialFuture){
			
			// Own position is used only when neither coordinate is exactly -1; otherwise the
			// group's bounding box is used.
			if(GlobleVariableClass.realLatitude!=-1 && GlobleVariableClass.realLongitude!=-1){
				
				
				
				// setCenter right after animateTo puts the map on the same point at once, and
				// zoomToSpan then sizes the view around it.
				mc.animateTo(new GeoPoint((int)(GlobleVariableClass.realLatitude*1.0E6),
						(int)(GlobleVariableClass.realLongitude*1.0E6)));
				
				mc.setCenter(new GeoPoint((int)(GlobleVariableClass.realLatitude*1.0E6),
						(int)(GlobleVariableClass.realLongitude*1.0E6)));
		
				
				 // Span is |max - own| + (max - min) + |min - own| in E6 units, twice the distance
				 // from own to the far edge. With min 35000000, max 35100000 and own 35050000 this
				 // is 50000 + 100000 + 50000 = 200000, twice the group's spread.
				 mc.zoomToSpan(
						    (int)(Math.abs(maxLat - GlobleVariableClass.realLatitude*1.0E6 )+Math.abs(maxLat-minLat)+(int)Math.abs(minLat - GlobleVariableClass.realLatitude*1.0E6)),
						    (int) (   Math.abs(maxLon - GlobleVariableClass.realLongitude*1.0E6 ) + Math.abs(maxLon-minLon)+(int)Math.abs(minLon - GlobleVariableClass.realLongitude*1.0E6)));
				
			}else{
			
					// Integer midpoint of the box: latitudes 35000000 and 35100000 give 35050000,
					// and zoomToSpan then gets 100000 so every point fits.
					mc.animateTo(new GeoPoint((maxLat + minLat) / 2,
							(maxLon + minLon) / 2));
					
					mc.setCenter(new GeoPoint((maxLat + minLat) / 2,
							(maxLon + minLon) / 2));
		 
					// 経緯度からズームレベルを設定
				 mc.zoomToSpan(Math.abs(maxLat - minLat), Math.abs(maxLon
							- minLon));
				      
				
			}
			
			
			}else if(GlobleVariableClass.dayNow.equals(GlobleVariableClass.selectedDate)){    //当日
			 
				//当日に座標がとれたら、自分の現在位置を中心に
				
				if(GlobleVariableClass.realLatitude!=-1 && GlobleVariableClass.realLongitude!=-1){
					
					// Same own-position centring and span as the inialFuture branch, used only
					// when the selected date is the current day.
					mc.animateTo(new GeoPoint((int)(GlobleVariableClass.realLatitude*1.0E6),
							(int)(GlobleVariableClass.realLongitude*1.0E6)));

					mc.setCenter(new GeoPoint((int)(GlobleVariableClass.realLatitude*1.0E6),
							(int)(GlobleVariableClass.realLongitude*1.0E6)));

					 mc.zoomToSpan(
							    (int)(Math.abs(maxLat - GlobleVariableClass.realLatitude*1.0E6 )+Math.abs(maxLat-minLat)+(int)Math.abs(minLat - GlobleVariableClass.realLatitude*1.0E6)),
							    (int) (   Math.abs(maxLon - GlobleVariableClass.realLongitude*1.0E6 ) + Math.abs(maxLon-minLon)+(int)Math.abs(minLon - GlobleVariableClass.realLongitude*1.0E6)));
					
				}else{  //当日は座標がとれてない、グループの中心を表示
					
					 // Without an own position, the group's box centre and span are used, exactly
					 // as in the inialFuture fallback.
					 mc.animateTo(new GeoPoint((maxLat + minLat) / 2,
								(maxLon + minLon) / 2));
						
						mc.setCenter(new GeoPoint((maxLat + minLat) / 2,
								(maxLon + minLon) / 2));
			 
						// 経緯度からズームレベルを設定
					 mc.zoomToSpan(Math.abs(maxLat - minLat), Math.abs(maxLon
								- minLon));
					      
					
					
				}
				
				
			 Log.v("now day ---- ", "now day ---- ");
			
			}else{   //当日の以外　　ミーティング設定のポイントに変える ***********
				
				// The meeting coordinates are cast straight to int with no 1.0E6 factor, unlike
				// realLatitude, so they must already be in micro-degrees.
				mc.animateTo(new GeoPoint((int)(GlobleVariableClass.meetingPoint_lat),
						(int)(GlobleVariableClass.meetingPoint_lot)));
		
				mc.setCenter(new GeoPoint((int)(GlobleVariableClass.meetingPoint_lat),
						(int)(GlobleVariableClass.meetingPoint_lot)));
				
				 // Span taken around the meeting point. With a box of 35000000–35100000 and a
				 // meeting point at 35200000 the terms are 100000 + 100000 + 200000 = 400000.
				 mc.zoomToSpan(
						    (int)(Math.abs(maxLat - GlobleVariableClass.meetingPoint_lat )+Math.abs(maxLat-minLat))+(int)Math.abs(minLat - GlobleVariableClass.meetingPoint_lat),
						    (int) (   Math.abs(maxLon - GlobleVariableClass.meetingPoint_lot ) + Math.abs(maxLon-minLon))+(int)Math.abs(minLon - GlobleVariableClass.meetingPoint_lot));
				 
				 Log.v("old day ---- ", "old day ---- ");
			}
		
			
		
		
	}
	
	/**
	 * Finds the largest latitude offset (madisFromX) and the largest longitude offset (madisFromY)
	 * of any flag from the current map centre, then compares each one with half the visible span.
	 */
	public void adjustZoomToMarkers(ArrayList<GeoPoint> flags) {
	       
		int madisFromX = 0;
	    int madisFromY = 0;
		
		GeoPoint mapCenter=mMapView.getMapCenter();
	    int currentLatitude = mapCenter.getLatitudeE6();
	    int currentLongitude = mapCenter.getLongitudeE6(); 
	   
	    for (GeoPoint geoLocationFlag: flags) {
	        int flagLatitude = geoLocationFlag.getLatitudeE6();     
	        int flagLongitude = geoLocationFlag.getLongitudeE6();   
	        int flagLatDistance = Math.abs(flagLatitude - currentLatitude);
	        if (madisFromX < flagLatDistance) {
	            madisFromX = flagLatDistance;
	        }
	        int flagLngDistance = Math.abs(flagLongitude - currentLongitude);
	        if (madisFromY < flagLngDistance) {
	            madisFromY = flagLngDistance;
	        }           
	    }
	   
	    // A factor above 1 means some flag lies beyond the visible half-span. An offset of 30000
	    // against a latitude span of 20000 gives 30000 / 10000 = 3.
	    float mSizeWOverloadFactor = madisFromX/(mMapView.getLatitudeSpan()/2f);
	    float mSizeHOverloadFactor = madisFromY/(mMapView.getLongitudeSpan()/2f);
	   
	    // Zoom steps relative to the current span; the result is not applied to the map.
	    int newZoomLevel = 0;
	    if ( (mSizeWOverloadFactor > 1) || (mSizeHOverloadFactor > 1) ) {
	        // Both factors are cut to int before the max, so 3.9 counts as 3. Each halving while
	        // the value is above 2 is one step out: 8 → 4 → 2 stops at -2.
	        float quotient = Math.max((int) mSizeWOverloadFactor, (int) mSizeHOverloadFactor);
	        while ( quotient / 2f > 1 ) {
	            quotient = quotient / 2f;
	            newZoomLevel--;
	        }   
	    } else {
	        // When every flag fits, the inverse factors count zoom-in steps the same way. If all
	        // offsets are 0, including for an empty list, 1f/0 is Infinity, the int cast gives
	        // Integer.MAX_VALUE, and the loop runs 30 times.
	        float quotient = Math.max((int) (1f / mSizeWOverloadFactor), (int) (1f / mSizeHOverloadFactor));
	        while ( quotient / 2f > 1 ) {
	            quotient = quotient / 2f;
	            newZoomLevel++;
	        }   
	    }       
	}

	
	/**
	 * Same conversion and pins as groupPositionShow, but no points are collected.
	 */
	public void groupPositionShowForThear(ArrayList<Hashtable<String, Serializable>> param
			) {  
		// Set zoom for use of pinch zoom.
		mMapView.setBuiltInZoomControls(true);

		// Get current status of the overlays on mapOverlays.
		List<Overlay> mapOverlays = mMapView.getOverlays();

		List<GPS_MAP_Info> gpsMapList=converToGpsMap(param);
		


		for (int i = 0; i < gpsMapList.size(); i++) {
			GPS_MAP_Info gpsObj = gpsMapList.get(i); 
			//***** geo point
			gpsObj.setPoint(new GeoPoint(
					(int) (gpsObj.getLatitude() * 1.0E6), (int) (gpsObj
							.getLongitude() * 1.0E6)));

			gpsObj.setDrawable(mContext.getResources().getDrawable(
					gpsObj.getIconID()));
			gpsObj.setItemizedOverlay(new MyBalloonOverlay(gpsObj
					.getDrawable(), mMapView, gpsObj));
			gpsObj.setOverlayItem(new OverlayItem(gpsObj.getPoint(),
					gpsObj.getStrTitle(), gpsObj.getSpotDate()));
		
		
			gpsObj.getItemizedOverlay().addOverlay(gpsObj.getOverlayItem());
			mapOverlays.add(gpsObj.getItemizedOverlay());
			
		}
	  
		
	}
	
	
	
    public void mapLayoutSum(Object obj){


    }

    /**
     * setZoom takes an absolute zoom level, unlike the span-based zoomToSpan used in
     * setGpsPointList.
     */
    public void mapController(GeoPoint point, int zoom) {
		
		MapController mc = mMapView.getController();
		
		mc.animateTo(point);
		mc.setCenter(point);
		mc.setZoom(zoom);
    }

	/**
	 * Looks up the address lines for a latitude and longitude with the Geocoder.
	 * 
	 * @param latitude
	 * @param longitude
	 * @param context
	 * @return the address lines of the first result, or an empty string
	 * @throws IOException
	 */
	
	public String pointToaddress(double latitude, double longitude,
			Context context) throws IOException {
		
		String address_str = new String();
		Log.d("geocoedr", "Start point2adress");
		// Asks for up to five results with Japanese locale text, but only the first one is read.
		Geocoder geocoder = new Geocoder(context, Locale.JAPAN);
		List<Address> list_address = geocoder.getFromLocation(latitude,
				longitude, 5);
		if (!list_address.isEmpty()) {

			Address address = list_address.get(0);
			
			int address_index = 0;
			StringBuffer strbuf = new StringBuffer();
			
			// getAddressLine returns null after the last line, which ends the loop. Each line is
			// written as "address.getAddressLine(i):" plus the text and a newline, so two lines
			// give two such entries.
			for (;;) {
				String buf = address.getAddressLine(address_index);
				if (buf == null)
					break;
				Log.d("geocoedr", "loop no." + address_index);
				strbuf.append("address.getAddressLine(" + address_index + "):"
						+ buf + "\n");
				address_index++;
			}
			address_str = strbuf.toString();

		} else {
			Log.d("geocoedr", "Fail Geocoding");
		}

		Log.d("geocoedr", address_str);
		
		return address_str;

	}
	
	

	
	
	public JSONObject getLocationInfo(String address){ 
		
		
	    // The address is put into the query as given, with no URL encoding, so it must already be
	    // valid inside a URL.
	    HttpGet httpGet = new HttpGet("http://" + geocoderHost + "/maps/api/geocode/json?address="+address+"&sensor=false");     
	    
	    HttpClient client = new DefaultHttpClient();     
	    HttpResponse response; 
	    StringBuilder stringBuilder = new StringBuilder();     
	    
	    // Protocol and I/O errors are swallowed and leave the builder empty. The JSON parse of ""
	    // then throws JSONException, which is printed, and an empty JSONObject is returned.
	    try {        
	    	response = client.execute(httpGet);        
	    	HttpEntity entity = response.getEntity();        
	    	InputStreamReader stream = new InputStreamReader(entity.getContent(), "UTF-8");        
	    	int b;        
	    	while ((b = stream.read()) != -1) {            
	    		// The reader decodes the reply's UTF-8, so each value read is one char of the text.
	    		stringBuilder.append((char) b);         
	    	} 
	    	stream.close();
	    	} catch (ClientProtocolException e) { 
	    		} catch (IOException e) {    
	    		}     
	    JSONObject jsonObject = new JSONObject();     
	    try {         
	    	jsonObject = new JSONObject(stringBuilder.toString());     
	    	} 
	    catch (JSONException e) {         
	    	e.printStackTrace();     
	    	}     
	    return jsonObject; }
	
	


	/**
	 * Sends a GET to a fixed geocode query with redirects turned off, shows the raw reply in a
	 * dialog, and returns an empty string. I/O errors go to the caller.
	 */
	public String getLocationAddressByHttpURLConnection(String latitude, String longitude) throws IOException{
		String url2 = "http://" + geocoderHost + "/maps/api/geocode/json?latlng=35.675147,139.66095&sensor=false&region=jp";
		URL url1 = new URL(url2);
		HttpURLConnection con = (HttpURLConnection) url1.openConnection();
		con.setRequestMethod("GET");
		con.setInstanceFollowRedirects(false);
		con.setRequestProperty("Accept-Language", "jp");
		con.connect();
		InputStream stream = con.getInputStream();
		InputStreamReader objReader = new InputStreamReader(stream);
		BufferedReader objBuf = new BufferedReader(objReader);      
		StringBuilder objStrJson=new StringBuilder();
		
		String sLine="";
		while (true){
		sLine = objBuf.readLine();
		if (sLine == null)
		  break;
		// readLine drops the line breaks, so the lines are joined with nothing between them.
		objStrJson.append(sLine);
		} 
		showDialog("title", objStrJson.toString(), mContext);
		stream.close();
		return "";
	}
	
	/**
	 * Reads the whole response into memory one byte at a time, then writes it to fileName in one
	 * call. The file is opened only after the read finishes, so a failed download creates no new
	 * file. Any IOException is logged and not rethrown.
	 */
	public void DownloadFromUrl(String imageURL, String fileName) {
	  try {
	  URL url = new URL(imageURL);
	  File file = new File(fileName);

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
	  while ((current = bis.read()) != -1) {
	          baf.append((byte) current);
	  }
	  bis.close();


	  /* Write the bytes read to the file. */
	  FileOutputStream fos = new FileOutputStream(file);
	  try {
	  fos.write(baf.toByteArray());
	  } finally {
	  fos.close();
	  }
	  // Elapsed time is whole seconds from integer division, so 2500 ms logs as 2.
	  Log.d("ImageManager", "download ready in"
	                  + ((System.currentTimeMillis() - startTime) / 1000)
	                  + " sec");

	  } catch (IOException e) {
	  Log.d("ImageManager", "Error: " + e);
	  }

	}
	public String getLocationAddress(String latitude,
			String longitude,String language) throws JSONException {

		HttpGet httpGet = new HttpGet(
				"http://" + geocoderHost + "/maps/api/geocode/json?latlng="
						+ latitude + "," + longitude
						+ "&sensor=false&region=jp&language="+language);
		// The logged URL leaves out the language parameter that the request itself carries.
		String ttt="http://" + geocoderHost + "/maps/api/geocode/json?latlng="
				+ latitude + "," + longitude
				+ "&sensor=false&region=jp";
		
		Log.v("url -- ", ttt);
                HttpParams httpParms = new BasicHttpParams();
		
		//コネクションとソケットのタイムアウトの時間を3秒に設定します
		httpParms.setIntParameter(AllClientPNames.CONNECTION_TIMEOUT, 3000);
		httpParms.setIntParameter(AllClientPNames.SO_TIMEOUT, 3000);
		
		DefaultHttpClient objHttp = new DefaultHttpClient(httpParms);
		HttpResponse response;
		String sReturn="";
		// Failures are swallowed and leave sReturn as "", which then fails the JSON parse below.
		try {
			response = objHttp.execute(httpGet);
			
			// 成功した場合ソコ情報を入手
 			HttpEntity httpentity = response.getEntity();
 			InputStream stream = httpentity.getContent();

			
			InputStreamReader objReader = new InputStreamReader(stream);
			BufferedReader objBuf = new BufferedReader(objReader);      
			StringBuilder objStrJson=new StringBuilder();
			
			String sLine="";
			while (true){
			sLine = objBuf.readLine();
			if (sLine == null)
			  break;
			objStrJson.append(sLine);
			} 
			sReturn = objStrJson.toString();
			stream.close();
			
		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}
	    
	     
	    JSONObject jsonObject = new JSONObject();     
	    try {         
	    	jsonObject = new JSONObject(sReturn);
	    	} 
	    catch (JSONException e) {         
	    	e.printStackTrace();     
	    }
	    // If the reply was empty or invalid, jsonObject has no "results" key and get throws
	    // JSONException to the caller. An empty results array makes getJSONObject(0) throw as
	    // well.
	    JSONArray array = (JSONArray) jsonObject.get("results");
	    String strResult =array.getJSONObject(0).getString("formatted_address");
         
		
		
		
		// Only the first result's formatted address is used, with any "日本, " text removed.
		return strResult.replace("日本, ", "");
	}
	
	
	public void showDialog(String title,String text,Context context) {

	    AlertDialog.Builder ad = new AlertDialog.Builder(context);

	    ad.setTitle(title);    // タイトル設定
	    ad.setMessage(text);    // 内容(メッセージ)設定
	    

	    // Builder.show() creates and displays its own dialog, so the dialog returned by create()
	    // is never shown. The dialog has a title and a message but no buttons.
	    ad.create();
	    ad.show();        // AlertDialog.Builderクラスで生成したAlertDialogの表示
	      }
}
