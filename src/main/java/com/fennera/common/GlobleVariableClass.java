/*
 * Holds the app's process-wide state in static fields: the XML processor and device data, lists of
 * GPS points, participants, schedules and reports, the current and selected group, schedule and
 * course, location values, mode flags, string keys and web service URLs built from one host.
 * Callers read and write the public fields directly or go through getters and setters. A second
 * set of instance getters and setters reads and writes the same static fields, so every instance
 * shares one copy. Two helpers ask the Android ConnectivityManager whether the active network is
 * Wi-Fi or mobile.
 */
package com.fennera.common;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fennera.files.Participant;
import com.fennera.files.Report;
import com.fennera.files.Schedule;
import com.fennera.map.GPS_MAP_Info;
import com.fennera.xml.XmlDataClass;
import com.fennera.xml.XmlDataProcess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization skips static fields, so serializing an instance writes only globleObjs; none
 * of the shared state travels with it.
 */
public class GlobleVariableClass implements Serializable {

	/**
	 * Deserialization accepts a stream only if its class declared this same value; changing it
	 * makes streams written earlier fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private static XmlDataProcess xmlProcess = null;
	private static XmlDataClass.DeviceData deviceData = null;
	/**
	 * The ForSch and ForPat pairs each keep one flat list and one list of lists of GPS_MAP_Info.
	 * All four start null, so a reader must check for null before iterating until a setter has
	 * stored a list.
	 */
	private static List <GPS_MAP_Info>gpsInfoListForSch = null;
	private static List< List <GPS_MAP_Info> >gpsInfoListsForSch = null;
	private static List <GPS_MAP_Info>gpsInfoListForPat = null;
	private static List< List <GPS_MAP_Info> >gpsInfoListsForPat = null;
	private static List<Participant> particiObjList = null;
	private static List<List<Participant>> particiObjLists = null;
	private static List<Schedule> schObjList = null;
	private static List<List<Schedule>> schObjLists = null;
	private static List<Report> reportObjList = null;
	/**
	 * Written only through the instance method setGlobleObj, yet shared by all instances; it stays
	 * null until that call.
	 */
	private static GlobleVariableClass globleObj = null; 
	/**
	 * Public and also reachable through getScheduleTable and setScheduleTable, so a direct
	 * assignment and the setter change the same field.
	 */
	public static ArrayList <XmlDataClass.ScheduleTable> scheduleTable = null;
	private static ArrayList <XmlDataClass.ProcessTable> processTable = null;
	/**
	 * Element type is Object, so readers must cast each entry themselves.
	 */
	public static ArrayList <Object> contactTempList = null;

	/**
	 * -1 lies outside any list index, so it can mark that no group has been stored yet. The
	 * current and selected values are separate fields, and nothing here copies one into the other.
	 */
	private static int currentGroup = -1;
	private static int selectedCurrentGroup = -1;
	/**
	 * These strings start empty rather than null, so calling methods on them is valid before any
	 * setter runs.
	 */
	private static String selectedCurrentGroupName = "";
	private static String userNo = "";
	private static String currentSchNo = "";
	private static String currentCourseNo = "";
	private static String selectedCurrentSchNo = "";
	private static String selectedCurrentCourseNo = "";
	
	/**
	 * Start at -1.0 and an empty address until something assigns them.
	 */
	public static double realLatitude=-1.0;
	public static double realLongitude=-1.0;
	public static String realAddress="";
	
	private static boolean oldCourseFlag = false;
	
	public static boolean cameraFlag = false;
	public static boolean autoFoceFlag = false;
	
    public static int updateTiming = 0;
    public static int sendTiming = 0; 
    public static int gourpPositionUpdate = 0;
    public static int updateStatus = 0;
    public static int downloadStatus = 0;
  
    /**
     * Start at -1 like the group fields, outside any list index.
     */
    public static int schSpinnerIndex = -1;
    public static int schListIndex = -1;
    
    public static int courseIndex = -1;
	
    public static String dayNow="";
    
