/*
 * Stores one participant record entirely as strings, including latitude, longitude and date_time.
 * No setter parses, trims or checks its value, so a caller that needs numbers or times has to
 * convert them itself.
 */
package com.fennera.files;

//one line of participant data (raw text columns)
public class Participant {

	private String username;
	private String latitude;
	private String longitude;
	private String date_time;
	private String uniqueID;
	private String comment;
	private String reportType;
	private String replyNo;
	private String strPath;
	private String strIcon;

	/**
	 * Every setter in this class assigns its argument directly: null is kept as null, and a later
	 * call replaces the earlier value.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public void setReplyNo(String replyNo) {
		this.replyNo = replyNo;
	}

	public void setStrPath(String strPath) {
		this.strPath = strPath;
	}

	public void setStrIcon(String strIcon) {
		this.strIcon = strIcon;
	}

}
