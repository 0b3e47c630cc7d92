/*
 * A plain holder for one comma-separated report line. messageNo, sender, sendDestination,
 * sendDate, contractContents and udid take fields 0 to 5 as text, with no conversion. Every field
 * starts null, and no setter checks its value.
 */
package com.fennera.files;

//one line of report data
public class Report {

	private String messageNo;
	private String sender;
	private String sendDestination;
	private String sendDate;
	private String contractContents;
	private String udid;
	/**
	 * Every Report parsed from one file holds the same path, so reports combined across files can
	 * still be traced to their source.
	 */
	private String strPath;

	public String getMessageNo() {
		return messageNo;
	}

	public void setMessageNo(String messageNo) {
		this.messageNo = messageNo;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSendDestination() {
		return sendDestination;
	}

	public void setSendDestination(String sendDestination) {
		this.sendDestination = sendDestination;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public String getContractContents() {
		return contractContents;
	}

	public void setContractContents(String contractContents) {
		this.contractContents = contractContents;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
	public String getStrPath() {
		return strPath;
	}

	public void setStrPath(String strPath) {
		this.strPath = strPath;
	}

}
