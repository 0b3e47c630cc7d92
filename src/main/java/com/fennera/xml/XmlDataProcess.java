/*
 * Answers queries over the data parsed by an XmlByPull object, returning sorted tables or the
 * slice of data that belongs to one group. Most lookups scan xmlObj.getAllGroupData(), a list of
 * Hashtables keyed "groupTable", "memberTable", "courseTable", "courseProcessList" and
 * "scheduleTrackList". A group matches when the group_no of its first GroupTable equals the
 * decimal string of groupNo. The two nested lists hold one Hashtable per course ("courseTable",
 * "processTable") or per schedule ("scheduleTable", "trackTable"). Some methods read or set static
 * state in GlobleVariableClass, and xmlObj must be set before any lookup is called.
 */
package com.fennera.xml;

import android.util.Log;

import com.fennera.common.GlobleVariableClass;
import com.fennera.xml.XmlDataClass.ContactTable;
import com.fennera.xml.XmlDataClass.CourseTable;
import com.fennera.xml.XmlDataClass.GroupTable;
import com.fennera.xml.XmlDataClass.MemberTable;
import com.fennera.xml.XmlDataClass.ProcessTable;
import com.fennera.xml.XmlDataClass.ScheduleTable;
import com.fennera.xml.XmlDataClass.TrackTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;

/**
 * このクラスは Keitaiのトラック，工程，連絡，スケジュール，メンバー各データを加工します。
 */

