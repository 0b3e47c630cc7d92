/*
 * Stores one schedule record as strings set one field at a time. Nothing converts, checks or
 * derives any value, so latitude, longitude, arrivalTime and date hold exactly the text the caller
 * passed in.
 */
package com.fennera.files;

//one point or header line of schedule data (raw text columns)
public class Schedule {

	private String locationName;
	private String latitude;
	private String longitude;
	private String arrivalTime;
	private String dumy;
	private String comment;
	private String date;
	private String planRouteName;
	private String strPath;

	/**
	 * Each setter here is a plain assignment, so null is stored as given and repeated calls keep
	 * only the last value.
	 */
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public void setDumy(String dumy) {
		this.dumy = dumy;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPlanRouteName(String planRouteName) {
		this.planRouteName = planRouteName;
	}

	public void setStrPath(String strPath) {
		this.strPath = strPath;
	}

}
