/*
 * Fetches XML over HTTP GET, walks it with an Android pull parser and turns known elements into
 * XmlDataClass row objects kept in fields. Each public fetch method hands control to a private
 * helper when it meets a known start tag. The helper reads children with nextText until its own
 * closing tag, then returns with the parser still on that tag, so the caller's next() moves past
 * it. getGroupTableDataForHeader stores mGroupName and getTrackTableData copies it, so a group's
 * header must precede its tracks. The lookup methods walk allGroupData in the shape
 * getHttpXmlForAllData builds, so that call must come first.
 */
package com.fennera.xml;

import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.fennera.common.GlobleVariableClass;
import com.fennera.main.R;
import com.fennera.xml.XmlDataClass.AttestData;
import com.fennera.xml.XmlDataClass.ContactTable;
import com.fennera.xml.XmlDataClass.ContactTableHeader;
import com.fennera.xml.XmlDataClass.ContactToTable;
import com.fennera.xml.XmlDataClass.CourseTable;
import com.fennera.xml.XmlDataClass.DeviceData;
import com.fennera.xml.XmlDataClass.GroupTable;
import com.fennera.xml.XmlDataClass.MemberTable;
import com.fennera.xml.XmlDataClass.ProcessTable;
import com.fennera.xml.XmlDataClass.ScheduleTable;
import com.fennera.xml.XmlDataClass.TrackTable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.AllClientPNames;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Implements Serializable so an instance can travel with its parsed lists where Java serialization
 * is used; for that to succeed, every row object held in the lists must itself be serializable.
 */
