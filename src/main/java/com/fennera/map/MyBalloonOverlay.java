/*
 * Shows map items with balloons and, when a balloon is tapped, starts a pin detail activity. The
 * activity gets the tapped point's coordinates and title along with data from the one GPS_MAP_Info
 * given to the constructor. Items added through addOverlay or addItem go into mItems, and populate
 * makes the base class read them back through size and createItem. Every item in one overlay
 * shares that object's date, contents, flags and image URL.
 */
package com.fennera.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.fennera.main.GroupPinViewClass;
import com.fennera.main.PinViewClass;
import com.fennera.main.R;

import java.util.ArrayList;

import org.json.JSONException;

public class MyBalloonOverlay extends BalloonItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mItems = new ArrayList<OverlayItem>();
	private Context mCtx;
	private String strContentsCom;
	private String strDate;
	private MapView mapView;
	private GPS_MAP_Info m_GpsObj;
	
	public MyBalloonOverlay(Drawable defaultMarker, MapView mapView,GPS_MAP_Info gpsObj) {
		// boundCenter anchors the marker image at its center over the point; date and contents are
		// read once here and reused for every tap.
		super(boundCenter(defaultMarker), mapView);
		mCtx=mapView.getContext();
		this.mapView=mapView;
		strDate=gpsObj.getSpotDate();
		strContentsCom=gpsObj.getStrContents();
		m_GpsObj=gpsObj;
	}
	
	/**
	 * 인덱스에 해당하는 아이템을 돌려준다
	 * @param mItemID
	 * @return
	 */
	protected OverlayItem createItem(int mItemID) {
		return (mItems.get(mItemID));
	}

	public void addOverlay(OverlayItem overlay) {
		mItems.add(overlay);
		// populate must follow each add so the base class reads size and createItem again; without
		// it the new item is not shown.
		populate();
	}
	
	public int size() {
		return (mItems.size());
	}
	
	public void addItem(OverlayItem oi){
		mItems.add(oi);
		populate();
	}
	
	@Override
	public boolean onTap(GeoPoint pointonscrn, MapView map){
		//열려 있는 말풍선을 닫는다
		if(super.getBalloonView()!=null&&super.getBalloonView().getLayout()!=null){
			super.closeBalloon();
		}
		return super.onTap(pointonscrn, map);
	}
	/**
	 * 열려 있는 말풍선을 닫는다
	 */
	public void close(){

		if(super.getBalloonView()!=null&&super.getBalloonView().getLayout()!=null){
			super.closeBalloon();
		}
	}
	
	
	/**
	 * on tap 되졌을미 해야 하는 부분
	 */
	protected boolean onBalloonTap(int index, OverlayItem item) {
		
		Intent intent;
		
		String processAddress="";
		
		
		
		// A track-or-course flag of 2 opens the group pin view; any other value opens the single
		// pin view.
		if("2".equals(String.valueOf(m_GpsObj.getTrackOrCourseFlag()))){
			intent=new Intent(mCtx,GroupPinViewClass.class);
		}else{
			intent=new Intent(mCtx,PinViewClass.class);
		}
		// Points are held in millionths of a degree, so a latitude of 37500000 is sent as "37.5".
		intent.putExtra("Latitude",String.valueOf(item.getPoint().getLatitudeE6()/1e6));
		intent.putExtra("Longitude", String.valueOf(item.getPoint().getLongitudeE6()/1e6));
		intent.putExtra("Title", item.getTitle());
		
		// With root flag 0 the address already held by the GPS object is passed on; otherwise it
		// is looked up for the tapped point, and a JSONException leaves it as the empty string.
		if(m_GpsObj.getRootFlag()==0){
			intent.putExtra("localAddress", m_GpsObj.getProcessAddress());
		}else{
			try {
				MapProcessLogic gpsinfo=new MapProcessLogic(mapView,mCtx);
				processAddress=gpsinfo.getLocationAddress(String.valueOf(item.getPoint().getLatitudeE6()/1e6), String.valueOf(item.getPoint().getLongitudeE6()/1e6),mCtx.getString(R.string.address_search));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("localAddress", processAddress);
		}
		intent.putExtra("flag",String.valueOf(m_GpsObj.getTrackOrCourseFlag()));
		intent.putExtra("date", strDate);
		intent.putExtra("lastCoursePoint", String.valueOf(m_GpsObj.getLastCoursePointFlag()));
		intent.putExtra("Contents", strContentsCom);
		intent.putExtra("imgUrl", m_GpsObj.getImgUrl());
		intent.putExtra("groupNo", m_GpsObj.getGroupNo());
		
		// The balloon is closed before the activity starts; returning true marks the tap as
		// handled.
		super.closeBalloon();
		mCtx.startActivity(intent);

		return (true);

	}

}
