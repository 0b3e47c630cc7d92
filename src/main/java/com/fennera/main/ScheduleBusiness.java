/*
 * Turns a schedule's process rows into map points, one per row in list order, all with the same
 * icon and line color. The last point becomes the meeting point: it gets the last icon and a flag,
 * and it and its E6 coordinates are stored in GlobleVariableClass.
 */
package com.fennera.main;

import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.fennera.common.GlobleVariableClass;
import com.fennera.map.GPS_MAP_Info;
import com.fennera.xml.XmlDataClass;

import java.util.ArrayList;
import java.util.List;

public class ScheduleBusiness {
	public List<GPS_MAP_Info> scheduleRouteProcessForXML(ArrayList<XmlDataClass.ProcessTable> processList ,
     int iconID,  int lastIconID, int color) {
		List<GPS_MAP_Info> processMapList = new ArrayList<GPS_MAP_Info>();
		GPS_MAP_Info gpsObj;
		
		Log.v("processList:   " , String.valueOf(processList.size()));
		
		for (XmlDataClass.ProcessTable obj : processList) {
			gpsObj = new GPS_MAP_Info();
			gpsObj.setTrackOrCourseFlag(0);
			gpsObj.setRootFlag(0);
			gpsObj.setIconID(iconID);
			gpsObj.setLatitude(Double.valueOf(obj.getLatitude()));
			gpsObj.setLongitude(Double.valueOf(obj.getLongitude()));
			// The GeoPoint takes microdegrees, so each parsed coordinate is scaled by a million
			// and truncated, e.g. 35.5 becomes 35500000.
			gpsObj.setPoint(new GeoPoint
					((int)(Double.valueOf(obj.getLatitude()) * 1E6),
					(int) (Double.valueOf(obj.getLongitude()) * 1E6)));
			gpsObj.setStrContents(obj.getSpot_comm());
			gpsObj.setStrTitle(obj.getSpot_nm());
			gpsObj.setLineColor(color);
			
			// Joins characters 0 to 9 and 11 to 15 of the timestamp with a space, dropping the
			// separator at index 10 and anything after the minutes; the string must be at least 16
			// characters long.
			gpsObj.setSpotDate(obj.getSpot_date().substring(0, 10) + " " + obj.getSpot_date().substring(11,16));
			gpsObj.setProcessAddress(obj.getAddress());
			gpsObj.setImgUrl(obj.getSpot_img());
			
			processMapList.add(gpsObj);
		}
		
		Log.v("processMapList_size:    " , String.valueOf(processMapList.size()));
		
		// An empty input returns null rather than an empty list and leaves the meeting-point
		// globals unchanged.
		if(processMapList.size()==0)
		{
			return null;
		}
		else
		{
			processMapList.get(processMapList.size() - 1).setIconID(lastIconID);
			//スキュールの最後の場所　＝　フラグ
			processMapList.get(processMapList.size() - 1).setLastCoursePointFlag(1);
			//スキュールの最後の場所を記録
			
			GlobleVariableClass.meetingPoint_lat = processMapList.get(processMapList.size() - 1).getPoint().getLatitudeE6();
			GlobleVariableClass.meetingPoint_lot = processMapList.get(processMapList.size() - 1).getPoint().getLongitudeE6();
			
			GlobleVariableClass.lastMeetingInfoPoint = processMapList.get(processMapList.size() - 1);
			
			
			
			Log.v("GlobleVariableClass.meetingPoint_lat" ,String.valueOf(GlobleVariableClass.meetingPoint_lat));
		}
		return processMapList;
	}
	

}