	public static int autosendFlag = -1 ;
	public static int viewFlag = 0 ;
	public static boolean autoCorOnFlag = false ;
	
	public static boolean diagFlag=false;
	public static String homeFolder="";
	public static String imgFileName="";
	public static String holeImgPath="";
	
	public static boolean takeImageFlag=false;
	public static boolean cameraTakeBackFlag=false;
	public static String selectedDate="";
	public static String schNoForContract = "";
	public static boolean schNoForContractDoubleCheckFlag = false;
	
	/**
	 * These are compile-time constants, so the compiler copies their values into each class that
	 * uses them; a changed value takes effect only in classes that are recompiled.
	 */
	public static final String ATTEST="attest";
	public static final String GROUPHEARDER="groupHeader";
	public static final String GROUP="group";
	public static final String SCHEDULEHEADER="scheduleHeader";
	public static final String SCHEDULE="schedule";
	public static final String COURSEHEADER="courseHeader";
	public static final String COURSE="course";
	public static final String CONTACTHEADER="contactHeader";
	public static final String CONTACT="contact";
	public static final String CONTACTTO="contactto";
	public static final String TRACK="track";
	public static final String MEMBER="member";
	public static final String PROCESS="process";
	public static final String GROUPDEV="groupdev";
	public static final String SCHEDULESET="scheduleSet";
	public static final String COURSESET="courseSet";
	
	
	
	// GPS
	public static boolean gpsAvailable = false;
	public static boolean gpsOnOffFlag = true;
	public static boolean gpsOnOffFlagForContrat = false;
	/**
	 * Both coordinates start at 0.0 until assigned.
	 */
	public static double meetingPoint_lat = 0.0;
	public static double meetingPoint_lot = 0.0;
	public static GPS_MAP_Info lastMeetingInfoPoint = null;
	public static String currentGroupName = "";
	public static String userName = "";
	
	public static boolean landScapFlag = false;
	
	/**
	 * Stays null until assigned. A Context stored in a static field stays reachable as long as
	 * this class is loaded.
	 */
	public static AudioManager globelAudio = null;
	
	public static Context context = null;
	public static ContentResolver contentResolver = null;
	
	/**
	 * The string and int forms both start at -1 and are separate fields, so updating one leaves
	 * the other unchanged.
	 */
	public static String imageOri = "-1";
	public static int imageOriFlag = -1;
	public static boolean inialFuture = false;
	
	public static boolean serverConectFlag = false;
	public static boolean serverTryConectOnOffFlag = false;
	public static boolean wifi3GTryConectOnOffFlag = false;
	public static boolean errorRetryOnOffFlag = false;
	public static boolean serverErrorFlag = false;
	public static boolean settingBtnFlag = false;
	
	
	/**
	 * Floats that start at 0 until assigned.
	 */
	public static float speed = 0;
	public static float bearing = 0;
	
	/**
	 * Five distinct int codes from 0 to 4. Because they are compile-time constants, they can serve
	 * as switch case labels; each value must stay distinct for such a switch to compile.
	 */
	public static final int TO_PARTCIPANT = 0;
	public static final int TO_SCHEDULE = 1;
	public static final int TO_REPORT = 2;
	public static final int TO_SENDMAIL = 3;
	public static final int TO_SETTING = 4;
	
	// The service host; the system property newsmap.server.host points the app at another server.
	public static String serverHost = System.getProperty("newsmap.server.host", "203.0.113.10");
	public static String getGroupdevUrl = "http://" + serverHost + ":8080/location_webservice/location/getGroupdev/";
	public static String getUserData2Url = "http://" + serverHost + ":8080/location_webservice/userdata/getUserData2/";
	public static String getTrack2Url = "http://" + serverHost + ":8080/location_webservice/track/getTrack2/";
	public static String putTrack2Url = "http://" + serverHost + ":8080/location_webservice/track/putTrack2/";
	public static String chkUserUrl = "http://" + serverHost + ":8080/location_webservice/check/chkUser";
	public static String chkUserUrlForAdd = "http://" + serverHost + ":8080/location_webservice/check/chkUserForAdd";
	public static String chkGroupName = "http://" + serverHost + ":8080/location_webservice/check/chkGroupName";
	public static String pinImgUrl = "http://" + serverHost + "/dokoiku/excursion-bb/";
	public static String putContactUrl = "http://" + serverHost + ":8080/location_webservice/location/putContact/";
	public static String putContact2Url = "http://" + serverHost + ":8080/location_webservice/contact/putContact2/";
	
