/*
 * Converts parsed track rows from the server into GPS_MAP_Info map items, one per row and in list
 * order. Each item is marked with track/course flag 1 and root flag 1, and takes its icon,
 * coordinates, comment, group name, date and image from the row. Every item is given the color
 * passed in as ulTxtColor.
 */
package com.fennera.main;

import com.google.android.maps.GeoPoint;
import com.fennera.map.GPS_MAP_Info;
import com.fennera.xml.XmlDataClass;

import java.util.ArrayList;
import java.util.List;

public class ParticipantBusiness
{ 
	//group 
	public List<GPS_MAP_Info> groupRouteTrackForXML(
			ArrayList<XmlDataClass.TrackTable> strList, final int iconID,final int ulTxtColor)
	{
		List<GPS_MAP_Info> itemsList =  new ArrayList<GPS_MAP_Info>();	         	         
		
		for (XmlDataClass.TrackTable obj : strList)
		{
			 GPS_MAP_Info mapInfo = new GPS_MAP_Info();
			 mapInfo.setTrackOrCourseFlag(1);
			 mapInfo.setRootFlag(1);
			 // The icon comes from the row's string, not from the iconID parameter; a non-numeric
			 // value throws NumberFormatException.
			 mapInfo.setIconID(Integer.valueOf(obj.getStrIcon()).intValue());
             mapInfo.setLatitude(Double.valueOf(obj.getLatitude()).doubleValue());
             mapInfo.setLongitude(Double.valueOf(obj.getLongitude()).doubleValue());
             // GeoPoint takes microdegrees, so 35.681236 becomes 35681236; the cast truncates
             // toward zero.
             mapInfo.setPoint(new GeoPoint( (int)(Double.valueOf(obj.getLatitude()).doubleValue() * 1e6), (int)(Double.valueOf(obj.getLongitude()).doubleValue() * 1e6)));         
	         mapInfo.setStrContents(obj.getTrack_comm());
	         mapInfo.setStrTitle(obj.getGroupName());
	         
	         // Keeps characters 0–9 and 11–15 joined by a space, dropping character 10 and
	         // anything after; the date string must be at least 16 characters or substring throws.
	         String strDate =  obj.getTrack_date().substring(0, 10) + " " + obj.getTrack_date().substring(11, 16);
	         mapInfo.setSpotDate(strDate);
	         
	         mapInfo.setLineColor(ulTxtColor);
	   
	         mapInfo.setImgUrl(obj.getTrack_img());
	         
	         itemsList.add(mapInfo);	       
		}
	     
		return itemsList;
	}
	
}