public class XmlByPull implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * These are set only through setLocation or the setters and handed back by getters. No parsing
	 * method here reads or changes them.
	 */
	private String localLatitude = "";
	private String localLongitude = "";
	private String localAddress = "";
	/**
	 * Only this list starts non-null. The other row lists stay null until a parse method assigns
	 * them, which is why clearObj checks each for null and why getters may return null.
	 */
	private ArrayList<GroupTable> groupTableList = new ArrayList<GroupTable>();
	private ArrayList<MemberTable> memberTableList;
	private ArrayList<CourseTable> courseTableList;
	private ArrayList<ProcessTable> processTableList;
	private ArrayList<ScheduleTable> scheduleTableList;
	private ArrayList<TrackTable> trackTableList;
	private ArrayList<ContactTable> contactTableList;
	private ArrayList<ContactToTable> contactToTableList;
	/**
	 * allCourse holds one Hashtable per courseSet, keyed courseTable and processTable.
	 * allGroupData holds one Hashtable per group, shaped by whichever of getHttpXmlForPakage or
	 * getHttpXmlForAllData filled it last. allContactList holds one Hashtable per contact, keyed
	 * contactHeader and contactTo.
	 */
	private ArrayList<Object> allCourse;
	private ArrayList<Object> allGroupData;
	private ArrayList<Object> allContactList;
	/**
	 * Holds the text of the most recent groupNm inside a groupHeader. getTrackTableData stamps it
	 * on each track. It carries over between groups and between calls until another header
	 * replaces it, and it is null before any header is read.
	 */
	private String mGroupName = null;
	/**
	 * Both are replaced with fresh empty objects at the start of each getDeviceData call. They are
	 * then overwritten only if the response contains groupdev or attest.
	 */
	private DeviceData deviceDataObj;
	private AttestData attestDataObj;

	
	
	/**
	 * Stores the two strings exactly as given, with no parsing or range check.
	 */
	public void setLocation(String strLatitude,String strlongitude){
		localLatitude = strLatitude;
		localLongitude = strlongitude;
	}
	
	/*
	 * read XML by pull
	 * */
	public void readXML(String strPath)throws IOException{
		// Only logs text nodes. A file that cannot be opened makes the FileInputStream constructor
		// throw to the caller. Errors after that are caught and printed, and the file is closed.
		InputStream inStream;
		inStream = new FileInputStream(strPath);
		XmlPullParser pullParser = Xml.newPullParser();
		try{
			pullParser.setInput(inStream, "UTF-8");
			// The parser starts on START_DOCUMENT, and each next() at the bottom of the loop moves
			// one event forward until END_DOCUMENT stops it.
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {// 如果不是文件尾部就继续循环
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					pullParser.getName();
					for (int i = 0; i < pullParser.getAttributeCount(); i++) {
					}
					break;
				case XmlPullParser.TEXT:
					Log.v("name  : --", pullParser.getText());
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = pullParser.next();// 回到循环起点，去得到新的type值
			}
			inStream.close();
		}catch(Exception e){
			e.printStackTrace();
			inStream.close();
		}
	}
	
	/*
	 * create one XML by pull.
	 * */
	public void writeXML(String strPath){
		// XML Serializer
		XmlSerializer xmlSerializer = Xml.newSerializer();
		// Kept null until the stream opens, so the catch block closes it only when it was actually
		// created.
		OutputStream file = null;
		try{
			file = new FileOutputStream(strPath);
			xmlSerializer.setOutput(file, "UTF-8");  
			// Declares UTF-8 with standalone set to true, matching the encoding given to setOutput
			// just above.
			xmlSerializer.startDocument("UTF-8", true);  
			// Writes a fixed document: a root ITpart with id 1 holding a person and a manager,
			// each with id 1 and name and age children. strPath is the only input.
			xmlSerializer.startTag("", "ITpart"); 
			xmlSerializer.attribute("", "id", "1");
			xmlSerializer.startTag("","person"); 
			xmlSerializer.attribute("", "id", "1");
			xmlSerializer.startTag("", "name");
			xmlSerializer.text("alice");
			xmlSerializer.endTag("", "name");
			xmlSerializer.startTag("", "age");
			xmlSerializer.text("29");
			xmlSerializer.endTag("", "age");
			xmlSerializer.endTag("", "person"); 
			xmlSerializer.startTag("","manager"); 
			xmlSerializer.attribute("", "id", "1");
			xmlSerializer.startTag("", "name");
			xmlSerializer.text("bob");
			xmlSerializer.endTag("", "name");
			xmlSerializer.startTag("", "age");
			xmlSerializer.text("36");
			xmlSerializer.endTag("", "age");
			xmlSerializer.endTag("", "manager"); 
			xmlSerializer.endTag("", "ITpart");
			xmlSerializer.endDocument();
			// flush pushes buffered serializer output into the file stream before close. Close is
			// not in a finally block, so it runs either on this path or in the catch.
			xmlSerializer.flush();
			file.close();
		}catch(Exception e){
			e.printStackTrace();
			if (file != null)
				try { file.close(); } catch (IOException e2) { }
		}
	}
	
	public void loadXML(String uri)throws URISyntaxException{
		String strAttributeName;
		String strAttributeValue;
		// Uses a default client with no timeouts set, unlike the later methods that pass 3000 ms
		// limits.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet();
		try{
			 // A malformed uri throws URISyntaxException here. No catch below handles it, so it
			 // reaches the caller through the throws clause.
			 httpRequest.setURI(new URI(uri)); 
			 HttpResponse httpResponse = httpClient.execute(httpRequest);
		     InputStream is = httpResponse.getEntity().getContent();
		     XmlPullParser pullParser = Xml.newPullParser();
		     pullParser.setInput(is, "UTF-8");
		     // Only logs each event: document start, text, start tags with every attribute name
		     // and value, and end tags. Nothing is stored in fields.
		     int eventType = pullParser.getEventType();
		     while (eventType != XmlPullParser.END_DOCUMENT) {
		    	 if(eventType == XmlPullParser.START_DOCUMENT) {
		    		 Log.d("XML:DOC","START");
		    		 
		    	 }else if (eventType == XmlPullParser.TEXT){
		    		 Log.d("XML:TEXT",pullParser.getText());
		    		 
		    	 }else if( eventType == XmlPullParser.START_TAG ){
		    		 Log.d("XML:ELEM","START");
		    		 Log.d("XML:ELEM_NAME",pullParser.getName());
		    		 for(int idx=0;idx < pullParser.getAttributeCount() ; idx++){
		    			strAttributeName = pullParser.getAttributeName(idx);
		    			strAttributeValue = pullParser.getAttributeValue(idx);
		    			Log.d("XML:ELEM_ATTR",strAttributeName+" = "+strAttributeValue); 
		    		 }
		    	 }else if( eventType == XmlPullParser.END_TAG) {
		    		 Log.d("XML:ELEM","END");
		    		 Log.d("XML:ELEM_END_NAME",pullParser.getName());
		    	 }
		    	 if(eventType == XmlPullParser.END_DOCUMENT){
		    		 Log.d("XML:DOC","END");
		    	 }
		    	eventType = pullParser.next();
		    }
		}catch (Resources.NotFoundException e) {
			Log.e("XML", e.getClass().getName() + ": "+ e.getMessage() );
		} catch (XmlPullParserException e) {
			Log.d("XML", e.getClass().getName() + ": "+ e.getMessage() );
			StackTraceElement[] stack = e.getStackTrace();
			for(StackTraceElement s : stack){
				Log.d("TRACE", s.toString() );				
			}
		} catch (IOException e) {
			Log.d("XML", e.getClass().getName() + ": "+ e.getMessage() );
		}

	}
	
	/*
	 * Xml http url analysis
	 * */
	public void getHttpXml(String uri){
		String tag;
		// Every row list is replaced with a new empty one, so the fields stop holding the previous
		// call's rows. Lists handed out earlier still belong to whoever holds them.
		groupTableList = new ArrayList<GroupTable>();
		memberTableList = new ArrayList<MemberTable>();
		courseTableList = new ArrayList<CourseTable>();
		processTableList = new ArrayList<ProcessTable>();
		scheduleTableList = new ArrayList<ScheduleTable>();
		trackTableList = new ArrayList<TrackTable>();
		contactTableList = new ArrayList<ContactTable>();
		contactToTableList = new ArrayList<ContactToTable>();
		// Default client with no connection or read timeout, so a silent server can block this
		// call.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet();
		try {
			httpRequest.setURI(new URI(uri));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			InputStream is = httpResponse.getEntity().getContent();
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(is, "UTF-8");
			int eventType = pullParser.getEventType();
			// Rows collected here are flat: each list holds every element of its kind in document
			// order, with no link back to the enclosing group.
			while (eventType != XmlPullParser.END_DOCUMENT) {// if document not end tag then loop.
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = pullParser.getName();
					Log.v("tag", tag);
					if ("group".endsWith(tag)) {
						// Each branch hands the parser to a helper that consumes events through
						// that element's closing tag and returns the filled row.
						groupTableList.add(getGroupTableData(pullParser));
					} else if ("member".endsWith(tag)) {
						memberTableList.add(getMemberTableData(pullParser));

					} else if ("course".endsWith(tag)) {
						courseTableList.add(getCourseTableData(pullParser));

					} else if ("process".endsWith(tag)) {
						processTableList.add(getProcessTableData(pullParser));

					} else if ("schedule".endsWith(tag)) {
						scheduleTableList.add(getScheduleTableData(pullParser));

					} else if ("track".endsWith(tag)) {
						trackTableList.add(getTrackTableData(pullParser));

					} else if ("contact".endsWith(tag)) {
						contactTableList.add(getContactTableData(pullParser));

					} else if ("contactto".endsWith(tag)) {
						contactToTableList.add(getContactToTableData(pullParser));

					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				// This next() also steps past the closing tag on which a helper stopped.
				eventType = pullParser.next();
			}

		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}

	}
	
	/*
	 * get xml data for program.
	 * */
	public boolean getHttpXmlForPakage(String uri){
		// Reset on every call. Each group element adds one Hashtable built by getGroupData.
		allGroupData = new ArrayList<Object>();
		String tag;
		boolean done = false;// if end tag <group> end. circulation end.
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet();
		try {
			httpRequest.setURI(new URI(uri));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			InputStream is = httpResponse.getEntity().getContent();
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(is, "UTF-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {// if document not end tag then loop.
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:// tag分析
					tag = pullParser.getName();
					Log.v("tag---out", tag);
					if ("group".equals(tag)) {
						// getGroupData returns on the group's own closing tag, and the next()
						// below moves past it. As a result, this loop never sees that group's end
						// tag.
						allGroupData.add(getGroupData(pullParser));
						
					}
					break;
				case XmlPullParser.END_TAG:// endtag分析
					tag = pullParser.getName();
					Log.v("END_TAG---out", tag);
					if("group".equals(tag)) {
						// A group end tag that reaches this loop stops parsing early, and the
						// method still returns true.
						done = true;
					}
					break;
				}
				Log.v("done",String.valueOf(done));
				if(done) {
					break;
				}
				eventType = pullParser.next();
			}
			Log.v("getHttpXmlForPakage---over", "over");
			// Reached once the loop ends, either at END_DOCUMENT or through done. False means a
			// URI, HTTP, I/O or parse error was caught and printed.
			return true;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/*
	 * get xml Data by one group.
	 * */
   private Hashtable<String, Serializable> getGroupData(XmlPullParser pullParser)throws XmlPullParserException, IOException {
	    String tag;
	    Hashtable<String,Serializable> hashMap = new Hashtable<String, Serializable>();
	    // Reassigns the shared row lists so this group's rows start empty. The map below stores
	    // these same list objects, so the next group's reassignment leaves them intact. clearObj,
	    // however, would empty the last group's lists through the fields.
	    groupTableList = new ArrayList<GroupTable>();
		memberTableList = new ArrayList<MemberTable>();
		courseTableList = new ArrayList<CourseTable>();
		processTableList = new ArrayList<ProcessTable>();
		scheduleTableList = new ArrayList<ScheduleTable>();
		trackTableList = new ArrayList<TrackTable>();
		contactTableList = new ArrayList<ContactTable>();
		contactToTableList = new ArrayList<ContactToTable>();
		boolean done = false;// if end tag </group> end. circulation end.
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {// if document not end tag then loop.
			switch (eventType) {
			case XmlPullParser.START_TAG:// start tag analysis.
				tag = pullParser.getName();
				if ("groupHeader".endsWith(tag)) {
					// The header helper also records the group name in mGroupName for any tracks
					// that follow.
					groupTableList.add(getGroupTableDataForHeader(pullParser));
				} else if ("member".endsWith(tag)) {
					memberTableList.add(getMemberTableData(pullParser));

				} else if ("course".endsWith(tag)) {
					courseTableList.add(getCourseTableData(pullParser));

				} else if ("process".endsWith(tag)) {
					processTableList.add(getProcessTableData(pullParser));

				} else if ("schedule".endsWith(tag)) {
					scheduleTableList.add(getScheduleTableData(pullParser));

				} else if ("track".endsWith(tag)) {
					trackTableList.add(getTrackTableData(pullParser));

				} else if ("contact".endsWith(tag)) {
					contactTableList.add(getContactTableData(pullParser));

				} else if ("contactto".endsWith(tag)) {
					contactToTableList.add(getContactToTableData(pullParser));

				}
				break;
			case XmlPullParser.END_TAG:// end tag analysis.
				tag = pullParser.getName();
				// Stops on this group's closing tag without calling next(), leaving the parser
				// there for the caller to advance.
				if("group".equals(tag)) {
					done = true;
				}
				break;
			}
			if(done) {
				break;
			}
			eventType = pullParser.next();
		}
		// Only six keys are stored. Contact and contactto rows found in the group remain only in
		// the contactTableList and contactToTableList fields. Hashtable rejects null values, which
		// the freshly created lists never are.
		hashMap.put("groupTable", groupTableList);
		hashMap.put("memberTable", memberTableList);
		hashMap.put("courseTable", courseTableList);
		hashMap.put("processTable", processTableList);
		hashMap.put("scheduleTable", scheduleTableList);
		hashMap.put("trackTable", trackTableList);
		Log.v("over array","over");
		return hashMap;
	}
	
	
	/*
	 * get course xml Data from http.
	 * */
	public void getHttpXmlForCourse(String uri){
	// Reset on every call. Errors are printed, and the entries added before the error remain in
	// allCourse.
	allCourse = new ArrayList<Object>();
	String tag;
	HttpClient httpClient = new DefaultHttpClient();
	HttpGet httpRequest = new HttpGet();
	try {
		httpRequest.setURI(new URI(uri));
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		InputStream is = httpResponse.getEntity().getContent();
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(is, "UTF-8");
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {// if document not end tag then loop.
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:// start tag analysis.
				tag = pullParser.getName();
				if ("courseSet".equals(tag)) {
					// Each courseSet adds a Hashtable holding a courseTable list and a
					// processTable list.
					allCourse.add(getCourseGroupData(pullParser));

				}
				break;
			}
			eventType = pullParser.next();
		}
		Log.v("getHttpXmlForCourse---over", "over");
	} catch (URISyntaxException e) {
		e.printStackTrace();
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (XmlPullParserException e) {
		e.printStackTrace();
	}

}
	
	/*
	 * get xml Data by one course.
	 * */
    private Hashtable<String, Serializable> getCourseGroupData(XmlPullParser pullParser)throws XmlPullParserException, IOException {
	    String tag;
	    Hashtable<String,Serializable> hashMap = new Hashtable<String, Serializable>();
		// Replaces the course and process field lists, so after the call they point to the last
		// courseSet's rows. The method stops on the courseSet end tag and leaves the parser there.
		courseTableList = new ArrayList<CourseTable>();
		processTableList = new ArrayList<ProcessTable>();
		boolean done = false;// if end tag </courseSet> end. circulation end.
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {// if document not end tag then loop.
			switch (eventType) {
			case XmlPullParser.START_TAG:// start tag analysis.
				tag = pullParser.getName();
				if ("courseHeader".endsWith(tag)) {
					courseTableList.add(getCourseTableDataForHeader(pullParser));
				} else if ("process".endsWith(tag)) {
					processTableList.add(getProcessTableData(pullParser));

				}
				break;
			case XmlPullParser.END_TAG:// end tag analysis.
				tag = pullParser.getName();
				if("courseSet".equals(tag)) {
					done = true;
				}
				break;
			}
			if(done) {
				break;
			}
			eventType = pullParser.next();
		}
		hashMap.put("courseTable", courseTableList);
		hashMap.put("processTable", processTableList);
		Log.v("over array","over");
		return hashMap;
	}
    /*
     * get course data when get group data by one group.
     * */
   private Hashtable<String, Serializable> getCourseProcessData(XmlPullParser pullParser)throws XmlPullParserException, IOException {
	    String tag;
	    Hashtable<String,Serializable> hashMap = new Hashtable<String, Serializable>();
		// Performs the same steps as getCourseGroupData but replaces only the course and process
		// field lists. That is why getAllGroupData can still store groupTableList and
		// memberTableList after calling this for each courseSet.
		courseTableList = new ArrayList<CourseTable>();
		processTableList = new ArrayList<ProcessTable>();
		boolean done = false;// if end tag </courseSet> end. circulation end.
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {// if document not end tag then loop.
			switch (eventType) {
			case XmlPullParser.START_TAG:// start tag analysis.
				tag = pullParser.getName();
				if ("courseHeader".endsWith(tag)) {
					courseTableList.add(getCourseTableDataForHeader(pullParser));
				} else if ("process".endsWith(tag)) {
					processTableList.add(getProcessTableData(pullParser));

				}
				break;
			case XmlPullParser.END_TAG:// end tag analysis.
				tag = pullParser.getName();
				if("courseSet".equals(tag)) {
					done = true;
				}
				break;
			}
			if(done) {
				break;
			}
			eventType = pullParser.next();
		}
		hashMap.put("courseTable", courseTableList);
		hashMap.put("processTable", processTableList);
		return hashMap;
	}
	
	
	/*
	 * get device data.
	 * */
	public boolean getDeviceData(String uri){
		String tag;
		// Reset before the request, so a failed or empty response leaves blank objects rather than
		// those from an earlier call.
		deviceDataObj = new DeviceData();
		attestDataObj = new AttestData(); 
		HttpGet httpRequest = new HttpGet();
		try {
			httpRequest.setURI(new URI(uri));
			// Connection and socket read timeouts are both 3000 ms. A timeout surfaces as an
			// IOException, and the method returns false.
			HttpParams httpParms = new BasicHttpParams();
			httpParms.setIntParameter(AllClientPNames.CONNECTION_TIMEOUT, 3000);
			httpParms.setIntParameter(AllClientPNames.SO_TIMEOUT, 3000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParms);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			InputStream is = httpResponse.getEntity().getContent();
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(is, "UTF-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// start document.

					break;
				case XmlPullParser.START_TAG:// start tag
					tag = pullParser.getName();
					if ("groupdev".equals(tag)) {
						deviceDataObj = getDeviceXMLData(pullParser);

					}else if("attest".equals(tag)){
						attestDataObj = getAttestDataObj(pullParser);
					}
						
					break;
				case XmlPullParser.END_TAG:// end tag

					break;
				}
				eventType = pullParser.next();
			}
			// Returns true once the whole document is parsed, even if neither groupdev nor attest
			// appeared.
			return true;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/*
	 * check user when login.
	 * */
	public boolean getCheckUser(String uri){
		// Starts empty, so a response with no result element gives false.
		String strResult = "";
		HttpGet httpRequest = new HttpGet();
		try {
			httpRequest.setURI(new URI(uri));
			HttpParams httpParms = new BasicHttpParams();
			httpParms.setIntParameter(AllClientPNames.CONNECTION_TIMEOUT, 3000);
			// Uses the same 3000 ms connect and read limits as getDeviceData. A timeout lands in
			// the IOException branch and sets the error flag.
			httpParms.setIntParameter(AllClientPNames.SO_TIMEOUT, 3000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParms);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			InputStream is = httpResponse.getEntity().getContent();
			XmlPullParser pullParser = Xml.newPullParser();
			pullParser.setInput(is, "UTF-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					String tag = pullParser.getName();
					if ("result".equals(tag)) {
						// nextText returns the element's text. If several result elements occur,
						// the last one read wins.
						strResult = pullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:

					break;
				}
				eventType = pullParser.next();
			}
			// Cleared whenever the request and parse complete, whatever the result value. Each
			// catch below sets it instead.
			GlobleVariableClass.serverErrorFlag = false;
			// Exact, case-sensitive comparison: OK gives true, while ok, OK padded with spaces, or
			// an empty element gives false.
			return strResult.equals("OK") == true;
		} catch (URISyntaxException e) {
			e.printStackTrace();
			GlobleVariableClass.serverErrorFlag = true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			GlobleVariableClass.serverErrorFlag = true;
		} catch (IOException e) {
			e.printStackTrace();
			GlobleVariableClass.serverErrorFlag = true;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			GlobleVariableClass.serverErrorFlag = true;
		}
		return false;
	}
	
	/*
	 * get all tracks from group members.
	 * */
	public ArrayList<TrackTable> getGroupMemberTracks(String uri){
		String tag;
		// Also returned from the catch path, so after an error callers get the tracks read so far,
		// without group names.
		ArrayList<TrackTable> tracklist = new ArrayList<TrackTable>();
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet();
		Log.v("getGroupMemberTracks  -- url   ",uri);
		try {
		 httpRequest.setURI(new URI(uri)); 
		 HttpResponse httpResponse = httpClient.execute(httpRequest);
		 InputStream is = httpResponse.getEntity().getContent();
		 XmlPullParser pullParser = Xml.newPullParser(); 
		 pullParser.setInput(is, "UTF-8");
		 int eventType = pullParser.getEventType();
		 while (eventType != XmlPullParser.END_DOCUMENT) {
			 switch (eventType) {
			 case XmlPullParser.START_DOCUMENT:

			 break;
			 case XmlPullParser.START_TAG:
				 tag = pullParser.getName();
				 if("track".equals(tag)){
					 // These tracks get an icon chosen from their comment text but no group name.
					 // getGroupNameForTrack fills the name in after the loop.
					 tracklist.add(getTrackTableDataWithOutGroupName(pullParser));
				 }
				 break;
			 case XmlPullParser.END_TAG:

				 break;
			 }
			 eventType = pullParser.next();
		 }
		 // The lookup walks the scheduleTrackList entries of allGroupData, so getHttpXmlForAllData
		 // must have filled it.
		 tracklist = getGroupNameForTrack(tracklist);
		 return tracklist;
		} catch (URISyntaxException e) {
		   e.printStackTrace();
		} catch (ClientProtocolException e) {
		   e.printStackTrace();
		} catch (IOException e) {
		   e.printStackTrace();
		} catch (XmlPullParserException e) {
		   e.printStackTrace();
		}
		return tracklist;
	}
	
	/*
	 * put one data from Server.
	 * 
	 * */
	public ArrayList<Object> putTrackForReport(String uri){
		String tag;
		// On success this list has exactly two elements: index 0 is the track list, and index 1 is
		// the list of contact Hashtables from getContactGroupData.
		ArrayList<Object> result = new ArrayList<Object>();
		ArrayList<TrackTable> tracklist = new ArrayList<TrackTable>();
		ArrayList<Object> contactList = new ArrayList<Object>();
		HttpGet httpRequest = new HttpGet();
		Log.v("putTrackForReport  -- url   ",uri);
		// Stays null, so every caught error makes the method return null rather than a partial
		// result.
		ArrayList<Object> resultList = null;
		try {
		 httpRequest.setURI(new URI(uri)); 
		 HttpParams httpParms = new BasicHttpParams();//params
		 httpParms.setIntParameter(AllClientPNames.CONNECTION_TIMEOUT, 3000);
		 httpParms.setIntParameter(AllClientPNames.SO_TIMEOUT, 3000);
		 DefaultHttpClient httpClient = new DefaultHttpClient(httpParms);
		 HttpResponse httpResponse = httpClient.execute(httpRequest);
		 InputStream is = httpResponse.getEntity().getContent();
		 XmlPullParser pullParser = Xml.newPullParser(); 
		 pullParser.setInput(is, "UTF-8");
		 int eventType = pullParser.getEventType();
		 while (eventType != XmlPullParser.END_DOCUMENT) {
			 switch (eventType) {
			 case XmlPullParser.START_DOCUMENT:

			 break;
			 case XmlPullParser.START_TAG:
				 tag = pullParser.getName();
				 if("track".equals(tag)){
					 tracklist.add(getTrackTableDataWithOutGroupName(pullParser));
				 }else if("contact".equals(tag)){
					 // Each contact yields a Hashtable keyed contactHeader and contactTo.
					 // getContactGroupData also replaces the contactToTableList field.
					 contactList.add(getContactGroupData(pullParser));
				 }
				 
				 break;
			 case XmlPullParser.END_TAG:

				 break;
			 }
			 eventType = pullParser.next();
		 }
		 // Group names come from allGroupData, so getHttpXmlForAllData must have run first.
		 tracklist = getGroupNameForTrack(tracklist);
		 Log.d("tracklist size     111  ", String.valueOf(tracklist.size()));
		 Log.d("contactList size    222   ", String.valueOf(contactList.size()));
		 result.add(tracklist);
		 result.add(contactList);
		 GlobleVariableClass.serverErrorFlag = false;
		 return result;
		} catch (URISyntaxException e) {
		   e.printStackTrace();
		   GlobleVariableClass.serverErrorFlag = true;
		} catch (ClientProtocolException e) {
		   e.printStackTrace();
		   GlobleVariableClass.serverErrorFlag = true;
		} catch (IOException e) {
		   e.printStackTrace();
		   GlobleVariableClass.serverErrorFlag = true;
		} catch (XmlPullParserException e) {
		   e.printStackTrace();
		}
		 return resultList;
	}
	/*
	 * get group name by group no.
	 * */
	public String getGroupNamebyGroupNo(int groupNo){
		// Returns the name from the first group whose header groupNo equals the decimal text of
		// groupNo, or an empty string when none does. Matching is on text, so 12 matches a groupNo
		// of 12 but not one of 012. Each group Hashtable must hold a non-empty groupTable list.
		String group_nm = "";
		for(int i =0;i<getAllGroupData().size();i++) {
			@SuppressWarnings("unchecked")
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)((Hashtable<String,Serializable>)getAllGroupData().get(i)).get("groupTable");
			if(groupList.get(0).getGroup_no().equals(String.valueOf(groupNo))){
				group_nm = groupList.get(0).getGroup_nm();
				break;
			}
		}
		return group_nm;
	}
	/*
	 * get course name by course no.
	 * */
	public String getCourseNamebyCrouseNo(String CourseNo) {
		@SuppressWarnings("unchecked")
		ArrayList<Object> objList = new ArrayList<Object>();
		// Walks every group's courseProcessList in order. It returns the course name from the
		// first entry whose first courseTable row has this course number, or an empty string when
		// none matches. It needs the shape built by getHttpXmlForAllData.
		for(int i =0;i<getAllGroupData().size();i++) {
		    objList = (ArrayList<Object>) ((Hashtable<String,Serializable>)getAllGroupData().get(i)).get("courseProcessList");
		    for(int j =0;j<objList.size();j++){
		    	ArrayList<CourseTable> courseTable = (ArrayList<CourseTable>)((Hashtable<String,Serializable>)objList.get(j)).get("courseTable");
		    	if(courseTable.get(0).getCourse_no().equals(CourseNo)){
		    		return courseTable.get(0).getCourse_nm();
		    	}
		    }
		}
		return "";
	}

	
	
	/*
	 * get group name from whole datas by tracks
	 * 
	 * */
	@SuppressWarnings("unchecked")
	public ArrayList<TrackTable> getGroupNameForTrack(ArrayList<TrackTable> trackList){
		// For each group, each scheduleSet and each schedule header, every track whose schedule
		// number equals the header's gets that group's name. The tracks are changed in place and
		// the same list is returned. Example: with group A holding schedule 5, tracks numbered 5
		// and 7 give only the track numbered 5 A's name. A later group with the same schedule
		// number overwrites that name.
		for(int i =0;i<getAllGroupData().size();i++) {
			Hashtable<String,Serializable> oneRowData = (Hashtable<String,Serializable>)getAllGroupData().get(i);
			ArrayList<GroupTable> groupList = (ArrayList<GroupTable>)oneRowData.get("groupTable");
			// This key exists only in Hashtables built by getAllGroupData. A map from getGroupData
			// has no such key, and the size call on the result then fails.
			ArrayList<Object> scheduleTrackList = (ArrayList<Object>)oneRowData.get("scheduleTrackList");
			for(int j =0;j<scheduleTrackList.size();j++){
				ArrayList<ScheduleTable> scheduleList = (ArrayList<ScheduleTable>)((Hashtable<String,Serializable>)scheduleTrackList.get(j)).get("scheduleTable");
                for(ScheduleTable obj : scheduleList){
                	for(TrackTable objForTrac : trackList){
                		if(obj.getSchedule_no().equals(objForTrac.getSchedule_no())){
                			objForTrac.setGroupName(groupList.get(0).getGroup_nm());
        				 }
                	}
                }
			}
		}
		return trackList;
	}
	
	
	
	
	
	/*
	 * get xml Data from http for all of group&contact.by mainfragment
	 * */
	public boolean getHttpXmlForAllData(String uri){
		String tag;
		// Discards the previous group and contact lists before the new request.
		if(allGroupData != null){
			allGroupData.clear();
			allGroupData = null;
		}
		
		if(allContactList != null){
			allContactList.clear();
			allContactList = null;
		}
		// clearObj empties the field lists in place. Those may be the same objects stored in maps
		// handed out by an earlier call, so those maps are emptied too.
		this.clearObj();//Clean obj.
		allGroupData = new ArrayList<Object>();
		allContactList = new ArrayList<Object>();
		HttpGet httpRequest = new HttpGet();
		
		try {
			
			httpRequest.setURI(new URI(uri));
			Log.v("url:  ",uri);
			HttpParams httpParms = new BasicHttpParams();
			// Both connect and read limits are 3000 ms. A timeout lands in the IOException branch,
			// and the method returns false.
			httpParms.setIntParameter(AllClientPNames.CONNECTION_TIMEOUT, 3000);
			httpParms.setIntParameter(AllClientPNames.SO_TIMEOUT, 3000);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParms);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			InputStream is = httpResponse.getEntity().getContent();
			XmlPullParser pullParser = Xml.newPullParser(); 
			pullParser.setInput(is, "UTF-8");
			int eventType = pullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// start document
					break;
				case XmlPullParser.START_TAG:// start tag
					tag = pullParser.getName();
					if ("group".equals(tag)) {
						// Each group becomes one Hashtable keyed groupTable, memberTable,
						// courseProcessList and scheduleTrackList.
						allGroupData.add(getAllGroupData(pullParser));
				    }else if("contact".equals(tag)){
				    	// Each contact reached outside a group becomes a Hashtable keyed
				    	// contactHeader and contactTo. Contacts inside a group are consumed by
				    	// getAllGroupData and never get here.
				    	allContactList.add(getContactGroupData(pullParser));
				    }
					break;
				case XmlPullParser.END_TAG:// end tag
					break;
				}
				eventType = pullParser.next();
			}
			Log.v("groupTableList  size  ", String.valueOf(groupTableList.size()));
			// Returns true after a complete parse. After a caught error it returns false, and the
			// lists keep the entries added before the error.
			return true;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/*
	 * one set for urgent contact list.
	 * */
	public ArrayList<ContactTable> urgentContactPut(String url){
		
		String tag;
		HttpGet httpRequest = new HttpGet();
		 // Each contact in the response becomes one ContactTable row.
		 ArrayList<ContactTable> contactList = new ArrayList<ContactTable>();
		ArrayList<ContactTable> resultList = null;
	    try {
	        httpRequest.setURI(new URI(url)); 
	        HttpParams httpParms = new BasicHttpParams();
	        httpParms.setIntParameter(AllClientPNames.CONNECTION_TIMEOUT, 3000);
	        httpParms.setIntParameter(AllClientPNames.SO_TIMEOUT, 3000);
	        DefaultHttpClient httpClient = new DefaultHttpClient(httpParms);
	        HttpResponse httpResponse = httpClient.execute(httpRequest);
	        InputStream is = httpResponse.getEntity().getContent();
	        XmlPullParser pullParser = Xml.newPullParser(); 
	        pullParser.setInput(is, "UTF-8");
	        int eventType = pullParser.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:

	                break;
	            case XmlPullParser.START_TAG:
	                tag = pullParser.getName();
	                if("contact".equals(tag)){
	                	contactList.add(getContactTableData(pullParser));

	                }
	                break;
	            case XmlPullParser.END_TAG:

	                break;
	            }
	            eventType = pullParser.next();
	        }
	        return contactList;
	       } catch (URISyntaxException e) {
	           e.printStackTrace();
	           GlobleVariableClass.serverErrorFlag = true;
	       } catch (ClientProtocolException e) {
	           e.printStackTrace();
	           GlobleVariableClass.serverErrorFlag = true;
	       } catch (IOException e) {
	           e.printStackTrace();
	           GlobleVariableClass.serverErrorFlag = true;
	       } catch (XmlPullParserException e) {
	           e.printStackTrace();
	       }
	    // Returns null after any caught error. URI, HTTP and I/O errors also set serverErrorFlag.
	    return resultList;
	
	}
	
	/*
	 * get xml Data by one group.
	 * */
   private Hashtable<String, Serializable> getAllGroupData(XmlPullParser pullParser)throws XmlPullParserException, IOException {
	    String tag;
	    // Collects one group: its header row, its member rows, one courseProcessList entry per
	    // courseSet and one scheduleTrackList entry per scheduleSet.
	    Hashtable<String,Serializable> hashMap = new Hashtable<String, Serializable>();
	    ArrayList<Object> courseProcessList = new ArrayList<Object>();
	    ArrayList<Object> scheduleTrackList = new ArrayList<Object>();
	    // Creates fresh field lists for this group. The nested helpers replace the course,
	    // schedule and track lists again, so only groupTableList and memberTableList are stored
	    // from this method.
	    groupTableList = new ArrayList<GroupTable>();
		memberTableList = new ArrayList<MemberTable>();
		courseTableList = new ArrayList<CourseTable>();
		scheduleTableList = new ArrayList<ScheduleTable>();
		trackTableList = new ArrayList<TrackTable>();
		boolean done = false;// if end tag </group> end. circulation end.
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {// if document not end tag then loop.
			switch (eventType) {
			case XmlPullParser.START_TAG:// start tag analysis.
				tag = pullParser.getName();
				if ("groupHeader".equals(tag)) {
					 groupTableList.add(getGroupTableDataForHeader(pullParser));
				} else if ("member".equals(tag)) {
					memberTableList.add(getMemberTableData(pullParser));

				}
				else if ("courseSet".equals(tag)) {
					courseProcessList.add(getCourseProcessData(pullParser));
				}else if("scheduleSet".equals(tag)){
					// Tracks inside this scheduleSet copy mGroupName, so they get this group's
					// name only if its groupHeader came earlier in the document.
					scheduleTrackList.add(getScheduleGroupData(pullParser));
				}
				break;
			case XmlPullParser.END_TAG:// end tag analysis.
				tag = pullParser.getName();
				if("group".equals(tag)) {
					// Stops on this group's end tag without advancing. getHttpXmlForAllData's
					// next() then moves past it.
					done = true;
				}
				break;
			}
			if(done) {
				break;
			}
			eventType = pullParser.next();
		}
		
		// A group without a header stores an empty groupTable list. The lookup methods then throw
		// on get(0) for that group.
		hashMap.put("groupTable", groupTableList);
		hashMap.put("memberTable", memberTableList);
		hashMap.put("courseProcessList", courseProcessList);
		hashMap.put("scheduleTrackList", scheduleTrackList);
		return hashMap;
	}
	
    /*
     * get All member and each location by course date;
     * */
   public ArrayList<Hashtable<String, Serializable>> getGroupMemberLastTrackPosition(ArrayList<Object> allData,String strDate){
	   // Writes each group's last known position into its header row. It finds the group's course
	   // whose course_date starts with strDate, then the scheduleSet for that course, and copies
	   // latitude, longitude and a time slice from that set's last track. The changes land in the
	   // GroupTable objects inside allGroupData. Returns null when allData is null or empty.
	   ArrayList<Hashtable<String, Serializable>> result = new ArrayList<Hashtable<String, Serializable>>();
	   if(allData == null || allData.size() == 0){
		   return null;
	   }
	   for(int i =0; i<allData.size();i++){
		   Hashtable<String, Serializable> memberData = new Hashtable<String, Serializable>(); 
		   String courseNo = "";
		   boolean courseFlag = false;
		   @SuppressWarnings("unchecked")
		   Hashtable<String,Serializable> sumHash = (Hashtable<String,Serializable>)allGroupData.get(i);
		   @SuppressWarnings("unchecked")
		   //one row's group public data.
		   ArrayList<GroupTable> gpTabList = (ArrayList<GroupTable>) sumHash.get("groupTable"); 
		   @SuppressWarnings("unchecked")
		   ArrayList<Object> courseProcessList = (ArrayList<Object>) sumHash.get("courseProcessList");
          //get course no by course date.
		   for(int j=0;j<courseProcessList.size();j++){
		      Hashtable<String,Serializable> courseHash = (Hashtable<String,Serializable>)courseProcessList.get(j);
		      @SuppressWarnings("unchecked")
		      ArrayList<CourseTable> courseTableList = (ArrayList<CourseTable>)courseHash.get("courseTable");
		      // Compares the trimmed strDate with the first ten characters of course_date,
		      // trimmed. A course_date shorter than ten characters throws
		      // StringIndexOutOfBoundsException.
		      if(strDate.trim().equals(courseTableList.get(0).getCourse_date().substring(0,10).trim())){
		    	  courseNo = courseTableList.get(0).getCourse_no();
		    	  courseFlag = true;
		    	  break;
		      }
		   }
		   if(courseFlag){
			   @SuppressWarnings("unchecked")
			   ArrayList<Object> scheduleTrackList = (ArrayList<Object>) sumHash.get("scheduleTrackList");
			   for(int j=0;j<scheduleTrackList.size();j++){
				   @SuppressWarnings("unchecked")
				   Hashtable<String,Serializable> trackHash = (Hashtable<String,Serializable>)scheduleTrackList.get(j);
				   @SuppressWarnings("unchecked")
				   ArrayList<ScheduleTable> scheduleList = (ArrayList<ScheduleTable>)trackHash.get("scheduleTable");
				   // A scheduleSet without a header clears this group's position and returns null
				   // at once, so later groups are not processed.
				   if(scheduleList == null || scheduleList.size() == 0){
					   gpTabList.get(0).setLastTrackLatitude("");
					   gpTabList.get(0).setLastTrackLongitude("");
					   return null;
				   }
				   // Only the scheduleSet whose header course number matches the chosen course is
				   // used. If it has no tracks, the position is blanked and the search goes on.
				   if(courseNo.trim().equals(scheduleList.get(0).getCourse_no().trim())){
					   @SuppressWarnings("unchecked")
					   ArrayList<TrackTable> trackList = (ArrayList<TrackTable>)trackHash.get("trackTable");
					   if(trackList !=null && trackList.size() != 0){
						   gpTabList.get(0).setLastTrackLatitude(trackList.get(trackList.size() - 1).getLatitude());
						   gpTabList.get(0).setLastTrackLongitude(trackList.get(trackList.size() - 1).getLongitude());
						   // Takes characters 11 through 15 of track_date. A value shorter than 16
						   // characters throws StringIndexOutOfBoundsException.
						   gpTabList.get(0).setStrTrackDate(trackList.get(trackList.size() - 1).getTrack_date().substring(11, 16));
						   break;
					   }else{
						   gpTabList.get(0).setLastTrackLatitude("");
						   gpTabList.get(0).setLastTrackLongitude("");
					   }
				   }
			   }//schdulList for
		   }//courseFlag if
	   }//one row for
	   return result;
   }
   
   /*
    * get group&member location to map.
    * */
   public ArrayList<Hashtable<String, Serializable>> getGroupMemberPosition(ArrayList<Object> allData,String strDate){
	   ArrayList<Hashtable<String, Serializable>> result = new ArrayList<Hashtable<String, Serializable>>();
	   // Builds one map per group that has a course on strDate and a track for it. Keys are
	   // groupNo, groupNM, courseNo, latitude, longitude, spotDate, track_comm and icon, where
	   // icon is a drawable id written as text. Returns null for null or empty allData.
	   int iconId = R.drawable.g2;
	   boolean judgFlag = false;
	   if(allData == null || allData.size() == 0){
		   return null;
	   }
	   Log.v("111",String.valueOf(allData.size()));
	   for(int i =0; i<allData.size();i++){
		   Hashtable<String, Serializable> memberData = new Hashtable<String, Serializable>(); 
		   String courseNo = "";
		   boolean courseFlag = false;
		   @SuppressWarnings("unchecked")
		   Hashtable<String,Serializable> sumHash = (Hashtable<String,Serializable>)allGroupData.get(i);
		   @SuppressWarnings("unchecked")
		   //one row's group public data.
		   ArrayList<GroupTable> gpTabList = (ArrayList<GroupTable>) sumHash.get("groupTable"); 
		   // Every group needs a header row, because get(0) on an empty groupTable list throws.
		   memberData.put("groupNo", gpTabList.get(0).getGroup_no());
		   memberData.put("groupNM", gpTabList.get(0).getGroup_nm());
		   //get course
		   @SuppressWarnings("unchecked")
		   ArrayList<Object> courseProcessList = (ArrayList<Object>) sumHash.get("courseProcessList");
          //get course no by course date.
		   for(int j=0;j<courseProcessList.size();j++){
		      Hashtable<String,Serializable> courseHash = (Hashtable<String,Serializable>)courseProcessList.get(j);
		      @SuppressWarnings("unchecked")
		      ArrayList<CourseTable> courseTableList = (ArrayList<CourseTable>)courseHash.get("courseTable");
		      // Dates are matched on the first ten characters of course_date. Groups with no
		      // matching course skip everything below and add nothing.
		      if(strDate.trim().equals(courseTableList.get(0).getCourse_date().substring(0,10).trim())){
		    	  courseNo = courseTableList.get(0).getCourse_no();
		    	  courseFlag = true;
		    	  memberData.put("courseNo", courseTableList.get(0).getCourse_no());
		    	  break;
		      }
		   }
		   if(courseFlag){
			   @SuppressWarnings("unchecked")
			   ArrayList<Object> scheduleTrackList = (ArrayList<Object>) sumHash.get("scheduleTrackList");
			   for(int j=0;j<scheduleTrackList.size();j++){
				   @SuppressWarnings("unchecked")
				   Hashtable<String,Serializable> trackHash = (Hashtable<String,Serializable>)scheduleTrackList.get(j);
				   @SuppressWarnings("unchecked")
				   ArrayList<ScheduleTable> scheduleList = (ArrayList<ScheduleTable>)trackHash.get("scheduleTable");
				   // Any scheduleSet lacking a header makes the whole call return null, dropping
				   // the maps already built.
				   if(scheduleList == null || scheduleList.size() == 0){
					   return null;
				   }
				   if(courseNo.trim().equals(scheduleList.get(0).getCourse_no().trim())){
					   @SuppressWarnings("unchecked")
					   ArrayList<TrackTable> trackList = (ArrayList<TrackTable>)trackHash.get("trackTable");
					   // The position comes from the last track, in document order, within the
					   // matching scheduleSet.
					   if(trackList !=null && trackList.size() != 0){
						   memberData.put("latitude", trackList.get(trackList.size() - 1).getLatitude());
						   memberData.put("longitude", trackList.get(trackList.size() - 1).getLongitude());
						   memberData.put("spotDate", trackList.get(trackList.size() - 1).getTrack_date());
						   memberData.put("track_comm", trackList.get(trackList.size() - 1).getTrack_comm());
						   break;
					   }else{
						   // With this flag set, the group is left out of the result. The flag is
						   // reset after each group that had a course.
						   judgFlag = true;//no location
					   }
				   }
			   }//schdulList for
			   
			   if(!judgFlag){
				   // The group equal to GlobleVariableClass.getCurrentGroup(), compared as decimal
				   // text, gets R.drawable.g1 and does not advance the counter.
				   if(gpTabList.get(0).getGroup_no().equals(String.valueOf(GlobleVariableClass.getCurrentGroup()))){
					   memberData.put("icon", String.valueOf(R.drawable.g1));
				   }else{
					   // Other groups take ids in turn, starting at R.drawable.g2 and adding one
					   // per group.
					   memberData.put("icon", String.valueOf(iconId));
					   iconId++;
				   }
				   // The counter is a plain int. Once it exceeds R.drawable.g9 it goes back to
				   // R.drawable.g2, so the next group reuses the first id.
				   if(R.drawable.g9 < iconId){
					   iconId = R.drawable.g2;//past the last group icon, start over.
				   }
				   result.add(memberData);
			   }
			   judgFlag = false;
		   }//coursrFlag if
	   }//one row for
	   return result;
   }
   
   /*
  	 * get contact xml Data.
  	 * */
     public ArrayList<Object> getContactGroupDataForOne(String uri){
  	   // Each contact yields a Hashtable keyed contactHeader and contactTo. Connect and read
  	   // limits are 3000 ms.
  	   ArrayList<Object> contactList = new ArrayList<Object>();
  	 HttpGet httpRequest = new HttpGet();
  	  try {
              httpRequest.setURI(new URI(uri)); 
              HttpParams httpParms = new BasicHttpParams();
              httpParms.setIntParameter(AllClientPNames.CONNECTION_TIMEOUT, 3000);
              httpParms.setIntParameter(AllClientPNames.SO_TIMEOUT, 3000);
              DefaultHttpClient httpClient = new DefaultHttpClient(httpParms);
              HttpResponse httpResponse = httpClient.execute(httpRequest);
              InputStream is = httpResponse.getEntity().getContent();
              XmlPullParser pullParser = Xml.newPullParser(); 
              pullParser.setInput(is, "UTF-8");
              int eventType = pullParser.getEventType();
              while (eventType != XmlPullParser.END_DOCUMENT) {
                  switch (eventType) {
                  case XmlPullParser.START_DOCUMENT:

                      break;
                  case XmlPullParser.START_TAG:
                      String tag = pullParser.getName();
                      if("contact".equals(tag)){
                    	  contactList.add(getContactGroupData(pullParser));

                      }
                      break;
                  case XmlPullParser.END_TAG:

                      break;
                  }
                  eventType = pullParser.next();
              }
              // Success clears serverErrorFlag. Every catch below, parse errors included, sets the
              // flag and makes the method return null.
              GlobleVariableClass.serverErrorFlag = false;
             } catch (URISyntaxException e) {
              contactList = null;
                 e.printStackTrace();
                 GlobleVariableClass.serverErrorFlag = true;
             } catch (ClientProtocolException e) {
              contactList = null;
                 e.printStackTrace();
                 GlobleVariableClass.serverErrorFlag = true;
             } catch (IOException e) {
              contactList = null;
                 e.printStackTrace();
                 GlobleVariableClass.serverErrorFlag = true;
             } catch (XmlPullParserException e) {
              contactList = null;
                 e.printStackTrace();
                 GlobleVariableClass.serverErrorFlag = true;
             }
             return contactList;
     }
   /*
  	 * get xml Data by one contact.
  	 * */
    private Hashtable<String, Serializable> getContactGroupData(XmlPullParser pullParser)throws XmlPullParserException, IOException {
 	    String tag;
 	    // Builds one contact from its header plus one ContactToTable per contactto element.
 	    Hashtable<String,Serializable> hashMapForContact = new Hashtable<String, Serializable>();
 		// Starts as an empty header, so a contact without a contactHeader still stores a non-null
 		// value, which Hashtable requires.
 		ContactTableHeader contactTableHeader = new ContactTableHeader();
 		// The field is replaced for each contact, and the same list is stored under contactTo.
 		// After parsing, the field therefore points to the last contact's recipient list.
 		contactToTableList = new ArrayList<ContactToTable>();
 		boolean done = false;// if end tag </contact> end. circulation end.
 		int eventType = pullParser.getEventType();
 		while (eventType != XmlPullParser.END_DOCUMENT) {// if document not end tag then loop.
 			switch (eventType) {
 			case XmlPullParser.START_TAG:// start tag analysis.
 				tag = pullParser.getName();
 				if ("contactHeader".equals(tag)) {
 					// If a contact holds several headers, the last one read replaces the earlier
 					// ones.
 					contactTableHeader = getContactTableHeaderData(pullParser);
 				} else if ("contactto".equals(tag)) {
 					contactToTableList.add(getContactToTableData(pullParser));
 				}
 				break;
 			case XmlPullParser.END_TAG:// end tag analysis.
 				tag = pullParser.getName();
 				if("contact".equals(tag)) {
 					// Stops on the contact end tag and leaves the parser there for the caller's
 					// next().
 					done = true;
 				}
 				break;
 			}
 			if(done) {
 				break;
 			}
 			eventType = pullParser.next();
 		}
 		
 		hashMapForContact.put("contactHeader", contactTableHeader);
 		hashMapForContact.put("contactTo", contactToTableList);
		return hashMapForContact;
 	}
    
    /*
     * get xml Data by one schedule.
     * */
   private Hashtable<String, Serializable> getScheduleGroupData(XmlPullParser pullParser)throws XmlPullParserException, IOException {
	    String tag;
	    Hashtable<String,Serializable> hashMap = new Hashtable<String, Serializable>();
	    // Replaces the schedule and track field lists. The map stores these objects, so each
	    // scheduleSet keeps its own lists.
	    scheduleTableList = new ArrayList<ScheduleTable>();
		trackTableList = new ArrayList<TrackTable>();
		boolean done = false;// if end tag </scheduleSet> end. circulation end.
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {// if document not end tag then loop.
			switch (eventType) {
			case XmlPullParser.START_TAG:// start tag analysis.
				tag = pullParser.getName();
				if ("scheduleHeader".equals(tag)) {
					// The lookup code reads only index 0 of scheduleTable and treats an empty list
					// as a missing header.
					scheduleTableList.add(getScheduleHeaderData(pullParser));
				} else if ("track".equals(tag)) {
					// Tracks here get their icon and mGroupName from getTrackTableData, so the
					// group's header must have been parsed earlier.
					trackTableList.add(getTrackTableData(pullParser));

				}
				break;
			case XmlPullParser.END_TAG:// end tag analysis.
				tag = pullParser.getName();
				// Stops on the scheduleSet end tag without advancing, leaving the parser for
				// getAllGroupData.
				if("scheduleSet".equals(tag)) {
					done = true;
				}
				break;
			}
			if(done) {
				break;
			}
			eventType = pullParser.next();
		}
		
		hashMap.put("scheduleTable", scheduleTableList);
		hashMap.put("trackTable", trackTableList);
		return hashMap;
	}
   
   /*
    * clear obj
    * */
   public void clearObj(){
	   // Empties each non-null list in place without replacing it. Anyone holding the same list
	   // object, including maps stored in allGroupData or allCourse, sees it emptied.
	   // allContactList is not touched here.
	   if(groupTableList != null){
		   groupTableList.clear(); 
	   }
	   
	   if(memberTableList != null){
		   memberTableList.clear();
	   }
	   
	   if(courseTableList != null){
		   courseTableList.clear();
	   }
	   if(processTableList != null){
		   processTableList.clear();
	   }
	   
	   if(scheduleTableList != null){
		   scheduleTableList.clear();
	   }
	   
	   if(trackTableList != null){
		   trackTableList.clear();
	   }
	   
	   if(contactTableList != null){
		   contactTableList.clear();
	   }
	   
	   if(contactToTableList != null){
		   contactToTableList.clear();
	   }
	   
	   if(allGroupData != null){
		   allGroupData.clear();
	   }
	   
	   if(allCourse != null){
		   allCourse.clear();
	   }
	   
   }
	
	/*
	 * get group table data from xml
	 * */
	private GroupTable getGroupTableData(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Reads a group's fields from any descendant element with a matching name until the group
		// end tag. The loop first sees the group's own start tag, which matches no field.
		GroupTable groupTableObj = new GroupTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG://tag开始
				String tag = pullParser.getName();
				if("groupNo".equals(tag)){
					// nextText reads the element's text and leaves the parser on its end tag. If
					// the element holds child elements it throws, which aborts the whole request
					// in the calling method.
					groupTableObj.setGroup_no(pullParser.nextText());
				}else if("classSbt".equals(tag)){
					groupTableObj.setClass_sbt(pullParser.nextText());
				}else if("groupNm".equals(tag)){
					groupTableObj.setGroup_nm(pullParser.nextText());
				}else if("userNo".equals(tag)){
					groupTableObj.setUser_no(pullParser.nextText());
				}else if("productNo".equals(tag)){
					groupTableObj.setProduct_no(pullParser.nextText());
				}else if("condFlg".equals(tag)){//check condition.
					groupTableObj.setCond_flg(pullParser.nextText());
				}else if("groupType".equals(tag)){

					groupTableObj.setGroupType(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				// Returns without advancing, leaving the parser on the group end tag for the
				// caller.
				if("group".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return groupTableObj;
	}
	
	/*
	 * get group table data from xml for header
	 * */
	private GroupTable getGroupTableDataForHeader(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Reads the same fields as getGroupTableData but ends at the groupHeader end tag, and it
		// also records the group name.
		GroupTable groupTableObj = new GroupTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("groupNo".equals(tag)){
					groupTableObj.setGroup_no(pullParser.nextText());
				}else if("classSbt".equals(tag)){
					groupTableObj.setClass_sbt(pullParser.nextText());
				}else if("groupNm".equals(tag)){
					groupTableObj.setGroup_nm(pullParser.nextText());
					// Stored for getTrackTableData. Tracks parsed before this point carry the
					// previous group's name, or null if no header has been read yet.
					mGroupName = groupTableObj.getGroup_nm();
				}else if("userNo".equals(tag)){
					groupTableObj.setUser_no(pullParser.nextText());
				}else if("productNo".equals(tag)){
					groupTableObj.setProduct_no(pullParser.nextText());
				}else if("condFlg".equals(tag)){//check condition.
					groupTableObj.setCond_flg(pullParser.nextText());
				}else if("groupType".equals(tag)){
					groupTableObj.setGroupType(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("groupHeader".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return groupTableObj;
	}
	
	/*
	 * get member table data from xml
	 * */
	private MemberTable getMemberTableData(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Fills a MemberTable from memberNo, memberNm, userNo and groupNo until the member end
		// tag. A missing element leaves that field unset.
		MemberTable memberTableObj = new MemberTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("memberNo".equals(tag)){
					memberTableObj.setMember_no(pullParser.nextText());
				}else if("memberNm".equals(tag)){
					memberTableObj.setMember_nm(pullParser.nextText());
				}else if("userNo".equals(tag)){
					memberTableObj.setUser_no(pullParser.nextText());
				}else if("groupNo".equals(tag)){
					memberTableObj.setGroup_no(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("member".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return memberTableObj;
	}
	
	/*
	 * get course table data from xml
	 * */
	private CourseTable getCourseTableData(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Used for flat course elements and ends at the course end tag. Dates are kept as text.
		CourseTable courseTableObj = new CourseTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("courseNo".equals(tag)){
					courseTableObj.setCourse_no(pullParser.nextText());
				}else if("courseNm".equals(tag)){
					courseTableObj.setCourse_nm(pullParser.nextText());
				}else if("courseDate".equals(tag)){
					courseTableObj.setCourse_date(pullParser.nextText());
				}else if("insDate".equals(tag)){
					courseTableObj.setIns_date(pullParser.nextText());
				}else if("upDate".equals(tag)){
					courseTableObj.setUp_date(pullParser.nextText());
				}else if("groupNo".equals(tag)){
					courseTableObj.setGroup_no(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("course".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return courseTableObj;
	}
	
	/*
	 * get course table data from xml
	 * */
	private CourseTable getCourseTableDataForHeader(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Reads the same fields as getCourseTableData but ends at the courseHeader end tag. The
		// lookups read course_no, course_nm and course_date from these rows.
		CourseTable courseTableObj = new CourseTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("courseNo".equals(tag)){
					courseTableObj.setCourse_no(pullParser.nextText());
				}else if("courseNm".equals(tag)){
					courseTableObj.setCourse_nm(pullParser.nextText());
				}else if("courseDate".equals(tag)){
					courseTableObj.setCourse_date(pullParser.nextText());
				}else if("insDate".equals(tag)){
					courseTableObj.setIns_date(pullParser.nextText());
				}else if("upDate".equals(tag)){
					courseTableObj.setUp_date(pullParser.nextText());
				}else if("groupNo".equals(tag)){
					courseTableObj.setGroup_no(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("courseHeader".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return courseTableObj;
	}
	
	/*
	 * get process table data from xml
	 * */
	private ProcessTable getProcessTableData(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Ends at the process end tag. All eleven fields are copied as text without conversion, so
		// latitude and longitude stay strings.
		ProcessTable processTableObj = new ProcessTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("courseNo".equals(tag)){
					processTableObj.setCourse_no(pullParser.nextText());
				}else if("processNo".equals(tag)){
					processTableObj.setProcess_no(pullParser.nextText());
				}else if("spotNm".equals(tag)){
					processTableObj.setSpot_nm(pullParser.nextText());
				}else if("address".equals(tag)){
					processTableObj.setAddress(pullParser.nextText());
				}else if("latitude".equals(tag)){
					processTableObj.setLatitude(pullParser.nextText());
				}else if("longitude".equals(tag)){
					processTableObj.setLongitude(pullParser.nextText());
				}else if("spotDate".equals(tag)){
					processTableObj.setSpot_date(pullParser.nextText());
				}else if("spotComm".equals(tag)){
					processTableObj.setSpot_comm(pullParser.nextText());
				}else if("spotImg".equals(tag)){
					processTableObj.setSpot_img(pullParser.nextText());
				}else if("insDate".equals(tag)){
					processTableObj.setIns_date(pullParser.nextText());
				}else if("upDate".equals(tag)){
					processTableObj.setUp_date(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("process".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return processTableObj;
	}
	
	/*
	 * get schedule table data from xml
	 * */
	private ScheduleTable getScheduleHeaderData(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Reads a schedule header until the scheduleHeader end tag. getGroupNameForTrack matches
		// its schedule_no against tracks, and the position methods match its course_no against the
		// chosen course.
		ScheduleTable scheduleTableObj = new ScheduleTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("scheduleNo".equals(tag)){
					scheduleTableObj.setSchedule_no(pullParser.nextText());
				}else if("groupNo".equals(tag)){
					scheduleTableObj.setGroup_no(pullParser.nextText());
				}else if("courseNo".equals(tag)){
					scheduleTableObj.setCourse_no(pullParser.nextText());
				}else if("scheduleDate".equals(tag)){
					scheduleTableObj.setSchedule_date(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("scheduleHeader".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return scheduleTableObj;
	}
	
	/*
	 * get schedule table data from xml
	 * */
	private ScheduleTable getScheduleTableData(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Reads the same fields as getScheduleHeaderData but ends at the schedule end tag. It is
		// used for flat schedule elements.
		ScheduleTable scheduleTableObj = new ScheduleTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("scheduleNo".equals(tag)){
					scheduleTableObj.setSchedule_no(pullParser.nextText());
				}else if("groupNo".equals(tag)){
					scheduleTableObj.setGroup_no(pullParser.nextText());
				}else if("courseNo".equals(tag)){
					scheduleTableObj.setCourse_no(pullParser.nextText());
				}else if("scheduleDate".equals(tag)){
					scheduleTableObj.setSchedule_date(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("schedule".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return scheduleTableObj;
	}
	
	/*
	 * get Track table data from xml
	 * */
	private TrackTable getTrackTableData(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Ends at the track end tag. The icon and group name are set only when a trackComm element
		// appears, so a track without one has neither.
		TrackTable trackTableObj = new TrackTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("trackNo".equals(tag)){
					trackTableObj.setTrack_no(pullParser.nextText());
				}else if("trackDate".equals(tag)){
					trackTableObj.setTrack_date(pullParser.nextText());
				}else if("scheduleNo".equals(tag)){
					trackTableObj.setSchedule_no(pullParser.nextText());
				}else if("latitude".equals(tag)){
					trackTableObj.setLatitude(pullParser.nextText());
				}else if("longitude".equals(tag)){
					trackTableObj.setLongitude(pullParser.nextText());
				}else if("trackComm".equals(tag)){
					trackTableObj.setTrack_comm(pullParser.nextText());
					// An exact match on this fixed comment text selects R.drawable.pin1a; any
					// other text selects R.drawable.pin2a.
					if("自動報告".equals(trackTableObj.getTrack_comm())) {
						trackTableObj.setStrIcon(String.valueOf(R.drawable.pin1a));
					}else{
						trackTableObj.setStrIcon(String.valueOf(R.drawable.pin2a));
					}
					// Copies the name from the latest group header parsed by this instance.
					trackTableObj.setGroupName(mGroupName);
				}else if("spotNm".equals(tag)){
					trackTableObj.setSpot_nm(pullParser.nextText());
				}else if("trackImg".equals(tag)){
					trackTableObj.setTrack_img(pullParser.nextText());
				}else if("trackKbn".equals(tag)){
					trackTableObj.setTrack_kbn(pullParser.nextText());
				}else if("contactNo".equals(tag)){
					trackTableObj.setContact_no(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("track".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return trackTableObj;
	}
	
	/*
	 * get Track table data from xml
	 * */
	private TrackTable getTrackTableDataWithOutGroupName(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Reads the same fields as getTrackTableData, with a different icon pair and no group
		// name. Callers fill in names through getGroupNameForTrack.
		TrackTable trackTableObj = new TrackTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("trackNo".equals(tag)){
					trackTableObj.setTrack_no(pullParser.nextText());
				}else if("trackDate".equals(tag)){
					trackTableObj.setTrack_date(pullParser.nextText());
				}else if("scheduleNo".equals(tag)){
					trackTableObj.setSchedule_no(pullParser.nextText());
				}else if("latitude".equals(tag)){
					trackTableObj.setLatitude(pullParser.nextText());
				}else if("longitude".equals(tag)){
					trackTableObj.setLongitude(pullParser.nextText());
				}else if("trackComm".equals(tag)){
					trackTableObj.setTrack_comm(pullParser.nextText());
					// The fixed comment text selects R.drawable.pin1; anything else selects
					// R.drawable.pin1a.
					if("自動報告".equals(trackTableObj.getTrack_comm())) {
						trackTableObj.setStrIcon(String.valueOf(R.drawable.pin1));
					}else{
						trackTableObj.setStrIcon(String.valueOf(R.drawable.pin1a));
					}
					
				}else if("spotNm".equals(tag)){
					trackTableObj.setSpot_nm(pullParser.nextText());
				}else if("trackImg".equals(tag)){
					trackTableObj.setTrack_img(pullParser.nextText());
				}else if("trackKbn".equals(tag)){
					trackTableObj.setTrack_kbn(pullParser.nextText());
				}else if("contactNo".equals(tag)){
					trackTableObj.setContact_no(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("track".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return trackTableObj;
	}
	
	/*
	 * get ContactHeader table data from xml
	 * */
	private ContactTableHeader getContactTableHeaderData(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Reads five header fields until the contactHeader end tag. A missing element leaves its
		// field unset.
		ContactTableHeader contactTableHeader = new ContactTableHeader();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("contactNo".equals(tag)){
					contactTableHeader.setContact_no(pullParser.nextText());
				}else if("contactDate".equals(tag)){
					contactTableHeader.setContact_date(pullParser.nextText());
				}else if("message".equals(tag)){
					contactTableHeader.setMessage(pullParser.nextText());
				}else if("groupNo".equals(tag)){
					contactTableHeader.setGroup_no(pullParser.nextText());
				}else if("contactSbt".equals(tag)){
					contactTableHeader.setContactSbt(pullParser.nextText());
				}
				
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("contactHeader".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return contactTableHeader;
	}
	
	/*
	 * get ContactTable table data from xml
	 * */
	private ContactTable getContactTableData(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Ends at the contact end tag. Any descendant with a matching name, at any depth, sets the
		// field, and a later one overwrites an earlier one.
		ContactTable contactTableObj = new ContactTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("contactNo".equals(tag)){
					contactTableObj.setContact_no(pullParser.nextText());
				}else if("contactDate".equals(tag)){
					contactTableObj.setContact_date(pullParser.nextText());
				}else if("message".equals(tag)){
					contactTableObj.setMessage(pullParser.nextText());
				}else if("groupNo".equals(tag)){
					contactTableObj.setGroup_no(pullParser.nextText());
				}else if("scheduleNo".equals(tag)){
					contactTableObj.setSchedule_no(pullParser.nextText());
				}
				
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("contact".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return contactTableObj;
	}
	
	/*
	 * get ContactToTable table data from xml
	 * */
	private ContactToTable getContactToTableData(XmlPullParser pullParser) throws XmlPullParserException, IOException{
		// Ends at the contactto end tag. Here groupName is read from the XML, whereas track group
		// names are looked up.
		ContactToTable contactToTableObj = new ContactToTable();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				
				if("contactNo".equals(tag)){
					contactToTableObj.setContact_no(pullParser.nextText());
				}else if("contactSeq".equals(tag)){
					contactToTableObj.setContact_seq(pullParser.nextText());
				}else if("groupNo".equals(tag)){
					contactToTableObj.setGroup_no(pullParser.nextText());
				}else if("groupName".equals(tag)){
					contactToTableObj.setGroupName(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("contactto".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return contactToTableObj;
	}
	
	//authorityKbn	授権区分
	//useStartDate	利用有効日
	//useStopDate	利用終了日
	
	/*
	 * get AttestData table data from xml
	 * */
	private AttestData getAttestDataObj(XmlPullParser pullParser)throws XmlPullParserException, IOException{
		// Reads the three attest fields until the attest end tag. Dates are kept as text.
		AttestData attestXMLDataObj = new AttestData();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("authorityKbn".equals(tag)){
					attestXMLDataObj.setAuthorityKbn(pullParser.nextText());
				}else if("useStartDate".equals(tag)){
					attestXMLDataObj.setUseStartDate(pullParser.nextText());
				}else if("useStopDate".equals(tag)){
					attestXMLDataObj.setUseStopDate(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("attest".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return attestXMLDataObj;
	}
	/*
	 * get device table data from xml
	 * */
	private DeviceData getDeviceXMLData(XmlPullParser pullParser)throws XmlPullParserException, IOException{
		// Reads nine fields until the groupdev end tag. Each is stored as the element's raw text.
		DeviceData deviceXMLDataOBJ = new DeviceData();
		boolean done = false;
		int eventType = pullParser.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT){
			switch(eventType){
			case XmlPullParser.START_TAG:
				String tag = pullParser.getName();
				if("productNo".equals(tag)){
					deviceXMLDataOBJ.setProductNo(pullParser.nextText());
				}else if("deviceNo".equals(tag)){
					deviceXMLDataOBJ.setDeviceNo(pullParser.nextText());
				}else if("groupNo".equals(tag)){
					deviceXMLDataOBJ.setGroupNo(pullParser.nextText());
				}else if("userNo".equals(tag)){
					deviceXMLDataOBJ.setUserNo(pullParser.nextText());
				}else if("condFlg".equals(tag)){
					deviceXMLDataOBJ.setCondFlg(pullParser.nextText());
				}else if("classSbt".equals(tag)){
					deviceXMLDataOBJ.setClassSbt(pullParser.nextText());
				}else if("userNm".equals(tag)){
					deviceXMLDataOBJ.setUserNm(pullParser.nextText());
				}else if("useStartDate".equals(tag)){
					deviceXMLDataOBJ.setUseStartDate(pullParser.nextText());
				}else if("useStopDate".equals(tag)){
					deviceXMLDataOBJ.setUseStopDate(pullParser.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				tag = pullParser.getName();
				if("groupdev".equals(tag)){
					done = true;
				}
				break;
			}
			if(done){
				break;
			}
			eventType = pullParser.next();
		}
		return deviceXMLDataOBJ;
	}



	/**
	 * Getters return the live field lists, not copies. A later parse call points the field at a
	 * new list, and clearObj empties the current one in place.
	 */
	public ArrayList<GroupTable> getGroupTableList() {
		return groupTableList;
	}
	public void setGroupTableList(ArrayList<GroupTable> groupTableList) {
		this.groupTableList = groupTableList;
	}
	public ArrayList<MemberTable> getMemberTableList() {
		return memberTableList;
	}
	public void setMemberTableList(ArrayList<MemberTable> memberTableList) {
		this.memberTableList = memberTableList;
	}
	public ArrayList<CourseTable> getCourseTableList() {
		return courseTableList;
	}
	public void setCourseTableList(ArrayList<CourseTable> courseTableList) {
		this.courseTableList = courseTableList;
	}
	public ArrayList<ProcessTable> getProcessTableList() {
		return processTableList;
	}
	public void setProcessTableList(ArrayList<ProcessTable> processTableList) {
		this.processTableList = processTableList;
	}
	public ArrayList<ScheduleTable> getScheduleTableList() {
		return scheduleTableList;
	}
	public void setScheduleTableList(ArrayList<ScheduleTable> scheduleTableList) {
		this.scheduleTableList = scheduleTableList;
	}
	public ArrayList<TrackTable> getTrackTableList() {
		return trackTableList;
	}
	public void setTrackTableList(ArrayList<TrackTable> trackTableList) {
		this.trackTableList = trackTableList;
	}
	public ArrayList<ContactTable> getContactTableList() {
		return contactTableList;
	}
	public void setContactTableList(ArrayList<ContactTable> contactTableList) {
		this.contactTableList = contactTableList;
	}
	public ArrayList<ContactToTable> getContactToTableList() {
		return contactToTableList;
	}
	public void setContactToTableList(ArrayList<ContactToTable> contactToTableList) {
		this.contactToTableList = contactToTableList;
	}
	/**
	 * Null until getHttpXmlForPakage or getHttpXmlForAllData has run. The lookup methods depend on
	 * the second shape.
	 */
	public ArrayList<Object> getAllGroupData() {
		return allGroupData;
	}
	public void setAllGroupData(ArrayList<Object> allGroupData) {
		this.allGroupData = allGroupData;
	}
	public String getLocalLatitude() {
		return localLatitude;
	}
	public void setLocalLatitude(String localLatitude) {
		this.localLatitude = localLatitude;
	}
	public String getLocalLongitude() {
		return localLongitude;
	}
	public void setLocalLongitude(String localLongitude) {
		this.localLongitude = localLongitude;
	}
	public String getLocalAddress() {
		return localAddress;
	}
	public void setLocalAddress(String localAddress) {
		this.localAddress = localAddress;
	}
	public DeviceData getDeviceDataObj() {
		return deviceDataObj;
	}
	public void setDeviceDataObj(DeviceData deviceDataObj) {
		this.deviceDataObj = deviceDataObj;
	}
	public AttestData getAttestDataObj() {
		return attestDataObj;
	}
	public void setAttestDataObj(AttestData attestDataObj) {
		this.attestDataObj = attestDataObj;
	}
	/**
	 * Null until getHttpXmlForAllData runs. Each element is a Hashtable keyed contactHeader and
	 * contactTo.
	 */
	public ArrayList<Object> getAllContactList() {
		return allContactList;
	}
	public void setAllContactList(ArrayList<Object> allContactList) {
		this.allContactList = allContactList;
	}
}