	/**
	 * The only per-instance field, and so the only state that serializing an instance keeps.
	 */
	private List<GlobleVariableClass> globleObjs;
	
	/**
	 * The selected-group fields are static; these accessors change them for the whole process.
	 */
	public static int getSelectedCurrentGroup() {
		return selectedCurrentGroup;
	}

	public static void setSelectedCurrentGroup(int selectedCurrentGroup) {
		GlobleVariableClass.selectedCurrentGroup = selectedCurrentGroup;
	}

	public static String getSelectedCurrentGroupName() {
		return selectedCurrentGroupName;
	}

	public static void setSelectedCurrentGroupName(String selectedCurrentGroupName) {
		GlobleVariableClass.selectedCurrentGroupName = selectedCurrentGroupName;
	}

	public static String getSelectedCurrentSchNo() {
		return selectedCurrentSchNo;
	}

	public static void setSelectedCurrentSchNo(String selectedCurrentSchNo) {
		GlobleVariableClass.selectedCurrentSchNo = selectedCurrentSchNo;
	}

	public static String getSelectedCurrentCourseNo() {
		return selectedCurrentCourseNo;
	}

	public static void setSelectedCurrentCourseNo(String selectedCurrentCourseNo) {
		GlobleVariableClass.selectedCurrentCourseNo = selectedCurrentCourseNo;
	}

	public static XmlDataClass.DeviceData getDeviceData() {
		return deviceData;
	}

	public static void setDeviceData(XmlDataClass.DeviceData deviceData) {
		GlobleVariableClass.deviceData = deviceData;
	}

	public static String getCurrentSchNo() {
		return currentSchNo;
	}

	public static void setCurrentSchNo(String currentSchNoParam) {
		currentSchNo = currentSchNoParam;
	}

	public static XmlDataProcess getXmlProcess() {
		return xmlProcess;
	}

	public static void setXmlProcess(XmlDataProcess xmlProcessParam) {
		xmlProcess = xmlProcessParam;
	}

	/**
	 * An instance method that returns the static field, so every instance returns the same object.
	 */
	public GlobleVariableClass getGlobleObj() {
		return globleObj;
	}

	/**
	 * Calling this on any instance replaces the shared value for all instances.
	 */
	public void setGlobleObj(GlobleVariableClass globleObj) {
		GlobleVariableClass.globleObj = globleObj;
	}

	public List<GlobleVariableClass> getGlobleObjs() {
		return globleObjs;
	}

	public void setGlobleObjs(List<GlobleVariableClass> globleObjs) {
		this.globleObjs = globleObjs;
	}

	/**
	 * These instance accessors read and write static lists. A list set through one instance is
	 * what every other instance's getter returns. Assignment stores the reference, so later
	 * changes to the caller's list show up here.
	 */
	public List<GPS_MAP_Info> getGpsInfoListForSch() {
		return gpsInfoListForSch;
	}

	public void setGpsInfoListForSch(List<GPS_MAP_Info> gpsInfoListForSch) {
		GlobleVariableClass.gpsInfoListForSch = gpsInfoListForSch;
	}

	public List<List<GPS_MAP_Info>> getGpsInfoListsForSch() {
		return gpsInfoListsForSch;
	}

	public void setGpsInfoListsForSch(List<List<GPS_MAP_Info>> gpsInfoListsForSch) {
		GlobleVariableClass.gpsInfoListsForSch = gpsInfoListsForSch;
	}

	public List<GPS_MAP_Info> getGpsInfoListForPat() {
		return gpsInfoListForPat;
	}