public class XmlDataProcess implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Source of every lookup; it stays null after the no-argument constructor until setXmlObj is
	 * called.
	 */
	private XmlByPull xmlObj ;
	

	
	/**
	 * Leaves xmlObj null, so setXmlObj must run before any other method is used.
	 */
	public XmlDataProcess(){
	}
	
	public XmlDataProcess(XmlByPull xmlObj){
		this.xmlObj = xmlObj;
	}
	
	
	/**
	 * Sorts the group list returned by xmlObj in place by group_no, read as an integer, in
	 * ascending order, and returns that same list.
	 */
	public ArrayList<GroupTable> getGroupData(){
		
		ArrayList<GroupTable> groupList = xmlObj.getGroupTableList();
		
		Collections.sort(groupList, new Comparator<GroupTable>() {

			public int compare(GroupTable groupTable1,
					GroupTable groupTable2) {
				// Both numbers must parse as integers; a non-numeric or null group_no makes
				// Integer.valueOf throw NumberFormatException and stops the sort.
				return Integer.valueOf(groupTable1.getGroup_no())
				- Integer.valueOf(groupTable2.getGroup_no());
			}
			
		});
		
		return groupList;
	}
	
	/**
	 * Sorts the member list from xmlObj in place by member_no in ascending numeric order and
	 * returns it.
	 */
	public ArrayList<MemberTable> getMemberData(){
		
		ArrayList<MemberTable> memberList = xmlObj.getMemberTableList();
		
		Collections.sort(memberList, new Comparator<MemberTable>() {

			public int compare(MemberTable memberTable1,
					MemberTable memberTable2) {
				return Integer.valueOf(memberTable1.getMember_no())
				- Integer.valueOf(memberTable2.getMember_no());
			}
		});
		
		return memberList;
	}
	
	/**
	 * Returns the "memberTable" list of the group whose number is groupNo. The loop has no break,
	 * so if several groups share the number, the last one wins.
	 */
	public ArrayList<MemberTable> getMemberData(int groupNo){
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			
			// Each group's "groupTable" list must hold at least one entry, because only its first
			// entry is checked.
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
			}
		}
		
		// If no group matched, hashMap is still null here and this call throws, so callers must
		// pass an existing group number.
		ArrayList<MemberTable> memberList = (ArrayList<MemberTable>)hashMap.get("memberTable") ;

		return memberList;
		
	}
	
	/**
	 * Sorts the course list from xmlObj in place by course_no in ascending numeric order and
	 * returns it.
	 */
	public ArrayList<CourseTable> getCourseData(){
		
		ArrayList<CourseTable> courseList = xmlObj.getCourseTableList();
		
        Collections.sort(courseList, new Comparator<CourseTable>() {

        	public int compare(CourseTable courseTable1,
        			CourseTable courseTable2) {
        		return Integer.valueOf(courseTable1.getCourse_no())
				- Integer.valueOf(courseTable2.getCourse_no());
			}
        	
        });
		
		return courseList;
	}
	
	/**
	 * Returns the "courseTable" list of the last group whose number matches groupNo; an unknown
	 * group number leaves hashMap null and fails at the get call.
	 */
	public ArrayList<CourseTable> getCourseData(int groupNo){
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
			}
		}
		
		ArrayList<CourseTable> courseList = (ArrayList<CourseTable>)hashMap.get("courseTable");
		
		return courseList;
		
	}

	/**
	 * Joins the "courseTable" lists of every entry in the group's "courseProcessList" into one new
	 * list, in entry order. For example, entries holding 2 and 3 courses give a list of 5.
	 */
	public ArrayList<CourseTable> getPakageCourseData(int groupNo){
		
		ArrayList<CourseTable> courseList = new ArrayList<CourseTable>();
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
				// Stops at the first matching group, unlike the unbroken loops in the
				// getMemberData and getCourseData overloads.
				break;
			}
		}
		
		ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("courseProcessList");
		
		for ( int m=0; m<tempList.size(); m++){
			
			ArrayList<CourseTable> courseListTemp 
								= (ArrayList<CourseTable>)((Hashtable<String,Serializable>)tempList.get(m)).get("courseTable");

			// Every entry must carry a non-null "courseTable" list, or the for-each throws.
			for (CourseTable obj:courseListTemp){

				courseList.add(obj);
			}
			
		}
		
		return courseList;
		
	}	
	
	/**
	 * Sorts the contact list in place by contact_no in descending order, newest number first. For
	 * example, numbers 3, 1 and 2 come out as 3, 2, 1.
	 */
	public ArrayList<ContactTable> getContactData(){
		
		   ArrayList<ContactTable> contactList  = xmlObj.getContactTableList();
		   
		   Collections.sort(contactList, new Comparator<ContactTable>() {
			   public int compare(ContactTable contactTable1,
					   ContactTable contactTable2) {
				   
				   // The operands are swapped compared with the other comparators, which is what
				   // gives the descending order.
				   return Integer.valueOf(contactTable2.getContact_no())
				   - Integer.valueOf(contactTable1.getContact_no());
			   }
		   });
		   
		return contactList;
	}
	
	/**
	 * Sorts the process list from xmlObj in place by process_no in ascending numeric order and
	 * returns it.
	 */
	public ArrayList<ProcessTable> getProcessData(){
		
		  ArrayList<ProcessTable> processList  = xmlObj.getProcessTableList();
		  
		  Collections.sort(processList, new Comparator<ProcessTable>() {
			  public int compare(ProcessTable processTable1,
					  ProcessTable processTable2) {
				  return Integer.valueOf(processTable1.getProcess_no())
				  - Integer.valueOf(processTable2.getProcess_no());
			  }
		  });
		  
		return processList;
	}
	
	/**
	 * Returns the "processTable" of the entry at position courseIndex in the group's
	 * "courseProcessList". courseIndex is a list index, not a course number.
	 */
	public ArrayList<ProcessTable> getProcessData(int groupNo, int courseIndex){
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
				break;
			}else{
				// Each non-matching group resets hashMap to the first group, so an unknown groupNo
				// falls back to group 0 rather than leaving null. A match breaks out before this
				// branch runs again.
				hashMap =(Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(0);
			}
		}
		
		ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("courseProcessList");
		
		// courseIndex must be within 0 to size-1 of "courseProcessList", or get throws
		// IndexOutOfBoundsException.
		ArrayList<ProcessTable> processList = (ArrayList<ProcessTable>)((Hashtable<String,Serializable>)tempList.get(courseIndex)).get("processTable");
		
		return processList;
	}
	
	/**
	 * Looks up the schedule number of the group's schedule on strDate. It returns that number on a
	 * match, "" when the group exists but has no schedule on that date, and null when the group is
	 * not found.
	 */
	public String getSchNoByGroupNo(int groupNo,String strDate){
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
				break;
			}
		}
		
		if(hashMap != null && hashMap.size()!=0){

			ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("scheduleTrackList");
			
			for (int k=0; k<tempList.size(); k++){

				ArrayList<ScheduleTable> scheduleList 
				= (ArrayList<ScheduleTable>)((Hashtable<String,Serializable>)tempList.get(k)).get("scheduleTable");
				
				if(scheduleList != null && scheduleList.size()>0){
					
					// Only the first ScheduleTable of each entry is compared, and both sides are
					// trimmed, so surrounding spaces in either date do not block a match.
					if(scheduleList.get(0).getSchedule_date().trim().equals(strDate.trim())){
						
						Log.v("trackList  equal Schedule_no", strDate + "   " +scheduleList.get(0).getSchedule_date()+"  schno: " + scheduleList.get(0).getSchedule_no());
						
						return scheduleList.get(0).getSchedule_no();
					}
				}
				
			}	
			// Group found but no date matched; the empty string lets callers tell this case apart
			// from an unknown group, which returns null.
			return "";
			

		}

		return null;
	}
	
	
	/**
	 * Returns the group_nm of the first matching group, or "" when no group has that number.
	 */
	public String getGroupName(int groupNo){
		String group_nm = "";
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				group_nm = groupList.get(0).getGroup_nm();
				break;
			}
		}
		return group_nm;
	}
	
	/**
	 * Returns the "memberTable" list of the first matching group, or null when none matches.
	 * Unlike getMemberData(int), this does not fail on an unknown number.
	 */
	public ArrayList<MemberTable> getMemberListByGourpNo(int groupNo){
		
		ArrayList<MemberTable> list = null;
		
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			ArrayList<MemberTable> memberList = (ArrayList<MemberTable>) hashMapTemp.get("memberTable");
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				
				return memberList;
			}
		}
		return list;
	}
	
	/**
	 * Finds the process list of the group's course held on a given date. Only the first 10
	 * characters of course_date are compared, the yyyy-MM-dd part, so every course_date must be at
	 * least 10 characters long.
	 */
	public ArrayList<ProcessTable> getProcessDataByDate(int groupNo, String date){
		
		ArrayList<ProcessTable> processList = null;
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
				break;
			}
		}

		if(hashMap != null && hashMap.size()!=0){
			ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("courseProcessList");
			
			for (int j=0; j< tempList.size();j++){
				
				Hashtable<String,Serializable> hashMapTemp = (Hashtable<String,Serializable>)tempList.get(j);
				
				ArrayList<CourseTable> courseList =(ArrayList<CourseTable>) hashMapTemp.get("courseTable");
				
				// processList is overwritten for every entry, so after the loop it holds the last
				// entry's "processTable".
				processList =(ArrayList<ProcessTable>) hashMapTemp.get("processTable");
		        if( courseList != null &&courseList.size() > 0){
		        	
		        	Log.v("courseList size  : ", String.valueOf(courseList.size())+"    date: " + courseList.get(0).getCourse_date().substring(0,10));

		        	if(courseList.get(0).getCourse_date().substring(0,10).trim().equals(date.trim())){
		        		
		        		Log.v("courseList   " , date);
		        		return processList;
		        	}
		        }
			}		
			// No course matched the date, so this returns the last entry's process list, or null
			// if "courseProcessList" is empty. An unknown group gives null below.
			return processList;
		}
		return null;
	}
	
	/**
	 * Returns the process list of the course numbered courseNo within the group. A null or empty
	 * courseNo returns null straight away.
	 */
	public ArrayList<ProcessTable> getProcessDataByCourseNo(int groupNo, String courseNo){
		
		if(courseNo !=null && !"".equals(courseNo)){
				ArrayList<ProcessTable> processList = null;
		
				Hashtable<String, Serializable> hashMap = null;
				for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
					Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
					ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
					if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
						hashMap = hashMapTemp;
						break;
					}
				}
				
				if(hashMap != null && hashMap.size()!=0){
					ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("courseProcessList");
					
					for (int j=0; j< tempList.size();j++){
						
						Hashtable<String,Serializable> hashMapTemp = (Hashtable<String,Serializable>)tempList.get(j);
						ArrayList<CourseTable> courseList =(ArrayList<CourseTable>) hashMapTemp.get("courseTable");
						processList =(ArrayList<ProcessTable>) hashMapTemp.get("processTable");
						
				        if(courseList != null && courseList.size()>0){
				        	// Only courseNo is trimmed; the stored course_no must already have no
				        	// surrounding spaces to match.
				        	if((courseList.get(0).getCourse_no()).equals(courseNo.trim())){
				        		// Writes the course's yyyy-MM-dd date onto the first process
				        		// before returning, so callers can read the date from the process
				        		// list. The list must hold at least one process.
				        		processList.get(0).setCourseDate((courseList.get(0).getCourse_date()).substring(0,10).trim());
				        		return processList;
				        	}
				        }
					}		
					// With no matching course, this falls back to the last entry's process list,
					// whose first process does not get a course date set.
					return processList;
				}		
		}
		return null;
	}
	
	
	/**
	 * Returns the first "processTable" list in the group that holds any process whose course_no
	 * parses to courseNo. Every process in every entry is checked, not just the first.
	 */
	public ArrayList<ProcessTable> getProcessDataForGpsView(int groupNo, int courseNo){
		
		Log.v("groupNo:  ", String.valueOf(groupNo));
		Log.v("courseNo:  ", String.valueOf(courseNo));
		
			ArrayList<ProcessTable> processList =new ArrayList<ProcessTable>();
	
			Hashtable<String, Serializable> hashMap = null;
			for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
				Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
				ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
				if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
					hashMap = hashMapTemp;
					break;
				}
			}
			
			// An unknown groupNo leaves hashMap null, and this line then throws.
			ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("courseProcessList");			
			for (int j=0; j< tempList.size();j++){
					
					processList = (ArrayList<ProcessTable>) 
					((Hashtable<String,Serializable>)tempList.get(j)).get("processTable");
					
					for(ProcessTable obj : processList){
						
						// Integer.valueOf yields an Integer that is unboxed for the == test, so
						// numbers are compared by value, and "07" matches 7.
						if (Integer.valueOf(obj.getCourse_no())== courseNo ){
							
							return processList;
						}
					}
			}		
			// With no match, this is the last entry's list, or the empty list built above when
			// "courseProcessList" is empty.
			return processList;
	}
	

	
	
	/**
	 * Joins the "scheduleTable" lists of every entry in the group's "scheduleTrackList" into one
	 * new list, in entry order; an unknown groupNo falls back to the first group.
	 */
	public ArrayList<ScheduleTable> getPakageScheduleData(int groupNo){
		
		ArrayList<ScheduleTable> scheduleList = new ArrayList<ScheduleTable>();
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
				break;
			}else{
				// Each non-matching group resets to the first group, so the result comes from
				// group 0 when groupNo is not found. It fails only when there is no group data at
				// all.
				hashMap = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(0);
			}
		}
		
		ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("scheduleTrackList");
		
		for (int m=0; m<tempList.size(); m++){
			
			ArrayList<ScheduleTable> scheduleListTemp 
								= (ArrayList<ScheduleTable>)((Hashtable<String,Serializable>)tempList.get(m)).get("scheduleTable");

			// Every entry needs a non-null "scheduleTable" list, or the for-each throws.
			for (ScheduleTable obj:scheduleListTemp){

				scheduleList.add(obj);
			}
			
		}
		
		return scheduleList;
		
	}	
	
	/**
	 * Returns the first GroupTable of the first matching group, or null when no group has that
	 * number.
	 */
	public GroupTable getOneGroupTable(int groupNo){
		
		GroupTable groupTable = null;
		
		ArrayList<GroupTable> groupList = new ArrayList<GroupTable>();
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				groupTable = groupList.get(0);
				return groupTable;
			}
		}
		
		return groupTable;
		
	}
	
	/**
	 * Returns the group's raw "scheduleTrackList" itself, one Hashtable per schedule, falling back
	 * to the first group when groupNo is not found.
	 */
	public ArrayList<Object> getPakageScheduleHoleData(int groupNo){
		
		ArrayList<Object> tempList = new ArrayList<Object>();
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
				break;
			}else{
				hashMap = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(0);
			}
		}
		
		// The empty list built above is replaced here, so the caller gets the list stored in the
		// group's Hashtable.
		tempList = (ArrayList<Object>)hashMap.get("scheduleTrackList");
		
		return tempList;
		
	}	
	
	/**
	 * Returns the group's schedule for a date, or the nearest schedule around it when that date
	 * has none. It reports which case happened through GlobleVariableClass flags and returns null
	 * only for an unknown group.
	 */
	public ArrayList<ScheduleTable> getPakageScheduleDataByDate(int groupNo, String date){
		
		// The flag starts true and is cleared only on an exact date match, so any fallback result
		// leaves it set.
		GlobleVariableClass.setOldCourseFlag(true);
		
		
		ArrayList<ScheduleTable> scheduleList = new ArrayList<ScheduleTable>();
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
				break;
			}
		}
		if(hashMap != null && hashMap.size()!=0){

			ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("scheduleTrackList");
			
			// Gathers every entry's schedule list so they can be sorted by date with a placeholder
			// for the requested day if no exact match is found.
			ArrayList<ArrayList<ScheduleTable>> tempProcess = new ArrayList<ArrayList<ScheduleTable>>();
			
			for (int m=0; m<tempList.size(); m++){
				
				scheduleList = (ArrayList<ScheduleTable>)((Hashtable<String,Serializable>)tempList.get(m)).get("scheduleTable");
				
				tempProcess.add(scheduleList);
				
				if(scheduleList != null && scheduleList.size()>0){
					if(scheduleList.get(0).getSchedule_date().trim().equals(date.trim())){
						
						Log.v("trackList  equal Schedule_no", date + "   " +scheduleList.get(0).getSchedule_date());
						
						// Exact match: neither the old-course flag nor inialFuture is left set.
						GlobleVariableClass.setOldCourseFlag(false);
						GlobleVariableClass.inialFuture = false;
						
						tempProcess.clear();
						
						return scheduleList;
						
					}
				}
				
			}	
			
			// No schedule on that date: insert a placeholder for it and pick a neighbouring schedule
			ArrayList<ScheduleTable>  tempSchList = new ArrayList<ScheduleTable>();
			ScheduleTable tempSch = new ScheduleTable();
			
			tempSch.setSchedule_date(date);
			tempSchList.add(tempSch);
			
			// The placeholder is added only when real schedules exist, so an empty
			// "scheduleTrackList" falls through and returns an empty list.
			if(tempProcess.size()>0){
				
				tempProcess.add(tempSchList);
				
			}
			Collections.sort(tempProcess, new Comparator<ArrayList<ScheduleTable>>() {
				public int compare(ArrayList<ScheduleTable> scheduleTable1, ArrayList<ScheduleTable>scheduleTable2) {
					
					// Removing the dashes turns a yyyy-MM-dd date into an 8-digit yyyyMMdd
					// integer, so the numeric order is the date order. Every list must be
					// non-empty and every date must have that form, or this throws.
					return Integer.valueOf(scheduleTable1.get(0).getSchedule_date().replace("-","")) - Integer.valueOf(scheduleTable2.get(0).getSchedule_date().replace("-",""));
				
				}
		    });
			
				// The placeholder sorted first means the requested date comes before every
				// schedule. The earliest real schedule after it is returned, and inialFuture marks
				// that a later schedule was used.
				if(tempProcess.size()>0 && tempProcess.get(0).get(0).getSchedule_date().equals(date)){

   		    		GlobleVariableClass.inialFuture = true;
     				return tempProcess.get(1);
         		    		
				}else{

   		    		for (int k=0; k<tempProcess.size(); k++){
   		    			
   		    			// Finds the placeholder's position; the list just before it is the latest
   		    			// schedule dated before the requested day.
   		    			if (tempProcess.get(k).get(0).getSchedule_date().equals(date)){
   		    		
   		    				Log.v("tempProcess  i   : ", String.valueOf(k));
   		    				if (k>0){
   		    					// For sorted days D1, D2, placeholder, D3, k is 2, and this
   		    					// returns D2's schedule.
   		    					return tempProcess.get(k-1);
   		    				}else{
   		    					return tempProcess.get(0);
   		    					
   		    				}

   		    		    }
   		    		}
   		    	}
			
			// Reached only when no real schedule exists, and then scheduleList is still the empty
			// list created at the start.
			return scheduleList;
   		    
		}
		return null;
	}
	
	/**
	 * Returns the "trackTable" of the entry at index position in the group's "scheduleTrackList".
	 * An unknown group or an out-of-range position throws.
	 */
	public ArrayList<TrackTable> getTrackData(int groupNo, int position){
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
				break;
			}
		}
		
		ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("scheduleTrackList");
		
		ArrayList<TrackTable> trackList = (ArrayList<TrackTable>)((Hashtable<String,Serializable>)tempList.get(position)).get("trackTable");
		
		return trackList;
	}
	
	/**
	 * Returns the track list whose first track carries schedule number schNo, comparing both
	 * values after trimming. It returns null for a null or empty schNo or when no entry matches.
	 */
	public ArrayList<TrackTable> getTrackDataBySchNo(int groupNo, String schNo){
		
		if(schNo != null && !"".equals(schNo)){
				Hashtable<String, Serializable> hashMap = null;
				for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
					Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
					ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
					if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
						hashMap = hashMapTemp;
						break;
					}else{
						// The same fallback as in getPakageScheduleData: an unknown groupNo
						// searches the first group's tracks.
						hashMap = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(0);
					}
				}
				
				ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("scheduleTrackList");
				
				for (int k=0; k<tempList.size(); k++){

					ArrayList<TrackTable> trackList 
					= (ArrayList<TrackTable>)((Hashtable<String,Serializable>)tempList.get(k)).get("trackTable");
					
					if(trackList != null && trackList.size()>0){
						
						Log.v("trackList size  : ", String.valueOf(trackList.size()));
						if(trackList.get(0).getSchedule_no().trim().equals(schNo.trim())){
							
							Log.v("trackList  equal Schedule_no", schNo);
							
							
							return trackList;
						}
					}
					
				}	
				return null;
		}
		return null;
	}
	
	
	/**
	 * For each schedule with course_no equal to courseNo, this returns that entry's track list if
	 * any track in it has the schedule's schedule_no, after trimming. Otherwise it returns null.
	 */
	public ArrayList<TrackTable> getTrackDataByCourse(int groupNo, String courseNo){
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
				break;
			}
		}
		
		if(hashMap != null && hashMap.size()!=0){

			ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("scheduleTrackList");
			
			for (int i=0; i<tempList.size(); i++){
				
				Hashtable<String,Serializable> hashMapTemp = (Hashtable<String,Serializable>)tempList.get(i);
				ArrayList<ScheduleTable> scheduleList = (ArrayList<ScheduleTable>)hashMapTemp.get("scheduleTable");

				// Every entry must carry a non-null "scheduleTable" list, and course_no must be
				// non-null, or this loop throws.
				for (ScheduleTable obj : scheduleList) {

					if (obj.getCourse_no().equals(courseNo)) {

						ArrayList<TrackTable> trackList = (ArrayList<TrackTable>) hashMapTemp
								.get("trackTable");

						if (trackList != null && trackList.size() > 0) {

							for (TrackTable objT : trackList) {
								if (objT.getSchedule_no().trim().equals(
										obj.getSchedule_no().trim())) {
									return trackList;
									}
							}
						}
					}
			    }	
		  }
		  return null;
		}

		return null;
	}
	
	/**
	 * Keeps only the tracks in newTrackList whose schedule_no equals the selected current schedule
	 * number from GlobleVariableClass. These go into a new list when oldTrackList is null or
	 * empty, or are appended to oldTrackList otherwise.
	 */
	public ArrayList<TrackTable> getTrackDataByUniquForSch(String schNo, 
				ArrayList<TrackTable> oldTrackList,ArrayList<TrackTable> newTrackList){
		
		ArrayList<TrackTable> tempList = new ArrayList<TrackTable>();

		
		if(oldTrackList==null || oldTrackList.size()==0){
				
				for (TrackTable objNew : newTrackList){
					
					// The selected number goes through String.valueOf, so a track matches only if
					// its schedule_no is that exact decimal text.
					if (String.valueOf(GlobleVariableClass.getSelectedCurrentSchNo()).equals(objNew.getSchedule_no())) {

						tempList.add(objNew);}

				}
			
				return tempList;
		}else{

			for (TrackTable objNew : newTrackList){

				if (String.valueOf(GlobleVariableClass.getSelectedCurrentSchNo()).equals(objNew.getSchedule_no())) {

					tempList.add(objNew);}

			}
			
			// The filtered tracks are appended to the caller's oldTrackList, which is changed and
			// returned rather than copied.
			for (TrackTable obj:tempList){
					oldTrackList.add(obj);
			}

			return oldTrackList; 
		}

	}
	
	
	/**
	 * Merges trackParamList into the stored track list of each schedule entry whose schedule has
	 * course_no equal to courseNo, adding only tracks whose track_no is not already present. It
	 * returns null for an unknown group or when no schedule has that course.
	 */
	public ArrayList<TrackTable> getTrackDataByUniqu(int groupNo, String courseNo, ArrayList<TrackTable> trackParamList){
		
		ArrayList<TrackTable> trackList = null;
		
		Hashtable<String, Serializable> hashMap = null;
		for(int i=0; i<xmlObj.getAllGroupData().size(); i++){
			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)xmlObj.getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)hashMapTemp.get("groupTable");
			if(String.valueOf(groupNo).equals(groupList.get(0).getGroup_no())){
				hashMap = hashMapTemp;
				break;
			}
		}
		
		if(hashMap != null){

			ArrayList<Object> tempList = (ArrayList<Object>)hashMap.get("scheduleTrackList");
			
			for (int i=0; i<tempList.size(); i++){
				
				Hashtable<String,Serializable> hashMapTemp = (Hashtable<String,Serializable>)tempList.get(i);
				ArrayList<ScheduleTable> scheduleList = (ArrayList<ScheduleTable>)hashMapTemp.get("scheduleTable");

				for(ScheduleTable obj : scheduleList){

					if (obj.getCourse_no().equals(courseNo)){
						
						trackList = (ArrayList<TrackTable>)hashMapTemp.get("trackTable");
						
						if(trackList != null && trackList.size()>0){
							
							int judgeFlag = 0;
							// judgeFlag counts the stored tracks whose track_no differs from objT.
							// It equals trackList.size() only when no stored track shares objT's
							// number. For example, stored numbers 1 and 2 with objT 3 give 2, so 3
							// is added; objT 2 gives 1, so it is skipped.
							for (TrackTable  objT : trackParamList){
								
								judgeFlag = 0;
								for (TrackTable objS : trackList){
									
									if (!objT.getTrack_no().equals(objS.getTrack_no())){
										
										judgeFlag ++;
									}
								}

								
								Log.v("judgeFlag  --  ", String.valueOf(judgeFlag));
								Log.v("trackList.size()  --  ", String.valueOf(trackList.size()));
								Log.v("trackParamList.size()  --  ", String.valueOf(trackParamList.size()));
								
								// Track not yet in the list: append it
								if (judgeFlag == trackList.size()){

									objT.getGroupName();
									
									// Appending makes trackList grow, so a track_no repeated
									// within trackParamList is added only once.
									trackList.add(objT);
									
								}
							}

						}else{

							// With no stored tracks, the parameter list itself becomes the result;
							// it is not put back into the entry's Hashtable.
							trackList = trackParamList; 

							Log.v("jdoe trackList  size ", String.valueOf(trackList.size()));
							Log.v("jdoe hashMapTemp  size ", String.valueOf(hashMapTemp.get("trackTable") == null ? 0 : ((ArrayList<TrackTable>)hashMapTemp.get("trackTable")).size()));
						}
						
					}
				}	
		      }

			 // If several entries match the course, this holds the list from the last one handled.
			 return trackList;
		}
		return null;
	}
	
	
	
	/**
	 * Returns true when the date in aParam is later than the one in bParam. Both must start with
	 * yyyy-MM-dd, because year, month and day are read from fixed offsets 0-4, 5-7 and 8-10.
	 */
	public boolean isDateBig(String aParam,String bParam){
		
		Calendar ca1 = Calendar.getInstance();
		Calendar ca2 = Calendar.getInstance();
		
		Log.v("aParam    bParam   ", aParam +"    "+ bParam);
		Log.v("jdoe  ---  ", aParam.substring(0,4)+"/"+aParam.substring(5,7)+"/"+aParam.substring(8,10));
		
		// Calendar months are zero-based
		ca1.set(Integer.valueOf(aParam.substring(0,4)),Integer.valueOf(aParam.substring(5,7)) - 1,Integer.valueOf(aParam.substring(8,10)));
		ca2.set(Integer.valueOf(bParam.substring(0,4)),Integer.valueOf(bParam.substring(5,7)) - 1,Integer.valueOf(bParam.substring(8,10)));
		
		// For example, an aParam in a later year than bParam gives true, and reversing the
		// arguments gives false.
		return ca2.before(ca1);

	}
	
	
	/**
	 * Passes through to xmlObj, which holds the per-group Hashtable list that the lookups above
	 * scan.
	 */
	public ArrayList<Object> getAllData(){
		return xmlObj.getAllGroupData();
	}
	
	public void setAllData(ArrayList<Object> objList){
		xmlObj.setAllGroupData(objList);
	}
	
	/**
	 * Exposes the parser whose group data every lookup reads; replacing it through setXmlObj
	 * changes what all later calls return.
	 */
	public XmlByPull getXmlObj() {
		return xmlObj;
	}

	public void setXmlObj(XmlByPull xmlObj) {
		this.xmlObj = xmlObj;
	}

}
