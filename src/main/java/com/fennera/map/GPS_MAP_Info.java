/*
 * Holds the data for one map pin or route point in get/set pairs that contain no logic. It carries
 * raw coordinates, a GeoPoint, display texts and flags, together with the drawable, balloon
 * overlay and OverlayItem that a caller attaches to show the point.
 */
package com.fennera.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

//one map pin or route point
public class GPS_MAP_Info {

	private int trackOrCourseFlag; // 0 course point, 1 track, 2 group member
	private int rootFlag; // 0 uses processAddress, otherwise the address is looked up on tap
	/**
	 * A drawable resource id; the map tests compare it with values such as R.drawable.g1.
	 */
	private int iconID;
	/**
	 * Degrees are stored next to point, and no setter changes the other, so the caller has to keep
	 * the two consistent.
	 */
	private double latitude;
	private double longitude;
	private GeoPoint point;
	private int lineColor; // colour of the segment to the next point
	private int lastCoursePointFlag; // 1 on the last course point
	private String strTitle;
	private String strContents;
	private String spotDate; // yyyy-MM-dd HH:mm
	private String processAddress;
	private String imgUrl;
	private String groupNo;
	/**
	 * These references are only stored; this class neither creates nor releases the drawable, the
	 * overlay or the item.
	 */
	private Drawable drawable;
	private MyBalloonOverlay itemizedOverlay;
	private OverlayItem overlayItem;

	/**
	 * Every accessor below only reads or writes its field, so until its setter runs a getter
	 * returns the type's default: 0, 0.0 or null.
	 */
	public int getTrackOrCourseFlag() {
		return trackOrCourseFlag;
	}

	public void setTrackOrCourseFlag(int trackOrCourseFlag) {
		this.trackOrCourseFlag = trackOrCourseFlag;
	}

	public int getRootFlag() {
		return rootFlag;
	}

	public void setRootFlag(int rootFlag) {
		this.rootFlag = rootFlag;
	}

	public int getIconID() {
		return iconID;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public void setPoint(GeoPoint point) {
		this.point = point;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getLastCoursePointFlag() {
		return lastCoursePointFlag;
	}

	public void setLastCoursePointFlag(int lastCoursePointFlag) {
		this.lastCoursePointFlag = lastCoursePointFlag;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getStrContents() {
		return strContents;
	}

	public void setStrContents(String strContents) {
		this.strContents = strContents;
	}

	public String getSpotDate() {
		return spotDate;
	}

	public void setSpotDate(String spotDate) {
		this.spotDate = spotDate;
	}

	public String getProcessAddress() {
		return processAddress;
	}

	public void setProcessAddress(String processAddress) {
		this.processAddress = processAddress;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getGroupNo() {
		return groupNo;
	}

	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public MyBalloonOverlay getItemizedOverlay() {
		return itemizedOverlay;
	}

	public void setItemizedOverlay(MyBalloonOverlay itemizedOverlay) {
		this.itemizedOverlay = itemizedOverlay;
	}

	public OverlayItem getOverlayItem() {
		return overlayItem;
	}

	public void setOverlayItem(OverlayItem overlayItem) {
		this.overlayItem = overlayItem;
	}
}