	public void setGpsInfoListForPat(List<GPS_MAP_Info> gpsInfoListForPat) {
		GlobleVariableClass.gpsInfoListForPat = gpsInfoListForPat;
	}

	public List<List<GPS_MAP_Info>> getGpsInfoListsForPat() {
		return gpsInfoListsForPat;
	}

	public void setGpsInfoListsForPat(List<List<GPS_MAP_Info>> gpsInfoListsForPat) {
		GlobleVariableClass.gpsInfoListsForPat = gpsInfoListsForPat;
	}

	public List<Participant> getParticiObjList() {
		return particiObjList;
	}

	public void setParticiObjList(List<Participant> particiObjList) {
		GlobleVariableClass.particiObjList = particiObjList;
	}

	public List<List<Participant>> getParticiObjLists() {
		return particiObjLists;
	}

	public void setParticiObjLists(List<List<Participant>> particiObjLists) {
		GlobleVariableClass.particiObjLists = particiObjLists;
	}

	public List<Schedule> getSchObjList() {
		return schObjList;
	}

	public void setSchObjList(List<Schedule> schObjList) {
		GlobleVariableClass.schObjList = schObjList;
	}

	public List<List<Schedule>> getSchObjLists() {
		return schObjLists;
	}

	public void setSchObjLists(List<List<Schedule>> schObjLists) {
		GlobleVariableClass.schObjLists = schObjLists;
	}

	public List<Report> getReportObjList() {
		return reportObjList;
	}

	public void setReportObjList(List<Report> reportObjList) {
		GlobleVariableClass.reportObjList = reportObjList;
	}

	/**
	 * Static accessors for the current group index, which starts at -1.
	 */
	public static int getCurrentGroup() {
		return currentGroup;
	}

	public static void setCurrentGroup(int currentGroupParam) {
		currentGroup = currentGroupParam;
	}

	public static boolean isOldCourseFlag() {
		return oldCourseFlag;
	}

	public static void setOldCourseFlag(boolean oldCourseFlagParam) {
		oldCourseFlag = oldCourseFlagParam;
	}

	public static String getUserNo() {
		return userNo;
	}

	public static void setUserNo(String userNoParam) {
		userNo = userNoParam;
	}

	public static String getCurrentCourseNo() {
		return currentCourseNo;
	}

	public static void setCurrentCourseNo(String currentCourseNoParam) {
		currentCourseNo = currentCourseNoParam;
	}

	/**
	 * Returns the same ArrayList reference as the public field, so changes made through the
	 * returned list are visible to every reader.
	 */
	public static ArrayList<XmlDataClass.ScheduleTable> getScheduleTable() {
		return scheduleTable;
	}

	public static void setScheduleTable(ArrayList<XmlDataClass.ScheduleTable> scheduleTable) {
		GlobleVariableClass.scheduleTable = scheduleTable;
	}

	public static ArrayList<XmlDataClass.ProcessTable> getProcessTable() {
		return processTable;
	}

	public static void setProcessTable(ArrayList<XmlDataClass.ProcessTable> processTable) {
		GlobleVariableClass.processTable = processTable;
	}
	
	/**
	 * Looks up the ConnectivityManager and asks for the active network. getActiveNetworkInfo
	 * returns null when there is no default network, and that case gives false. Otherwise both
	 * tests must pass: the type must be TYPE_WIFI and the network must be connected. A Wi-Fi
	 * network that is still connecting gives false. The context must not be null.
	 */
	public static boolean isWifiConnected(Context context) {

    	ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
        	return (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && activeNetworkInfo.isConnected());
        } else {
        	return false;
        }
    }
	
	/**
	 * Same steps as isWifiConnected, with TYPE_MOBILE, so any connected mobile network counts
	 * whatever its generation. Only the active network is checked. A phone on mobile data alone
	 * gives true here and false from isWifiConnected. On Wi-Fi the results reverse, even if mobile
	 * data is also on.
	 */
	public static boolean is3GConnected(Context context) {

    	ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
        	return (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE && activeNetworkInfo.isConnected());
        } else {
        	return false;
        }
    }

}
