package com.fennera.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.fennera.common.GlobleVariableClass;
import com.fennera.files.FileOperation;
import com.fennera.form.ShowDialogClass;
import com.fennera.map.CurrentLocationOverlay;
import com.fennera.map.GPS_MAP_Info;
import com.fennera.map.MapProcessLogic;
import com.fennera.network.HttpComunication;
import com.fennera.xml.XmlByPull;
import com.fennera.xml.XmlDataClass;
import com.fennera.xml.XmlDataClass.ContactTableHeader;
import com.fennera.xml.XmlDataClass.ProcessTable;
import com.fennera.xml.XmlDataClass.TrackTable;
import com.fennera.xml.XmlDataProcess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Acts as its own gesture listener, since the detector built in onCreate calls back into this
 * object. It is also its own sensor listener, registered with the first orientation sensor in
 * onResume and unregistered only in onDestroy.
 */
public class GpsMapOperation extends MapActivity  implements GestureDetector.OnGestureListener,
			GestureDetector.OnDoubleTapListener, SensorEventListener { 
	
	final static int INITIAL_LATITUDE = 35455303;
	final static int INITIAL_LONGITUDE = 139636549;
	final static int INITIAL_ZOOM_LEVE = 13;
	protected static final int MENU_ABORT = 2 ;
	protected static final int MENU_CAM = 3 ;
	protected static final int MENU_QUIT = 4 ;
	/**
	 * Log tag used by resizeBitmapToDisplaySize.
	 */
	static final String TAG = "Dokoiku----:  ";
	/**
	 * Set by the initial download runnable the first time it runs, so a second run skips the
	 * download and only reposts the screen refresh. onCreate clears it when the initFlg extra is
	 * 1, and onDestroy clears it too.
	 */
	static boolean initialFlag = false;
	/**
	 * True while the current-location overlay is in the map's overlay list. Every redraw that
	 * clears the overlays sets it back to false, so the next location update adds the overlay
	 * again instead of replacing an index that no longer holds it.
	 */
	static boolean firstFlag = false;
	/**
	 * Static, so the first location point is handed to the map's point list once per process, not
	 * once per overlay reset; only onDestroy clears it.
	 */
	static boolean firstMCFlag = false;
	/**
	 * Rotation mode, toggled by the mark image. When true, RotatableMapView.draw turns and
	 * enlarges the map by the sensor azimuth and onSensorChanged turns the compass and mark
	 * images; when false, both are drawn upright.
	 */
	static boolean oriFlag = false;
	/**
	 * Despite its name, this holds the success result of the last XML download: true means the
	 * data arrived, and each caller takes its error path when it is false.
	 */
	static boolean httpServerErrorFlag = true;
	static boolean autoSendMailFlag = false;
	static boolean oldCourseFlag = false;
	/**
	 * Index at which the current-location overlay was added; later location updates replace the
	 * entry at this index. It stays valid only until the overlays are cleared, which is why each
	 * clear also resets firstFlag.
	 */
	static int overlayPosition = 0;
	static boolean serverJudgeFlag1 = false;
	static boolean serverJudgeFlag2 = false;
	/**
	 * Guards the one-time start of the initial download thread and of the button setup in
	 * imgButton. onDestroy resets it so a new instance in the same process starts over.
	 */
	static boolean systemStart = false;
	/**
	 * Makes the loading dialog appear once per process; it is reset alongside systemStart in
	 * onDestroy.
	 */
	static boolean onStartFlag = false;
	/**
	 * Set when the report screen is opened and cleared when its result arrives, so repeated taps
	 * can't stack report screens.
	 */
	static boolean reportClickFlag = false;
	/**
	 * Same guard for the mail screen, but it is cleared only when that screen returns a result
	 * carrying data.
	 */
	static boolean contractClickFlag = false;
	/**
	 * True when the selected course date equals today's date in m_date; recomputed wherever
	 * selectDate can change.
	 */
	static boolean nowDateFlag = false;
	/**
	 * Set by the confirm button of showDialogOk; once it is set, the next errorInitial call
	 * finishes the activity.
	 */
	static boolean systemExitFlag = false;
	/**
	 * Remembers that the old-course warning turned auto sending off. This lets the refresh redraw
	 * offer to turn sending back on once the course is current; Yes in showDialog clears it.
	 */
	static boolean startCourseExitFlag = false;
	static boolean errorDiaFlag = false;
	/**
	 * Set by Yes in the exit dialog; onKeyDown reads it on a later Back press.
	 */
	static boolean sysExitFlag = false;
	/**
	 * Seconds counted by allProcess since the last own-track upload.
	 */
	static int sendTrackCount = 0;
	/**
	 * Seconds since the last network check; a check runs once the count passes 30.
	 */
	static int errCheckCount = 0;
	/**
	 * Seconds since the last fetch of group positions.
	 */
	static int sendGetGroupCount = 0;
	static int viewFlusCount = 0;
	static int autoDownloadCount = 0;
	/**
	 * Click counters of the two toggle images. Each wraps from 1 back to 0, so clicks alternate
	 * between two modes.
	 */
	private static int imgCount1 = 0;
	private static int imgCount2 = 0;
	/**
	 * Screen size passed in as extras by the starting screen (0 when missing) and passed on to
	 * every child screen.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Upload URL for the own track. It is rebuilt at every valid location update without the
	 * trailing bearing, which doSomething appends, and emptied when an update has a coordinate
	 * that truncates to zero.
	 */
	private static String sendMailurl = "";
	/**
	 * Retry attempts made by errorInitial. After 5 failed retries it is pinned at 10, so the
	 * give-up branch keeps being taken.
	 */
	private static int errorCount = 0;
	/**
	 * True while the retry progress dialog is showing, so later retries don't open another one.
	 */
	private static boolean errProgressFlag = false;
	private MapView mapView;
	private LinearLayout linearLayout;
	private ImageView mImageView;
	private ImageView imgBtn1;
	private ImageView imageCampus;
	private CurrentLocationOverlay currentLocationOverlay;
	/**
	 * Values of the last orientation event. Null until the first event arrives, and draw leaves
	 * the map unrotated while it is null.
	 */
	private float[] orientationValues;
	private Matrix mxForMark;
	private Bitmap dst;
	private Bitmap bitmapForMark;
	private Matrix matrix;
	private Runnable runnable;
	private Runnable runnableForView;
	private Runnable downloadRunable;
    private Runnable runnableForInitialErr;
    private Runnable textRunnable;
    private Runnable runnableForGroupPos;
    private OrientationEventListener mOrientationListener;
    /**
     * Latitude and longitude of the last valid location with the decimal point replaced by an
     * underscore. They are ready for URL path segments and are passed to the contact dialogs.
     */
    String locLatiudeTMP;
    String locLongitudeTMP;
    TextView mDisplayText;
    
//对外部的引用
	private XmlByPull xbp = null;
	public GlobleVariableClass globleObj;
	private MapProcessLogic mapProcess;
	private ShowDialogClass dlgClass;
	private HttpComunication httpObj;
	private XmlDataProcess xmlPro = null;
	public AlertDialog alert;
	private ProgressDialog progressDialog;
	private ProgressDialog progressDialogForTry;
	private Thread thread;
	private SensorManager sensorManager ;
	private GestureDetector gestureDetector;
	/**
	 * Course points of the selected course; the first row supplies the date shown in the header
	 * and copied to selectDate.
	 */
	private ArrayList<XmlDataClass.ProcessTable> m_processList;
	/**
	 * Schedules of the current group for today's date. Null or empty means there is no schedule:
	 * viewChange then shows only the own position, and the participant and schedule menus refuse
	 * to open.
	 */
	private ArrayList<XmlDataClass.ScheduleTable> m_scheduleList;
	/**
	 * Track list that groupPos and doSomething merge with newly received tracks; viewChange
	 * replaces it only when the selected group is the own group.
	 */
	private ArrayList<XmlDataClass.TrackTable> m_trackList;
	/**
	 * Answer of the last track upload or fetch: index 0 holds new tracks and index 1 new contacts,
	 * as the casts in groupPos and doSomething expect. It is cleared after each merge.
	 */
	private ArrayList<Object> m_ObjectList;
	/**
	 * Contacts handed back by the mail screen. The next successful upload or fetch shows the first
	 * one through code 6, which then clears the list.
	 */
	private ArrayList<Object> conListTemp;
    private ArrayList<Hashtable<String, Serializable>> groupPsList;
    private Thread threadForDownLoad;
    /**
     * Delay between runs of the retry loop, 20 seconds.
     */
    private final int REPEAT_INTERVAL_SERVER_DOWN = 20000;
    /**
     * Fires allProcess once a second on the Timer's own thread, not on the UI thread.
     */
    private Timer timerAll;
	private TimerTask timeTaskAll;
	private boolean isRepeat = true;
	private boolean isRepeat2 = true;
	/**
	 * Copy of the initFlg extra; 1 asks for a fresh initial download.
	 */
	int initFlag = 0;
//主要控件	
	private TextView textViewForGroupName;
	private TextView textViewForSchDate;
	private TextView textViewForCourseName;
	/**
	 * Code handed to textViewShow through textRunnable. The runnable reads this field when it
	 * runs, so it shows whatever code was stored last, not the one current when it was posted.
	 */
	private int textviewShowFlag = 0;
//操作用的hangdler	
	private Handler handler = new Handler();
	private Handler handlerForView = new Handler();
	private Handler textHandler = new Handler();
	private Handler handlerforNewInfo = new Handler();
	private Handler handlerForinitialError = new Handler();
	private Handler handlerForGroupPos = new Handler();
	private Runnable runnableForNewInfo;
	/**
	 * The device's Android ID, appended to the URL that looks up this device's user and group.
	 */
	private String Aid = "";
	/**
	 * Date of the course on screen, taken from the first course point or from a result screen;
	 * compared with m_date to set nowDateFlag.
	 */
	private String selectDate = "";
	/**
	 * Today's date as yyyy-MM-dd. onCreate builds it before the initial download, which looks up
	 * today's schedules with it.
	 */
	private String m_date = "";
	/**
	 * Filled just before textViewShow(5), so its contact dialog reads the message, contact number
	 * and sender group of the contact being posted.
	 */
	private String contactMessage = "";
	private String fromContact = "";
	private String contactNo = "";
	AudioManager audio = null;
	/**
	 * Clones of the shown track list. The last clone gets the g1 icon, so the icon change doesn't
	 * reach the track objects held in the shared data.
	 */
	ArrayList<TrackTable> copyTrackList = new ArrayList<TrackTable>();
	
	/**
	 * Replaces the field with a new spinner dialog on each call; later dismiss calls reach only
	 * the most recently shown one.
	 */
	void progressDialogShow(String strContext){
		progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(strContext);
        progressDialog.setCancelable(true);
        progressDialog.show();
	}
	
	/**
	 * Same as progressDialogShow, for the dialog shown while errorInitial retries.
	 */
	void progressDialogForTry(String strContext){
		progressDialogForTry = new ProgressDialog(this);
		progressDialogForTry.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialogForTry.setMessage(strContext);
        progressDialogForTry.setCancelable(true);
        progressDialogForTry.show();
	}
	
    /** 方位センサーの値に合わせて地図を回転して描画するMapView **/
	private class RotatableMapView extends MapView {

		public RotatableMapView(Context context, String apiKey) {
			super(context, apiKey);
		}

		@Override
		public void draw(Canvas canvas) {
			// Three cases. With rotation off the map is drawn upright. With rotation on but no
			// sensor reading yet, it is drawn plainly. With a reading, the canvas is turned about
			// the view centre before the map draws itself.
			if (!oriFlag){
				//旧坐标
				int h=this.getHeight();
				int w=this.getWidth();
				float cy=(float)h/2;
				float cx=(float)w/2;
				// The pivot (cx, cy) is the view centre. With a zero angle this rotate has no effect.
				canvas.rotate((float)0.0, cx, cy);
				super.draw(canvas);
			}else if (orientationValues == null) {
				super.draw(canvas);
			} else {
				//坐标
				int h=this.getHeight();
				int w=this.getWidth();
				float cy=(float)h/2;
				float cx=(float)w/2;
				// Turning by the negative azimuth counters the device's heading, so the direction
				// the device faces points up the screen. Example: an azimuth of 90 turns the
				// canvas 90 degrees anticlockwise.
				canvas.rotate(-orientationValues[0], cx, cy);
				//放大Radio
				float scale = 1.606f;
				canvas.scale(scale,scale,cx,cy);
				super.draw(canvas);
			}
		}
	};

    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView and its layout set afterwards, as
		// the window feature rules require.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.gpsmap);
		// Kept in a static field so code outside this activity can reach the content resolver.
		GlobleVariableClass.contentResolver = this.getContentResolver();
		//打开GPS
		this.gpsSetting();
		//设备声音设置
		audio = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		GlobleVariableClass.globelAudio = audio;
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        TextView textTitle = (TextView) findViewById(R.id.gpsTitle);
        textTitle.setText(GlobleVariableClass.userName);
        textTitle.setTextColor(Color.WHITE);
        textTitle.setTextSize(16);
	    //初始化文件配置
        try {
			// Settings come from a properties file; when it can't be read, a default set is
			// written and read back. With the defaults, groupPosition 0 gives a 60000 ms group
			// interval, puttrack 1 a 300000 ms send interval and update 1 a 1800000 ms refresh.
			HashMap<String,String> prop = FileOperation.readProperties(this,getString(R.string.settingFileName));
			if (prop == null){
				Log.v("file is null","file is null");
				HashMap<String,String> initialMap = new LinkedHashMap<String,String>();
				initialMap.put("groupPosition", "0");
				initialMap.put("puttrack", "1");
				initialMap.put("update", "1");
				initialMap.put("autoSendSW", "0");
				FileOperation.writeProperties(this, initialMap, getString(R.string.settingFileName));
				prop = FileOperation.readProperties(this,getString(R.string.settingFileName));
			}
			// initialSetting throws for a missing or non-numeric value. The catch below then
			// leaves the timings at their previous values and skips the write.
			initialSetting(prop);
			// autoSendSW is written back as 0 on every start, so automatic sending begins switched
			// off in the stored settings.
			prop.put("autoSendSW", "0");
			FileOperation.writeProperties(this, prop, getString(R.string.settingFileName));
		} catch (Exception e) {
			e.printStackTrace();
		}
        //获取当前手机的ID
        Aid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 
		dlgClass = new ShowDialogClass();

		//初期数据的下载
		final Runnable r = new Runnable() {
			public void run() {
				// Runs on the initial download thread. It fetches the device record by Android ID,
				// then all group data by user, group and class. Either failure dismisses the
				// loading dialog, sets serverConectFlag so the periodic server calls stop, starts
				// the retry loop and shows code 3 or 4.
				if(!initialFlag){
					Log.v("initial !!!  ", "initial ---  !!!");
					initialFlag = true;
					//初始化集合
					httpServerErrorFlag = xbp.getDeviceData(GlobleVariableClass.getGroupdevUrl+Aid);
					if (!httpServerErrorFlag ){
						Log.v("error 111", "error 111");
						progressDialog.dismiss();
						handlerForinitialError.post(runnableForInitialErr);
						GlobleVariableClass.serverConectFlag = true;
						textviewShowFlag = 3;
		        		textHandler.post(textRunnable);
						return;
					}else {
						// The URL path is the user number, group number and class value from the
						// device record, separated by slashes.
						httpServerErrorFlag = xbp.getHttpXmlForAllData(GlobleVariableClass.getUserData2Url+xbp.getDeviceDataObj().getUserNo()+"/"+xbp.getDeviceDataObj().getGroupNo()+
								   	 "/"+xbp.getDeviceDataObj().getClassSbt());
						if (!httpServerErrorFlag ){
							progressDialog.dismiss();
							handlerForinitialError.post(runnableForInitialErr);
							GlobleVariableClass.serverConectFlag = true;
							textviewShowFlag = 4;
			        		textHandler.post(textRunnable);
							return;
						}else {
							// Always true at this point, since the false case returned above.
							if(httpServerErrorFlag){
								xmlPro = new XmlDataProcess(xbp);
								GlobleVariableClass.setXmlProcess(xmlPro);
								// The device record's group number becomes both the own group and
								// the selected group; a non-numeric value throws
								// NumberFormatException on this thread.
								GlobleVariableClass.setCurrentGroup(Integer.valueOf(xbp.getDeviceDataObj().getGroupNo()));
								GlobleVariableClass.setSelectedCurrentGroup(GlobleVariableClass.getCurrentGroup());
								GlobleVariableClass.setUserNo(xbp.getDeviceDataObj().getUserNo());
								GlobleVariableClass.getXmlProcess().setAllData(xbp.getAllGroupData());
								GlobleVariableClass.setDeviceData(xbp.getDeviceDataObj());
								m_scheduleList = xmlPro.getPakageScheduleDataByDate(GlobleVariableClass.getCurrentGroup(), m_date);
								//如果内容为NULL则不执行
								if (m_scheduleList == null || m_scheduleList.size() <= 0){
									Log.v("m_scheduleList is null:   ", "m_scheduleList is null");
									progressDialog.dismiss();
									textviewShowFlag = 2;
					        		textHandler.post(textRunnable);
									return;
								}
								m_processList = xmlPro.getProcessDataByCourseNo(
											GlobleVariableClass.getCurrentGroup(),m_scheduleList.get(0).getCourse_no());
								//第一个组织者的最初运行为有效情况
								GlobleVariableClass.setCurrentSchNo(m_scheduleList.get(0).getSchedule_no());
								GlobleVariableClass.setCurrentCourseNo(m_scheduleList.get(0).getCourse_no());
								GlobleVariableClass.setSelectedCurrentSchNo(GlobleVariableClass.getCurrentSchNo());
								GlobleVariableClass.setSelectedCurrentCourseNo(GlobleVariableClass.getCurrentCourseNo());
								GlobleVariableClass.currentGroupName = xbp.getGroupNamebyGroupNo(GlobleVariableClass.getCurrentGroup());
								Log.v("getSelectedCurrentCourseNo:   ",GlobleVariableClass.getSelectedCurrentCourseNo());
								Log.v("getSelectedCurrentCourseNo:   ",GlobleVariableClass.getSelectedCurrentCourseNo());
								Log.v("getCurrentSchNo:   ",  GlobleVariableClass.getCurrentSchNo());
								Log.v("getCurrentCourseNo:   ",  GlobleVariableClass.getCurrentCourseNo());
							}
						}
					}
				}
				// Reached after a successful download, and straight away when initialFlag is
				// already set. Code 0 redraws the headers and the map from the loaded data.
				textviewShowFlag = 0;
        		textHandler.post(textRunnable);
        		//旧课程时不开启自动发送
        		if (!GlobleVariableClass.isOldCourseFlag()){
        			GlobleVariableClass.autosendFlag= 1;
        			GlobleVariableClass.autoCorOnFlag = false;
        		}else {
        			GlobleVariableClass.autoCorOnFlag = true;
        		}
				progressDialog.dismiss();
			}
		};
		// Created here but started only on the first creation in the process, further down.
		thread = new Thread(r);
		//指针的绑定
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String strMonth = "";
		// Calendar months are zero-based, so 1 is added, and month and day get a leading zero
		// below 10. Example: month index 2 and day 5 give 03 and 05.
		if (month +1 > 9){
			strMonth = String.valueOf(month + 1);
		}else {
			strMonth = "0"+String.valueOf(month + 1);
		}
		String s = "";
		if (day > 9){
			s = String.valueOf(day);
		}else {
			s = "0"+String.valueOf(day);
		}
		
		m_date = String.valueOf(year)+"-"+strMonth+"-"+s;
		GlobleVariableClass.dayNow = m_date;
		Intent intent = this.getIntent();
		if(intent != null) {
			screenWidth = intent.getIntExtra("Screen_Width", 0);
			Log.v("screenWidth in begin", String.valueOf(screenWidth));
			screenHeight = intent.getIntExtra("Screen_Height", 0);
			Log.v("Child Screen width", String.valueOf(intent.getIntExtra("Screen_Width", 0)));
			Log.v("Child Screen height", String.valueOf(intent.getIntExtra("Screen_Height", 0)));
			this.initFlag = intent.getIntExtra("initFlg", 0);
			Log.v("initFlag", String.valueOf(this.initFlag));
			// initFlg 1 clears the download and overlay guards, so the initial runnable downloads
			// again if it runs.
			if (1 == this.initFlag){
				//重新下载XML
				this.initFlag = 0;
				initialFlag = false;
				firstFlag = false;
			}
			//在顶部的textView中随便写了点东西
			textViewForGroupName = (TextView) findViewById(R.id.gourpNameText);
			// Header widths follow the passed screen width: half for the group name and date,
			// three quarters for the course name, all 40 px high. A missing width extra gives
			// zero-width headers.
			textViewForGroupName.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/2,40));
			textViewForGroupName.setBackgroundColor(Color.argb(100,94,192,143));
			textViewForSchDate = (TextView) findViewById(R.id.schDateText);
			textViewForSchDate.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/2,40));
			textViewForSchDate.setBackgroundColor(Color.argb(100,204,143,191));
			textViewForCourseName = (TextView) findViewById(R.id.courseNameText);
			textViewForCourseName.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4 * 3,40));
			textViewForCourseName.setBackgroundColor(Color.argb(100,255,243,53));
		}
		//map控件
		mapView = new RotatableMapView(this, getString(R.string.api_key));
		// MapProcessLogic draws markers and points onto this map view, so it must exist before any
		// redraw or location update.
		mapProcess = new MapProcessLogic(mapView, this);
		mapView.setBuiltInZoomControls(true);
		mapView.setTraffic(true);
		mapView.setClickable(true);
		mapView.setReticleDrawMode(MapView.ReticleDrawMode.DRAW_RETICLE_OVER);
		//zoomコントロールを個別調整
		ViewGroup.LayoutParams params = mapView.getZoomButtonsController()
														.getContainer().getLayoutParams();
    	// The zoom controls' container is stretched to full height, and the controls to full
    	// width, left-aligned and pushed 80 px down.
    	params.height = ViewGroup.LayoutParams.FILL_PARENT;
		ZoomControls zoomCtrl = (ZoomControls)mapView.getZoomButtonsController().getZoomControls(); 
    	ViewGroup.LayoutParams paramsCtrl = zoomCtrl.getLayoutParams(); 
    	
    	paramsCtrl.width = ViewGroup.LayoutParams.FILL_PARENT;  
    	zoomCtrl.setGravity(Gravity.LEFT);
    	zoomCtrl.setPadding(0, 80,0,0);
		// The map view is built in code and added into the mapLayout container of the layout.
		linearLayout = (LinearLayout) findViewById(R.id.mapLayout);
		linearLayout.addView(mapView);
		//全局对象
		this.globleObj = new GlobleVariableClass();
		// CurrentLocationOverlayの初期化
		Drawable mark = getResources().getDrawable(R.drawable.local);
		this.currentLocationOverlay = new CurrentLocationOverlay(mark);
		//手势对象
		gestureDetector = new GestureDetector(this, this);
		//系统初始化 HTTP相关的
		this.xbp = new XmlByPull();
		// Redraws in the current view mode every sendTiming ms on the UI thread by reposting
		// itself. The interval is read at each repost, so a changed setting takes effect on the
		// next cycle.
		runnableForView = new Runnable() {
	        public void run() {
	        	GpsMapOperation.this.viewChange(GlobleVariableClass.viewFlag);
	        	handlerForView.postDelayed(this, GlobleVariableClass.sendTiming);
	        }
	    };
	    
	    //画面显示部分
	    textRunnable = new Runnable() {
	        public void run() {
	          	textViewShow(textviewShowFlag);
	        }
	    };
	    
		// Every updateTiming ms, starts a refresh download unless the server is marked down; it
		// reposts itself the same way.
		runnableForNewInfo = new Runnable() {
	        public void run() {
	        	GpsMapOperation.this.downloadNewInfo();
	        	handlerforNewInfo.postDelayed(this, GlobleVariableClass.updateTiming);
	        }
	    };
	    
	     // Body of the refresh thread. downloadNewInfo builds a new Thread from it whenever the
	     // last one has finished, since a Thread can only be started once.
	     downloadRunable = new Runnable() {
	        public void run() {
	          	GpsMapOperation.this.downLoadProcess();
	        }
	    };
	    
	    threadForDownLoad = new Thread(downloadRunable);
	    //初始化网路不能时提醒
	    runnableForInitialErr = new Runnable() {
	        // The retry loop: while serverConectFlag is true, it calls errorInitial and reposts
	        // itself 20 seconds later. The repost happens after errorInitial returns, so a
	        // successful retry ends the loop when the next run finds the flag false.
	        public void run() {
	        	if(GlobleVariableClass.serverConectFlag){
	        		GpsMapOperation.this.errorInitial();
	        		handlerForinitialError.postDelayed(this, REPEAT_INTERVAL_SERVER_DOWN);
	        	}
	        }
	    };
	    
		// Only the first creation in the process starts the initial download and wires the
		// buttons; a later instance relies on static state already set.
		if (!systemStart){
			systemStart = true;
			// The loading dialog appears only on the first start of the process; the initial load
			// dismisses it, so it is shown before the load starts.
			if (!GpsMapOperation.onStartFlag){
				GpsMapOperation.onStartFlag = true;
				progressDialogShow(getString(R.string.Msg_037));
			}
			//指针的显示及图片关联
			thread.start();
			imgButton();
		}
		// The first redraw and the first refresh come one full interval after start, not at once.
		handlerforNewInfo.postDelayed(runnableForNewInfo, GlobleVariableClass.updateTiming);
        handlerForView.postDelayed(runnableForView, GlobleVariableClass.sendTiming);
        
		timerAll = new Timer();
		timeTaskAll = new TimerTask() {
			@Override
			public void run() {
				allProcess();
			}
		};
	    // First tick after one second, then one per second. The Timer thread calls allProcess, so
	    // its counters and the server calls it makes run off the UI thread.
	    timerAll.schedule(timeTaskAll, 1000, 1000);
	}
    
    /**
     * Each tick adds one to three second counters and fires a task when a counter passes its
     * interval in seconds. Example with sendTiming 60000: the counter must exceed 60, so an upload
     * fires on the 61st tick after the last reset, about every 61 seconds.
     */
    private void allProcess(){
    	//先处理发送轨迹的情况
    	if (GlobleVariableClass.autosendFlag == 1){
    		if (sendTrackCount > GlobleVariableClass.sendTiming / 1000){
    			sendTrackCount = 0;
				// Without a valid location, or with GPS off for sending, the own track can't be
				// sent, so this slot fetches the group's tracks instead.
				if (!GlobleVariableClass.gpsAvailable || !GlobleVariableClass.gpsOnOffFlagForContrat){
	    			groupPos();
				}else {
					doSomething();
				}
    		}
    		// With equal intervals the upload above already returns the group's new tracks, so the
    		// separate fetch is skipped and its counter is held at zero.
    		if (GlobleVariableClass.sendTiming != GlobleVariableClass.gourpPositionUpdate){
    			if (sendGetGroupCount > GlobleVariableClass.gourpPositionUpdate / 1000){
    				sendGetGroupCount = 0;
    				groupPos();
    			}
    		}else {
    			sendGetGroupCount = 0;
    		}
    	}else {
    		sendTrackCount = 0;
    		if (sendGetGroupCount > GlobleVariableClass.gourpPositionUpdate / 1000){
				sendGetGroupCount = 0;
				groupPos();
			}
    	}
    	//再次确认网络是否存在
    	if (errCheckCount > 30){
    		errCheckCount = 0;
			postTextShow(9);
    		boolean state1 = GlobleVariableClass.isWifiConnected(this);
    		boolean state2 = GlobleVariableClass.is3GConnected(this);
    		if (!state1 && !state2){
    			GlobleVariableClass.serverConectFlag = true;
    			if (!GlobleVariableClass.errorRetryOnOffFlag){
    				postTextShow(8);
    			}
    		}
    	}
    	sendTrackCount ++;
    	sendGetGroupCount ++;
    	errCheckCount++;
    }
    
    //Group的位置信息更新
    private void groupPos(){
    	// Fetches the group's new tracks and contacts without sending a position. A test call to
    	// the user check URL comes first. After each call the code reads
    	// GlobleVariableClass.serverErrorFlag as the outcome, and true marks the server down and
    	// shows code 4 unless the retry loop is running.
    	Log.v("groupPos ", "start group Position");
		// Skipped entirely while the server is marked down.
		if (!GlobleVariableClass.serverConectFlag){
			String url = GlobleVariableClass.chkUserUrl + "/0/testserv/testserv/testserv";
			Log.v("url --- ", url);
			xbp.getCheckUser(url);
			if(GlobleVariableClass.serverErrorFlag){	
				GlobleVariableClass.serverConectFlag = true;
				if (!GlobleVariableClass.errorRetryOnOffFlag){
    				textviewShowFlag = 4;
    				textHandler.post(textRunnable);
    			}
			}else {
				Calendar cal = Calendar.getInstance();
				Log.v("TIMING  Groups:  ", String.valueOf(cal.get(Calendar.HOUR_OF_DAY))+":"+
						String.valueOf(cal.get(Calendar.MINUTE))+"."+String.valueOf(cal.get(Calendar.SECOND)));
				GlobleVariableClass.serverErrorFlag = false;
				// Fetch URL: the track endpoint plus the user number, group number and class value
				// of the device record.
				m_ObjectList = xbp.putTrackForReport(GlobleVariableClass.getTrack2Url
						  + xbp.getDeviceDataObj().getUserNo()+"/"+
						   xbp.getDeviceDataObj().getGroupNo()+ "/"  + xbp.getDeviceDataObj().getClassSbt());
				if (GlobleVariableClass.serverErrorFlag){
					GlobleVariableClass.serverConectFlag = true;
					if (!GlobleVariableClass.errorRetryOnOffFlag){
	    				textviewShowFlag = 4;
	    				textHandler.post(textRunnable);
	    			}
				}else synchronized (this) {
					// The merge holds the screen's lock, which the UI thread's redraws and results
					// and the refresh download also take, so no list is changed while another
					// thread walks it.
					if (conListTemp != null && conListTemp.size() > 0){
		        		postTextShow(6);
					}
					if(m_ObjectList != null && m_ObjectList.size() != 0){
						// Index 0 holds new tracks. Each one is appended to every schedule entry
						// of every group whose first schedule row has the same schedule number, so
						// the shared data grows in place. Example: a track with schedule number 7
						// lands in each entry whose scheduleTable starts with schedule 7.
						if (((ArrayList<Object>)m_ObjectList.get(0)).size() > 0){
							ArrayList<XmlDataClass.TrackTable> newTracks = (ArrayList<XmlDataClass.TrackTable>) m_ObjectList.get(0);
							//集队的同步
				    		for (int i = 0; i < GlobleVariableClass.getXmlProcess().getAllData().size(); i++){
				    			Hashtable<String, Serializable> hashMap = (Hashtable<String, Serializable>)GlobleVariableClass.getXmlProcess().getAllData().get(i);
				    			ArrayList<Object> schTracList =  (ArrayList<Object>) hashMap.get("scheduleTrackList");
				    			for (int j = 0; j < schTracList.size(); j++){
				    				Hashtable<String, Serializable> schTarcMap = (Hashtable<String, Serializable>)schTracList.get(j);
									ArrayList<XmlDataClass.ScheduleTable> schList = (ArrayList<XmlDataClass.ScheduleTable>) schTarcMap.get("scheduleTable");
									ArrayList<XmlDataClass.TrackTable> traclist = (ArrayList<XmlDataClass.TrackTable>) schTarcMap.get("trackTable");
									for (TrackTable objTrac:newTracks){
										if (schList.get(0).getSchedule_no().equals(objTrac.getSchedule_no())){
											traclist.add(objTrac);
										}
									}
				    			}
				    		}
				    		// Stores back the same list object; the lists inside it were already
				    		// changed in place.
				    		GlobleVariableClass.getXmlProcess().setAllData(GlobleVariableClass.getXmlProcess().getAllData());
				    		//新组员的添加，重点要考虑好
							m_trackList = xmlPro.getTrackDataByUniquForSch(GlobleVariableClass.getCurrentCourseNo(),
										  m_trackList,newTracks);
							// Cleared even when the merged list is empty, so no stale clones
							// remain.
							this.copyTrackList.clear();
							if (m_trackList != null && m_trackList.size() > 0){
								//获取了clone对象的拷贝
								for (TrackTable obj : m_trackList){
									try {
										this.copyTrackList.add(obj.clone());
									} catch (CloneNotSupportedException e) {
										e.printStackTrace();
									}
								}
								this.copyTrackList.get(copyTrackList.size() - 1).setStrIcon(
										String.valueOf(R.drawable.g1));
							}
						}
						// Index 1 holds new contacts. icount counts the known contacts whose
						// number differs, so it equals the list size only when none matches, and
						// only unseen contacts are added and announced. Example: 3 known contacts
						// with no match give 3 == 3; an empty known list gives 0 == 0, so the
						// contact is added.
						if (((ArrayList<Object>)m_ObjectList.get(1)).size() > 0){
							for (Object obj:(ArrayList<Object>)m_ObjectList.get(1)){
								Hashtable<String,Serializable> tempHash = (Hashtable<String, Serializable>) obj;
								//下面是一个大搜索操作
								int icount = 0;
								for (Object subObj:this.xbp.getAllContactList()){
									Hashtable<String,Serializable> subTempHas = (Hashtable<String, Serializable>) subObj;
									ContactTableHeader tempConHead2 = 
										(ContactTableHeader) subTempHas.get("contactHeader");
										if(!tempConHead2.getContact_no().equals(
											((ContactTableHeader) tempHash.get("contactHeader"))
											.getContact_no())){
											icount ++;
										}
								}
								if (icount == this.xbp.getAllContactList().size()){
									this.xbp.getAllContactList().add(obj);
									postContactShow((ContactTableHeader) tempHash.get("contactHeader"));
								}
							}
						}
						//新的Group成员必须考虑
						m_ObjectList.clear();
					}
				}
			}
		}
    }
    
    //系统出现联网错误时的显示
    private synchronized void errorInitial(){
    	// Runs on the UI thread from the retry loop, holding the activity's lock. The first call
    	// opens the retry dialog, calls 1 to 5 each retry the full download, and the 6th shows a
    	// final message whose confirm finishes the activity. Once systemExitFlag is set, any later
    	// call finishes it too.
    	if (!errProgressFlag){
    		errProgressFlag = true;
    		progressDialogForTry(getString(R.string.Msg_009));
    	}
    	// Marks the retry loop as running; while this is set, the other error paths skip their own
    	// dialogs (codes 4 and 8).
    	GlobleVariableClass.errorRetryOnOffFlag = true;
    	errorCount ++;
    	if (errorCount > 5){
    		if (!errorDiaFlag){
    			errorDiaFlag = true;
    			progressDialogForTry.dismiss();
    			showDialogOk("Warnning",getString(R.string.Msg_001),this);
    		}
    		if (systemExitFlag){
    			finish();
    		}
    		// Pinned at 10 so the count stops growing and the next call stays in this branch.
    		errorCount = 10;
    	}else {
    		httpServerErrorFlag = xbp.getHttpXmlForAllData(GlobleVariableClass.getUserData2Url+xbp.getDeviceDataObj().getUserNo()+"/"+xbp.getDeviceDataObj().getGroupNo()+
					   	 "/"+xbp.getDeviceDataObj().getClassSbt());
    		// A successful retry reloads everything like the first download but keeps the own
    		// group already set. It then updates the headers directly, since this runs on the UI
    		// thread.
    		if (httpServerErrorFlag ){
    			if (httpServerErrorFlag){
    				Toast.makeText(this, getString(R.string.Msg_034), Toast.LENGTH_SHORT).show();
    				errorCount = 0;
    				xmlPro = new XmlDataProcess(xbp);
					GlobleVariableClass.setXmlProcess(xmlPro);
					GlobleVariableClass.setSelectedCurrentGroup(GlobleVariableClass.getCurrentGroup());
					GlobleVariableClass.getXmlProcess().setAllData(xbp.getAllGroupData());
					m_scheduleList = xmlPro.getPakageScheduleDataByDate(GlobleVariableClass.getCurrentGroup(), m_date);
					//如果内容为NULL则不执行
					if (m_scheduleList == null || m_scheduleList.size() <= 0){
						textviewShowFlag = 3;
		        		textHandler.post(textRunnable);
		        		errProgressFlag = false;
						errorCount = 0;
		        		progressDialogForTry.dismiss();
						return;
					}
					if (m_scheduleList != null && m_scheduleList.size() > 0){
						m_processList = xmlPro.getProcessDataByCourseNo(
								GlobleVariableClass.getCurrentGroup(),m_scheduleList.get(0).getCourse_no());
						//第一个组织者的最初运行为有效情况
						GlobleVariableClass.setCurrentSchNo(m_scheduleList.get(0).getSchedule_no());
						GlobleVariableClass.setCurrentCourseNo(m_scheduleList.get(0).getCourse_no());
						GlobleVariableClass.setSelectedCurrentSchNo(GlobleVariableClass.getCurrentSchNo());
						GlobleVariableClass.setSelectedCurrentCourseNo(GlobleVariableClass.getCurrentCourseNo());
						Log.v("globleObj.getCurrentSchNo()   :  ",  GlobleVariableClass.getCurrentSchNo());
						Log.v("getCurrentCourseNo()   :  ",  GlobleVariableClass.getCurrentCourseNo());
						m_trackList = xmlPro.getTrackDataBySchNo(GlobleVariableClass.getCurrentGroup(),
									 GlobleVariableClass.getCurrentSchNo());
						//在顶部的textView中随便写了点东西
						textViewForGroupName.setText(xbp.getGroupNamebyGroupNo(
								GlobleVariableClass.getCurrentGroup()));
						if (m_processList != null && m_processList.size() > 0){
							if (m_processList.get(0).getCourseDate() != null && !"".equals(m_processList.get(0).getCourseDate())){
								textViewForSchDate.setText(m_processList.get(0).getCourseDate());
								GlobleVariableClass.selectedDate = m_processList.get(0).getCourseDate();
							}else {
								textViewForSchDate.setText("");
							}
						}
						if (GlobleVariableClass.getSelectedCurrentCourseNo() != null && !"".equals(
								GlobleVariableClass.getSelectedCurrentCourseNo())){
							textViewForCourseName.setText(xbp.getCourseNamebyCrouseNo(
														  GlobleVariableClass.getSelectedCurrentCourseNo()));
						} else {
							textViewForCourseName.setText("");
						}
						// Clearing these flags resumes the periodic server calls and lets the
						// error dialogs appear again.
						GlobleVariableClass.serverConectFlag = false;
						GlobleVariableClass.errorRetryOnOffFlag = false;
						GlobleVariableClass.serverTryConectOnOffFlag = false;
						GlobleVariableClass.wifi3GTryConectOnOffFlag = false;
						errProgressFlag = false;
						errorCount = 0;
		        		// removeCallbacks drops a queued retry. The run that called this method
		        		// still reposts once, and that run stops on the cleared flag.
		        		progressDialogForTry.dismiss();
		        		//取消循环结束
		            	handlerForinitialError.removeCallbacks(runnableForInitialErr);
					} else{
						//数据链接有问题：
						progressDialogForTry.dismiss();
						errProgressFlag = false;
						errorCount = 0;
					}
    			}
    		}
    	}
    }

    //新信息的DownLoad程序
    private synchronized void downLoadProcess(){
    	// Body of the refresh thread. It holds the activity's lock, so redraws and merges wait
    	// while the shared data is replaced. httpServerErrorFlag is static, so this write is seen
    	// by every caller.
    	Log.v("httpServerErrorFlag  --- UPDATE DOWN $$$$$$$ ", String.valueOf(httpServerErrorFlag));
		this.httpServerErrorFlag = this.xbp.getHttpXmlForAllData(GlobleVariableClass.getUserData2Url+xbp.getDeviceDataObj().getUserNo()+"/"+xbp.getDeviceDataObj().getGroupNo()+
					   	 "/"+xbp.getDeviceDataObj().getClassSbt());
		//Groups的处理，必须考虑参加的组是否有效
		if (!this.httpServerErrorFlag ){
			GlobleVariableClass.serverConectFlag = true;
			progressDialog.dismiss();
			if (!GlobleVariableClass.errorRetryOnOffFlag){
				textviewShowFlag = 4;
				textHandler.post(textRunnable);
			}
			return;
		}else {
			if(this.httpServerErrorFlag){
				GlobleVariableClass.setCurrentGroup(Integer.valueOf(xbp.getDeviceDataObj().getGroupNo()));
				GlobleVariableClass.setUserNo(xbp.getDeviceDataObj().getUserNo());
				// Replaces all group data with the server copy, so tracks merged locally since the
				// last download give way to it.
				GlobleVariableClass.getXmlProcess().setAllData(this.xbp.getAllGroupData());
				GlobleVariableClass.setDeviceData(this.xbp.getDeviceDataObj());
				// Uses the XmlDataProcess built by the first download or the last retry. The
				// current schedule and course follow the first schedule of today, while the
				// selected ones keep their values.
				m_scheduleList = xmlPro.getPakageScheduleDataByDate(GlobleVariableClass.getCurrentGroup(), m_date);
				//如果内容为NULL则不执行
				if (m_scheduleList == null || m_scheduleList.size() <= 0){
					progressDialog.dismiss();
					textviewShowFlag = 3;
	        		textHandler.post(textRunnable);
					return;
				}
				if (m_scheduleList != null && m_scheduleList.size() > 0){
					m_processList = xmlPro.getProcessDataByCourseNo(
							GlobleVariableClass.getCurrentGroup(),m_scheduleList.get(0).getCourse_no());
					//第一个组织者的最初运行为有效情况
					GlobleVariableClass.setCurrentSchNo(m_scheduleList.get(0).getSchedule_no());
					GlobleVariableClass.setCurrentCourseNo(m_scheduleList.get(0).getCourse_no());
				}
			}
			progressDialog.dismiss();
			// Code 7 redraws on the UI thread in the current view mode.
			textviewShowFlag = 7;
    		textHandler.post(textRunnable);
    	}
    }
    
    private void downloadNewInfo(){
    	// Called on the UI thread; a refresh starts only while the server isn't marked down. The
    	// progress dialog opens before the thread state is checked, so a refresh that is still
    	// running gets a new dialog but no new thread.
    	if (!GlobleVariableClass.serverConectFlag){
	    	//下面进行新数据的下载
    		//进度条显示
	    	progressDialogShow(getString(R.string.Msg_010));
	    	if (threadForDownLoad.getState() == Thread.State.NEW){
	    		threadForDownLoad.start();
	    	}else if (threadForDownLoad.getState() == Thread.State.TERMINATED){
				threadForDownLoad = new Thread(downloadRunable);
				threadForDownLoad.start();
			}
    	}
    }
    
    
    
    // Each new contact is posted with its own values, so that two contacts in one answer give two
    // dialogs, each with its own message and group.
    private void postContactShow(final ContactTableHeader contactHeader){
    	// Integer.parseInt of the contact's group number throws NumberFormatException on the UI
    	// thread when the value isn't numeric.
    	textHandler.post(new Runnable() {
	        public void run() {
	        	contactMessage = contactHeader.getMessage();
	        	contactNo = contactHeader.getContact_no();
	        	fromContact = xbp.getGroupNamebyGroupNo(Integer.parseInt(contactHeader.getGroup_no()));
	        	textViewShow(5);
	        }
	    });
    }
    
    // The network check and the pending sent contact post their flags with their own runnables,
    // so that two posts, and a post of textRunnable in the same tick, can't overwrite each
    // other's flag.
    private void postTextShow(final int flag){
    	textHandler.post(new Runnable() {
	        public void run() {
	        	textViewShow(flag);
	        }
	    });
    }
    
    /**
     * Runs on the UI thread with the activity's lock. Codes: 0 full refresh after the first load;
     * 2 headers and old-course check; 3 headers only; 4 server error dialog; 5 and 6 contact
     * dialogs; 7 redraw after a refresh; 8 network dialog; 9 GPS check. Any other code only
     * updates nowDateFlag.
     */
    private synchronized void textViewShow(int flag){
    	//此问题必须再做斟酌
		if (m_date.equals(selectDate)){
			nowDateFlag = true;	
		}else {
			nowDateFlag = false;
		}
    	switch (flag)
    	{
    		case 0:
    		{
    			//在顶部的textView中随便写了点东西
    			textViewForGroupName.setText(xbp.getGroupNamebyGroupNo(
        				GlobleVariableClass.getSelectedCurrentGroup()));
    			if (m_processList != null && m_processList.size() > 0){
					if (m_processList.get(0).getCourseDate() != null && !"".equals(m_processList.get(0).getCourseDate())){
						textViewForSchDate.setText(m_processList.get(0).getCourseDate());
						GlobleVariableClass.selectedDate = m_processList.get(0).getCourseDate();
					}else {
						textViewForSchDate.setText("");
					}
    			}
				if (GlobleVariableClass.getSelectedCurrentCourseNo() != null && !"".equals(
						GlobleVariableClass.getSelectedCurrentCourseNo())){
					textViewForCourseName.setText(xbp.getCourseNamebyCrouseNo(
												  GlobleVariableClass.getSelectedCurrentCourseNo()));
				} else {
					textViewForCourseName.setText("");
				}
				if (m_processList != null && m_processList.size() > 0){
					selectDate = m_processList.get(0).getCourseDate();
				}else {
					selectDate = "";
				}
				if (GlobleVariableClass.isOldCourseFlag()){
					GlobleVariableClass.autosendFlag = 0;
					startCourseExitFlag = true;
					dlgClass.showDialogOk("Warnning", getString(R.string.Msg_011), this);
				}
				else {
					Toast.makeText(this, getString(R.string.Msg_012), Toast.LENGTH_LONG).show();
				}
				//数据变化处理----处理摄像头显示和地图显示
				mapView.getOverlays().clear();
				firstFlag = false;
				/*-------画面显示部分--------*/
	        	this.groupPsList = xbp.getGroupMemberPosition(GlobleVariableClass.getXmlProcess().getAllData(),
	        					 this.selectDate);
				Log.v("groupPsList  size", String.valueOf(this.groupPsList.size()) + "   " + this.selectDate);
				ScheduleBusiness courseObj = new ScheduleBusiness();
				/*------显示初期的地图-----*/
    			//課程(ルート)設定
				m_processList = xmlPro.getProcessDataByCourseNo(
						GlobleVariableClass.getSelectedCurrentGroup(),
						GlobleVariableClass.getSelectedCurrentCourseNo());
				// scheduleRouteProcessForXML builds the route markers; the group positions and the
				// own point then go to mapProcess.
				if (m_processList != null && m_processList.size() > 0){
					courseObj.scheduleRouteProcessForXML(m_processList ,
						R.drawable.pin2a, R.drawable.pin6a, Color.BLUE);
					/*集队的显示程序*/
			        ArrayList<GeoPoint> pointList = new ArrayList<GeoPoint>();
					mapProcess.groupPositionShow(groupPsList,pointList);
					// The own point is added only when both coordinates, truncated to int, are
					// neither -1 (the no-location marker) nor 0. Example: a latitude of 35.4
					// truncates to 35 and passes; one of 0.6 truncates to 0 and is left out.
					if (-1 != (int) GlobleVariableClass.realLatitude && -1 != 
									(int) GlobleVariableClass.realLongitude){
						if (0 != (int) GlobleVariableClass.realLatitude && 0 !=
									(int) GlobleVariableClass.realLongitude ){
							pointList.add(new GeoPoint((int) (GlobleVariableClass.realLatitude * 1E6), 
												(int) (GlobleVariableClass.realLongitude * 1E6)));
						}
					}
					mapProcess.setGpsPointList(pointList);
					pointList.clear();
				}
	        	//-------新消息的通知处理--------
				boolean contractFlag = false;
				ArrayList<Object> contractList = xbp.getAllContactList();
				if (contractList != null){
					Hashtable<String, Serializable> hashMap = null;
					// Finds the current group's entry by comparing its number, as text, with the
					// first row of each groupTable. When none matches, hashMap stays null and no
					// warning is shown.
					for (int i = 0; i < xbp.getAllGroupData().size(); i++){
	        			Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)
	        				xbp.getAllGroupData().get(i);
	        			ArrayList<XmlDataClass.GroupTable> groupList =  
	        				(ArrayList<XmlDataClass.GroupTable>)
	        				hashMapTemp.get("groupTable");
	        			if (String.valueOf(GlobleVariableClass.getCurrentGroup()).equals(
	        					groupList.get(0).getGroup_no())){
	        				hashMap = hashMapTemp;
	        				break;
	        			}
					}
				
					if (hashMap == null || hashMap.size() == 0){
						contractFlag = false;
					}else {
						ArrayList<Object> tempList = (ArrayList<Object>) hashMap.get("scheduleTrackList");
						int iCount2 = 0;
						for (Object objContract:contractList){
							Hashtable<String, Serializable> tempHash = (Hashtable<String, Serializable>)objContract;
							iCount2 = 0;
							for (int i = 0; i < tempList.size(); i++){
								Hashtable<String, Serializable> hashMapTemp = (Hashtable<String, Serializable>)
					        	tempList.get(i);
					        	ArrayList<XmlDataClass.ScheduleTable> list = (ArrayList<XmlDataClass.ScheduleTable>) 
					        	hashMapTemp.get("scheduleTable");
					        	ArrayList<XmlDataClass.TrackTable> trackList = (ArrayList<XmlDataClass.TrackTable>) 
					        	hashMapTemp.get("trackTable");
					        	if (trackList.size() != 0){
					        		int iCount1 = 0;
					        		for (TrackTable obj : trackList){
					        			if (((ContactTableHeader) tempHash.get("contactHeader")).
					        					getContact_no().equals(obj.getContact_no())){
							        		iCount1 = 0;
							        		iCount2 = 0;
					        			}else {
					        				iCount1 ++; 
					        			}
					        		}
					        		if (iCount1 == trackList.size()){
					        			iCount2 ++;
					        		}
					        	}else {
					        		iCount2 ++;
					        	}
							}
							if (iCount2 == tempList.size()){
	        					contractFlag = true;
		        				break;
							}
						}
						if (contractFlag){
							dlgClass.showDialogOk("Warnning",getString(R.string.Msg_013),this);
		        		}
					}
				}
	        	break;
    		}
	        // Same headers and old-course check as code 0, without touching the map.
	        case 2:   		
      		       //在顶部的textView中随便写了点东西
    			textViewForGroupName.setText(xbp.getGroupNamebyGroupNo(
        				GlobleVariableClass.getSelectedCurrentGroup()));
    			if (m_processList != null && m_processList.size() > 0){
					if (m_processList.get(0).getCourseDate() != null && !"".equals(m_processList.get(0).getCourseDate())){
						textViewForSchDate.setText(m_processList.get(0).getCourseDate());
						GlobleVariableClass.selectedDate = m_processList.get(0).getCourseDate();
					}else {
						textViewForSchDate.setText("");
					}
    			}
				if (GlobleVariableClass.getSelectedCurrentCourseNo() != null && !"".equals(
						GlobleVariableClass.getSelectedCurrentCourseNo())){
					textViewForCourseName.setText(xbp.getCourseNamebyCrouseNo(
												  GlobleVariableClass.getSelectedCurrentCourseNo()));
				} else {
					textViewForCourseName.setText("");
				}
				if (m_processList != null && m_processList.size() > 0){
					selectDate = m_processList.get(0).getCourseDate();
				}else {
					selectDate = "";
				}
				if (GlobleVariableClass.isOldCourseFlag()){
  				    GlobleVariableClass.autosendFlag = 0;
  				    startCourseExitFlag = true;
					dlgClass.showDialogOk("Warnning", getString(R.string.Msg_011), this);
				}
				else {
					Toast.makeText(this, getString(R.string.Msg_012), Toast.LENGTH_LONG).show();
				}
	         break;
	        // Headers only, shown when a load finds no schedule for today.
	        case 3:   		
			       //在顶部的textView中随便写了点东西
    			textViewForGroupName.setText(xbp.getGroupNamebyGroupNo(
        				GlobleVariableClass.getSelectedCurrentGroup()));
    			if (m_processList != null && m_processList.size() > 0){
					if (m_processList.get(0).getCourseDate() != null && !"".equals(m_processList.get(0).getCourseDate())){
						textViewForSchDate.setText(m_processList.get(0).getCourseDate());
						GlobleVariableClass.selectedDate = m_processList.get(0).getCourseDate();
					}else {
						textViewForSchDate.setText("");
					}
    			}
				if (GlobleVariableClass.getSelectedCurrentCourseNo() != null && !"".equals(
						GlobleVariableClass.getSelectedCurrentCourseNo())){
					textViewForCourseName.setText(xbp.getCourseNamebyCrouseNo(
												  GlobleVariableClass.getSelectedCurrentCourseNo()));
				} else {
					textViewForCourseName.setText("");
				}
				if (m_processList != null && m_processList.size() > 0){
					selectDate = m_processList.get(0).getCourseDate();
				}else {
					selectDate = "";
				}
		         break;
	        // showDialogForComErr opens at most one dialog until it is answered.
	        case 4:   		
			       showDialogForComErr("Warnning",getString(R.string.Msg_014),this);
		         break;
	        case 5:
		        	 dlgClass.mailConfirmViewDialog(this,contactMessage,locLatiudeTMP,locLongitudeTMP,
		    					   				contactNo,fromContact);
			         break;
	        // conListTemp is the same list object as GlobleVariableClass.contactTempList, so
	        // clearing it here empties that list too. Integer.parseInt throws for a non-numeric
	        // group number.
	        case 6:
	        {
		        Hashtable<String,Serializable> tempHash = (Hashtable<String, Serializable>)conListTemp.get(0);
		        ContactTableHeader tempConHead = (ContactTableHeader) tempHash.get(
					"contactHeader");
		        dlgClass.mailConfirmViewDialog(this,tempConHead.getMessage(),locLatiudeTMP,locLongitudeTMP,
		        						   tempConHead.getContact_no(),xbp.getGroupNamebyGroupNo(
		               						Integer.parseInt(tempConHead.getGroup_no())));
		        conListTemp.clear();
		         break;
	        }
	        // After a refresh, the headers show the current selectDate. The map is redrawn in the
	        // mode chosen by viewFlag: 0 for group positions, otherwise route and tracks.
	        case 7:   		
	        	//自己的新数据下载显示处理  
				textViewForGroupName.setText(xbp.getGroupNamebyGroupNo(	
	    				GlobleVariableClass.getSelectedCurrentGroup()));
	        	textViewForSchDate.setText(this.selectDate);
	        	GlobleVariableClass.selectedDate = this.selectDate;
	        	if (GlobleVariableClass.getSelectedCurrentCourseNo() != null && !"".equals(
						GlobleVariableClass.getSelectedCurrentCourseNo())){
					textViewForCourseName.setText(xbp.getCourseNamebyCrouseNo(
												  GlobleVariableClass.getSelectedCurrentCourseNo()));
				}else {
					textViewForCourseName.setText("");
				}
	        	if (GlobleVariableClass.viewFlag == 0){
	        		//数据变化处理----处理摄像头显示和地图显示
					mapView.getOverlays().clear();
					firstFlag = false;
					/*-------画面显示部分--------*/
					if (this.xbp == null || GlobleVariableClass.getXmlProcess() == null || selectDate == null){
						break;
					}
		        	this.groupPsList = xbp.getGroupMemberPosition(GlobleVariableClass.getXmlProcess().getAllData(),
		        					 this.selectDate);
					mapProcess.groupPositionShowForThear(groupPsList);
	        	}else {
	        		//数据变化处理----处理摄像头显示和地图显示
	        		mapView.getOverlays().clear();
	            	firstFlag = false;
	        		ScheduleBusiness courseObj = new ScheduleBusiness();
					m_processList = xmlPro.getProcessDataByCourseNo(GlobleVariableClass.getSelectedCurrentGroup(),
							GlobleVariableClass.getSelectedCurrentCourseNo());
					List<GPS_MAP_Info> mapList;
					if (m_processList != null && m_processList.size() > 0){
						mapList = courseObj.scheduleRouteProcessForXML(m_processList ,
														R.drawable.pin2a, R.drawable.pin6a, Color.BLUE);
						mapProcess.mapShowForThread(mapList);
					}
					ParticipantBusiness groupObj =  new ParticipantBusiness();
					m_trackList = xmlPro.getTrackDataByCourse(GlobleVariableClass.getSelectedCurrentGroup(),
										  GlobleVariableClass.getSelectedCurrentCourseNo());
					this.copyTrackList.clear();
					if (m_trackList != null && m_trackList.size() > 0){
						//获取了clone对象的拷贝
						for (TrackTable obj : m_trackList){
							try {
								this.copyTrackList.add(obj.clone());
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						}
						this.copyTrackList.get(copyTrackList.size() - 1).setStrIcon(
								String.valueOf(R.drawable.g1));
					}
					if (copyTrackList != null && copyTrackList.size() > 0){
						mapList = 
							groupObj.groupRouteTrackForXML(copyTrackList,R.drawable.pin2a,Color.RED);
						mapProcess.mapShowForThread(mapList);
					}
	        	}
				// If an earlier load turned auto sending off for an old course and the course is
				// now current, sending turns back on and the user is asked whether to keep it.
				if (this.startCourseExitFlag){
					if (!GlobleVariableClass.isOldCourseFlag()){
						GlobleVariableClass.autosendFlag = 1;
						showDialog("Warnning",getString(R.string.Msg_015),GpsMapOperation.this);
					}
				}
	        	break;
	        case 8:
	        	 showDialogForWifi3GErr("Warnning",getString(R.string.Msg_039),this);
		         break;
	        // Routed through the handler so chkGpsService, which may open a dialog, runs on the UI
	        // thread.
	        case 9:
	        	GlobleVariableClass.gpsOnOffFlag = this.chkGpsService();
	        	break;
	        default:
	        	break;
    	}
    }

    private void doSomething(){
    	// Uploads the own position and, like groupPos, merges the tracks and contacts in the
    	// answer. It sends only when GPS is on for sending, enabled and available; otherwise this
    	// round neither sends nor fetches. The test call comes first, and a failure there marks
    	// the server down.
    	if (!GlobleVariableClass.serverConectFlag){
			String url = GlobleVariableClass.chkUserUrl + "/0/testserv/testserv/testserv";
			Log.v("url --- ", url);
			xbp.getCheckUser(url);
			if(GlobleVariableClass.serverErrorFlag){	
				GlobleVariableClass.serverConectFlag = true;
				if (!GlobleVariableClass.errorRetryOnOffFlag){
    				textviewShowFlag = 4;
    				textHandler.post(textRunnable);
    			}
			}else {
				Calendar cal = Calendar.getInstance();
				Log.v("GlobleVariableClass.sendTiming:  ", String.valueOf(GlobleVariableClass.sendTiming));
				// A pending mail-screen contact is shown before the upload, on the UI thread.
				if (conListTemp != null && conListTemp.size() > 0){
	        		postTextShow(6);
				}
				GlobleVariableClass.serverErrorFlag = false;
				if(GlobleVariableClass.gpsOnOffFlagForContrat == true &&
				   GlobleVariableClass.gpsOnOffFlag == true && GlobleVariableClass.gpsAvailable == true){
					// The bearing from the orientation sensor closes the URL with its decimal
					// point replaced; for example, 123.5 becomes 123_5.
					String sendMailurl2 = sendMailurl + String.valueOf(GlobleVariableClass.bearing).replace(".", "_");
					m_ObjectList = xbp.putTrackForReport(sendMailurl2);
					// Speed is reset after each upload; the next location update sets it again.
					GlobleVariableClass.speed = 0;
					if (GlobleVariableClass.serverErrorFlag){
						GlobleVariableClass.serverConectFlag = true;
						if (!GlobleVariableClass.errorRetryOnOffFlag){
		    				textviewShowFlag = 4;
		    				textHandler.post(textRunnable);
		    			}
					}else synchronized (this) {
						// Holds the screen's lock as the merge in groupPos does.
						if(m_ObjectList != null && m_ObjectList.size() != 0){
							if (((ArrayList<Object>)m_ObjectList.get(0)).size() > 0){
								ArrayList<XmlDataClass.TrackTable> newTracks = (ArrayList<XmlDataClass.TrackTable>) m_ObjectList.get(0);
								//集队的同步
					    		for (int i = 0; i < GlobleVariableClass.getXmlProcess().getAllData().size(); i++){
					    			Hashtable<String, Serializable> hashMap = (Hashtable<String, Serializable>)GlobleVariableClass.getXmlProcess().getAllData().get(i);
					    			ArrayList<Object> schTracList =  (ArrayList<Object>) hashMap.get("scheduleTrackList");
					    			for (int j = 0; j < schTracList.size(); j++){
					    				Hashtable<String, Serializable> schTarcMap = (Hashtable<String, Serializable>)schTracList.get(j);
										ArrayList<XmlDataClass.ScheduleTable> schList = (ArrayList<XmlDataClass.ScheduleTable>) schTarcMap.get("scheduleTable");
										ArrayList<XmlDataClass.TrackTable> traclist = (ArrayList<XmlDataClass.TrackTable>) schTarcMap.get("trackTable");
										for (TrackTable objTrac:newTracks){
											if (schList.get(0).getSchedule_no().equals(objTrac.getSchedule_no())){
												traclist.add(objTrac);
											}
										}
					    			}
					    		}
					    		GlobleVariableClass.getXmlProcess().setAllData(GlobleVariableClass.getXmlProcess().getAllData());
					    		//新组员的添加，重点要考虑好
								m_trackList = xmlPro.getTrackDataByUniquForSch(GlobleVariableClass.getCurrentCourseNo(),
											  m_trackList,newTracks);
								this.copyTrackList.clear();
								if (m_trackList != null && m_trackList.size() > 0){
									//获取了clone对象的拷贝
									for (TrackTable obj : m_trackList){
										try {
											this.copyTrackList.add(obj.clone());
										} catch (CloneNotSupportedException e) {
											e.printStackTrace();
										}
									}
									this.copyTrackList.get(copyTrackList.size() - 1).setStrIcon(
											String.valueOf(R.drawable.g1));
								}
							}
							if (((ArrayList<Object>)m_ObjectList.get(1)).size() > 0){
								for (Object obj:(ArrayList<Object>)m_ObjectList.get(1)){
									Hashtable<String,Serializable> tempHash = (Hashtable<String, Serializable>) obj;
									//下面是一个大搜索操作
									int icount = 0;
									for (Object subObj:this.xbp.getAllContactList()){
										Hashtable<String,Serializable> subTempHas = (Hashtable<String, Serializable>) subObj;
										ContactTableHeader tempConHead2 = 
											(ContactTableHeader) subTempHas.get("contactHeader");
											if(!tempConHead2.getContact_no().equals(
												((ContactTableHeader) tempHash.get("contactHeader"))
												.getContact_no())){
												icount ++;
											}
									}
									if (icount == this.xbp.getAllContactList().size()){
										this.xbp.getAllContactList().add(obj);
										postContactShow((ContactTableHeader) tempHash.get("contactHeader"));
									}
								}
							}
							//新的Group成员必须考虑
							m_ObjectList.clear();
						}
					}
				}	
			}
		}
    }
    
    /**
     * Redraws the map every sendTiming ms in the mode chosen by viewFlag: 0 shows group positions,
     * 1 shows the course route and tracks. Without a schedule only our own position, when there is
     * a fix, is passed on.
     */
    private synchronized void viewChange(int flag){
    	//此处必须考虑安装新On程序的情况
		if(m_scheduleList == null || m_scheduleList.size() == 0){
			// Without a fix (-1, the no-fix marker) there is no own position to show.
			if (GlobleVariableClass.realLatitude != -1 && GlobleVariableClass.realLongitude != -1){
				ArrayList<GeoPoint> tmp = new ArrayList<GeoPoint>();
				GeoPoint pg = new GeoPoint((int) (GlobleVariableClass.realLatitude * 1E6),
						(int) (GlobleVariableClass.realLongitude * 1E6));
				tmp.add(pg);
				mapProcess.setGpsPointList(tmp);
			}
		}else {

			Log.v("viewChange by", "viewChange");
			// Group mode: the overlays are cleared and the latest member positions drawn; nothing
			// is drawn when the position list comes back null.
			if (flag == 0 ){
				Log.v("Group test ", "Group test ");
				//数据变化处理----处理摄像头显示和地图显示
				mapView.getOverlays().clear();
				firstFlag = false;
				/*-------画面显示部分--------*/
				if (this.xbp != null && GlobleVariableClass.getXmlProcess() != null && this.selectDate != null){
		        	this.groupPsList = this.xbp.getGroupMemberPosition(GlobleVariableClass.getXmlProcess().getAllData(),
		        					 this.selectDate);
		        	if(this.groupPsList == null){
		        		Log.v("groupPsList is null", "groupPsList is null");
		        	}else {
		        		mapProcess.groupPositionShowForThear(groupPsList);
		        	}
				}
			} else if (1 == flag){
				// Route mode: course points in blue, then the selected group's tracks in red, with
				// the last clone marked by g1.
				Log.v("Track test ", "Track test ");
				//数据变化处理----处理摄像头显示和地图显示
				mapView.getOverlays().clear();
		    	firstFlag = false;
				ScheduleBusiness courseObj = new ScheduleBusiness();
				m_processList = xmlPro.getProcessDataByCourseNo(GlobleVariableClass.getSelectedCurrentGroup(),
						GlobleVariableClass.getSelectedCurrentCourseNo());
				List<GPS_MAP_Info> mapList;
				//课程の地点表示
				if (m_processList != null && m_processList.size() > 0){
					mapList = courseObj.scheduleRouteProcessForXML(m_processList ,
														R.drawable.pin2a, R.drawable.pin6a, Color.BLUE);
					mapProcess.mapShowForThread(mapList);
				}
				ParticipantBusiness groupObj =  new ParticipantBusiness();
				ArrayList<TrackTable> tempTrackList = xmlPro.getTrackDataByCourse(
						GlobleVariableClass.getSelectedCurrentGroup(),
						GlobleVariableClass.getSelectedCurrentCourseNo());
				this.copyTrackList.clear();
				if (tempTrackList != null && tempTrackList.size() > 0){
					//获取了clone对象的拷贝
					for (TrackTable obj : tempTrackList){
						try {
							this.copyTrackList.add(obj.clone());
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
					this.copyTrackList.get(this.copyTrackList.size() - 1).setStrIcon(
							String.valueOf(R.drawable.g1));
				}
				// m_trackList is replaced only when the own group is selected, so the merge in
				// groupPos keeps working on the own group's tracks while another group is on
				// screen.
				if (GlobleVariableClass.getSelectedCurrentGroup() == GlobleVariableClass.getCurrentGroup()){
					m_trackList = tempTrackList;
				}
				if (copyTrackList != null && copyTrackList.size() > 0){
					mapList = 
						groupObj.groupRouteTrackForXML(copyTrackList,R.drawable.pin2a,Color.RED);
					mapProcess.mapShowForThread(mapList);
				}
			}
		}
    }
    
    //回转图像显示用的处理方法
    private void imgButton() {
    	//指针图像
        mImageView = (ImageView) findViewById(R.id.imageview);
        // Wires the mark image, the compass and three buttons; onCreate calls this once per
        // process.
        mImageView.setBackgroundResource(R.drawable.ya01);
        bitmapForMark = BitmapFactory.decodeResource(getResources(), R.drawable.ya06);
		mxForMark = new Matrix();
		// Toggles rotation mode: the first click turns it on, the next turns it off, and so on.
		mImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgCount1 ++;
				if (1 < imgCount1){
					imgCount1 = 0;
				}
				if (imgCount1 == 0){
					mImageView.setBackgroundResource(R.drawable.ya01);
					GpsMapOperation.this.oriFlag = false;
				}	
				else if (1 == imgCount1){
					mImageView.setBackgroundResource(R.drawable.ya06);
					GpsMapOperation.this.oriFlag = true;
				}
			}
		});
        //指南针图片
        imageCampus = (ImageView) findViewById(R.id.img_campus);
        // The compass bitmap is scaled to fit the display and drawn once upright; onSensorChanged
        // redraws it at each sensor event.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.c027);
        dst = resizeBitmapToDisplaySize(this, bitmap);
		matrix = new Matrix();
        
		imageCampus.setDrawingCacheEnabled(true);
		int width = dst.getWidth();
		int height = dst.getHeight();
		// A zero angle leaves the matrix as the identity, so the bitmap is copied unchanged.
		this.matrix.setRotate(0, (float) width,
				(float) height);
		Bitmap resizedBitmap = Bitmap.createBitmap(dst, 0,
				0, width, height, matrix, false);
		imageCampus.setImageBitmap(resizedBitmap);
		imageCampus.setScaleType(ImageView.ScaleType.CENTER);
		imageCampus.setDrawingCacheEnabled(false);
		
        imgBtn1 = (ImageView) findViewById(R.id.img_btn1);
        //呼び出し用ﾎﾞﾀﾝ
        imgBtn1.setImageResource(R.drawable.img_btn4);
        // Toggles the view mode under the activity's lock. imgCount2 0 shows group positions and 1
        // shows route and tracks, while viewFlag tells the periodic redraw which one to keep.
        imgBtn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				synchronized (GpsMapOperation.this) {
				//此问题必须再做斟酌
				if (m_date.equals(selectDate)){
					nowDateFlag = true;	
				}else {
					nowDateFlag = false;
				}
				ArrayList<GeoPoint> pointList = new ArrayList<GeoPoint>();
					imgCount2 ++;
					if (1 < imgCount2){
						imgCount2 = 0;
					}
					if (imgCount2 == 0){
				    	GlobleVariableClass.viewFlag = 0;
						imgBtn1.setImageResource(R.drawable.img_btn4);
						//数据变化处理----处理摄像头显示和地图显示
						mapView.getOverlays().clear();
						firstFlag = false;
						Log.v("selectDate  :  ",String.valueOf(selectDate));
				    	// A course date that is null, like an empty one, matches no course.
				    	groupPsList = xbp.getGroupMemberPosition(GlobleVariableClass.getXmlProcess().getAllData(),
				    					 null == selectDate ? "" : selectDate);
		        		// No member positions: when a last meeting point is known, it is shown as
		        		// a pin instead, together with the own point.
		        		if (groupPsList == null || groupPsList.size() == 0){
		        			if (GlobleVariableClass.lastMeetingInfoPoint != null){
		        				mapProcess.mapShowPin(GlobleVariableClass.lastMeetingInfoPoint,
		        									  pointList);
								if (-1 != (int) GlobleVariableClass.realLatitude
										&& -1 != (int) GlobleVariableClass.realLongitude) {
									if (0 != (int) GlobleVariableClass.realLatitude
											&& 0 != (int) GlobleVariableClass.realLongitude) {
										pointList.add(new GeoPoint(
												(int) (GlobleVariableClass.realLatitude * 1E6),
												(int) (GlobleVariableClass.realLongitude * 1E6)));
									}
								}
								mapProcess.setGpsPointList(pointList);
								pointList.clear();
		        			}
		        		}else {
							mapProcess.groupPositionShow(groupPsList,pointList);
							if (-1 != (int) GlobleVariableClass.realLatitude
									&& -1 != (int) GlobleVariableClass.realLongitude) {
								if (0 != (int) GlobleVariableClass.realLatitude
										&& 0 != (int) GlobleVariableClass.realLongitude) {
									pointList.add(new GeoPoint(
											(int) (GlobleVariableClass.realLatitude * 1E6),
											(int) (GlobleVariableClass.realLongitude * 1E6)));
								}
							}
							mapProcess.setGpsPointList(pointList);
							pointList.clear();
		        		}

					} else if (1 == imgCount2){
				    	// Route mode: course points, then the group's tracks, then the own point
				    	// when there is a valid location, using the same -1 and 0 tests as
				    	// elsewhere.
				    	GlobleVariableClass.viewFlag = 1;
						imgBtn1.setImageResource(R.drawable.img_btn1);
						//数据变化处理----处理摄像头显示和地图显示
						mapView.getOverlays().clear();
						firstFlag = false;
						ScheduleBusiness courseObj = new ScheduleBusiness();
						m_processList = xmlPro.getProcessDataByCourseNo(GlobleVariableClass.getSelectedCurrentGroup(),
								GlobleVariableClass.getSelectedCurrentCourseNo());
						List<GPS_MAP_Info> mapList;
						//课程の地点表示
						if (m_processList != null && m_processList.size() > 0){
							mapList = courseObj.scheduleRouteProcessForXML(m_processList ,
									R.drawable.pin2a, R.drawable.pin6a, Color.BLUE);
							//集队的显示程序
							mapProcess.mapShow(mapList, pointList);
						}
						ParticipantBusiness groupObj =  new ParticipantBusiness();
						m_trackList = xmlPro.getTrackDataByCourse(GlobleVariableClass.getSelectedCurrentGroup(),
											  GlobleVariableClass.getSelectedCurrentCourseNo());
						copyTrackList.clear();
						if (m_trackList != null && m_trackList.size() > 0){
							//获取了clone对象的拷贝
							for (TrackTable obj : m_trackList){
								try {
									copyTrackList.add(obj.clone());
								} catch (CloneNotSupportedException e) {
									e.printStackTrace();
								}
							}
							copyTrackList.get(copyTrackList.size() - 1).setStrIcon(
									String.valueOf(R.drawable.g1));
						}
						if (copyTrackList != null && copyTrackList.size() > 0){
							mapList = 
								groupObj.groupRouteTrackForXML(copyTrackList,R.drawable.pin2a,Color.RED);
							mapProcess.mapShow(mapList, pointList);
						}
						if (-1 != (int) GlobleVariableClass.realLatitude && -1 != 
										(int) GlobleVariableClass.realLongitude){
							if (0 != (int) GlobleVariableClass.realLatitude && 0 !=
											(int) GlobleVariableClass.realLongitude ){
								pointList.add(new GeoPoint((int) (GlobleVariableClass.realLatitude * 1E6), 
													(int) (GlobleVariableClass.realLongitude * 1E6)));
							}
						}
						mapProcess.setGpsPointList(pointList);
						pointList.clear();
					} 
				}
				}
			});
		ImageView imgBtn2 = (ImageView) findViewById(R.id.img_btn2);
        imgBtn2.setImageResource(R.drawable.img_btn5);
        // Opens the report screen unless one is already open. An old course gets a warning
        // instead, and the GPS state is checked first.
        imgBtn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!reportClickFlag){
					
					if (GlobleVariableClass.isOldCourseFlag()){
						dlgClass.showDialogOk("Warnning",getString(R.string.Msg_017),v.getContext());
					} else {
				    	//GPSの有効性と状態のﾁｪｯｸを行う
		    			GlobleVariableClass.gpsOnOffFlag = chkGpsService();
		    			GpsMapOperation.this.toReportClass();
					}
				}
			}	
		});
		ImageView imgBtn3 = (ImageView) findViewById(R.id.img_btn3);
        imgBtn3.setImageResource(R.drawable.img_btn3);
        // Opens the mail screen unless one is already open; an old course gets a warning instead.
        imgBtn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!GpsMapOperation.contractClickFlag){
					if (GlobleVariableClass.isOldCourseFlag()){
						dlgClass.showDialogOk("Warnning",getString(R.string.Msg_019),v.getContext());
					} else {
						GpsMapOperation.this.toSendMailClass();
					}
				}
			}	
		});
    }

    //画面サイズに収まるように縦横比を保ってBitmapを拡大縮小する
    public static Bitmap resizeBitmapToDisplaySize(Activity activity,  
                                                   Bitmap src){
    	//元画像の幅と高さ
        int srcWidth  = src.getWidth();
        int srcHeight = src.getHeight();        
        Log.d(TAG,"srcWidth = " + String.valueOf(srcWidth) + " px, srcHeight = " + String.valueOf(srcHeight) + " px");       
        
        //magnification rate
        float widthScale  = 1f;
        float heightScale = 1f;
        Matrix matrix = new Matrix();
        
        //width/高さを決める
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float screenWidth  = metrics.widthPixels;
        float screenHeight = metrics.heightPixels;
        Log.d(TAG,"screenWidth = " + String.valueOf(screenWidth) + " px, screenHeight = " + String.valueOf(screenHeight) + " px");
        // Both ratios are screen size over bitmap size, and the smaller one is used for both axes,
        // so the result keeps its aspect ratio and fits. Example: a 200x100 bitmap on a 480x800
        // screen gives 2.4 and 8, so it is scaled by 2.4 to 480x240.
        widthScale = screenWidth / srcWidth;
        heightScale = screenHeight / srcHeight;
        
        //小さい方の倍率を使う
        Log.d(TAG,"widthScale = " + String.valueOf(widthScale) + ", heightScale = " + String.valueOf(heightScale));
        if (widthScale > heightScale){
            matrix.postScale(heightScale, heightScale);
        } else{
            matrix.postScale(widthScale, widthScale);
        }
        // create the new bitmap after the scale processing
        Bitmap dst = null;
        // The filter flag smooths the scaled bitmap.
        dst = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
        int dstWidth  = dst.getWidth();
        int dstHeight = dst.getHeight();
        Log.d(TAG,"dstWidth = " + String.valueOf(dstWidth) + " px, dstHeight = " + String.valueOf(dstHeight) + " px");

        return dst;
    }
    
    private void toReportClass(){
    	try {
			// Without GPS on and available, the report doesn't open. Otherwise the position is
			// turned into an address through the address search string; a JSONException from that
			// lookup is only printed, and the report still opens with the previous address.
			if (!GlobleVariableClass.gpsOnOffFlag || !GlobleVariableClass.gpsAvailable){
				dlgClass.showDialogOk("Warnning",getString(R.string.Msg_005),
						this);
				return;
			}else {
				String localAddress = mapProcess.getLocationAddress(
											String.valueOf(GlobleVariableClass.realLatitude),
											String.valueOf(GlobleVariableClass.realLongitude),getString(R.string.address_search));
				GlobleVariableClass.realAddress = localAddress;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set before the screen opens; onActivityResult clears it for this request code, with or
		// without data.
		reportClickFlag = true;
		Intent intent = new Intent();
		intent.putExtra("Screen_Width", screenWidth);
		intent.putExtra("Screen_Height", screenHeight);
		intent.setClass(GpsMapOperation.this, ReportClass.class);
		startActivityForResult(intent,GlobleVariableClass.TO_REPORT);
    }
    
    private void toSendMailClass(){
   	// Cleared again only by a result that carries data.
   	contractClickFlag = true;
		Intent intent = new Intent();
		intent = new Intent(this
				,SendMailClass.class);
		intent.putExtra("Screen_Width", screenWidth);
		intent.putExtra("Screen_Height", screenHeight);
		startActivityForResult(intent,GlobleVariableClass.TO_SENDMAIL);
   }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu); //super.onCreateOptionsMenu(menu)を最後に返す
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String s;
		s = "/data/data/"+getPackageName()+"/az/";
		boolean rc = true;
		Intent intent;
		switch (item.getItemId()) {
		// Switches between satellite and map view.
		case R.id.mode_item:
			mapView.setSatellite(!mapView.isSatellite());
			break;
		case R.id.menu_item1_sub1:
			// The participant and schedule screens need today's schedule; without it, a warning is
			// shown and false is returned.
			if (m_scheduleList == null || m_scheduleList.size() == 0){
				 dlgClass.showDialogOk("Warnning",getString(R.string.Msg_040),this);
				 rc = false;
			}else {
				GlobleVariableClass.selectedDate = this.selectDate;
				intent = new Intent(this
						,ParticipantClass.class);
				intent.putExtra("Screen_Width", screenWidth);
				intent.putExtra("Screen_Height", screenHeight);
				startActivityForResult(intent,GlobleVariableClass.TO_PARTCIPANT);
				rc = true;
			}
			break;
		case R.id.menu_item1_sub2:
			if (m_scheduleList == null || m_scheduleList.size() == 0){
				 dlgClass.showDialogOk("Warnning",getString(R.string.Msg_041),this);
				 rc = false;
			}else {
				intent = new Intent(this
						,ScheduleClass.class);
				intent.putExtra("Screen_Width", screenWidth);
				intent.putExtra("Screen_Height", screenHeight);
				intent.putExtra("date",this.selectDate);
				startActivityForResult(intent, GlobleVariableClass.TO_SCHEDULE);
			}
			break;
		case R.id.menu_item1_sub3:
			intent = new Intent(this
					,ContractListClass.class);
			intent.putExtra("Screen_Width", screenWidth);
			intent.putExtra("Screen_Height", screenHeight);
			intent.putExtra("date",this.selectDate);
			startActivity(intent);
			break;
		// The settings screen gets today's date and the date shown in the header.
		case R.id.setting_item:
			try {
				intent = new Intent();
				intent.setClass(this
						,SettingForDokoiku.class);
				intent.putExtra("Screen_Width", screenWidth);
				intent.putExtra("Screen_Height", screenHeight);
				intent.putExtra("date",this.m_date);
				intent.putExtra("courseDate",textViewForSchDate.getText());
				startActivityForResult(intent,GlobleVariableClass.TO_SETTING);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		default:
			rc = super.onOptionsItemSelected(item);
			break;
		}
		return rc;
	}

    /**
     * ルート表示の有無を設定します。
     * 
     * @return false：ルート非表示
     */
    protected boolean isRouteDisplayed() {
        return false;
    }
    
	/**
	 * BACKボタンのClick時処理
	 */
    private void BackButton_onClick() {
		Intent i = new Intent();
		setResult(Activity.RESULT_OK, i);
		finish();
	}

    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
        // Views get the event first. The gesture detector sees it only outside the zoom controls,
        // and onTouchEvent then passes it to the detector again.
        super.dispatchTouchEvent(ev);
    	// ズーム機能が有効の場合は、ズームコントロール領域はジェスチャ処理をしない
    	int[] offset = new int[2];
		// The controls' hit rectangle is relative to their container, so it is moved by the
		// container's screen position before being compared with the raw screen coordinates.
		mapView.getZoomButtonsController().getContainer().getLocationOnScreen(offset);
		Rect rect = new Rect();
		mapView.getZoomButtonsController().getZoomControls().getHitRect(rect);
		rect.offset(offset[0], offset[1]);
		if (!(rect.contains((int)ev.getRawX(), (int)ev.getRawY()))) {
			gestureDetector.onTouchEvent(ev);
		}

		return onTouchEvent(ev);
    }

	public boolean onTouchEvent(MotionEvent event) {
		return (this.gestureDetector.onTouchEvent(event)) ? true : super
				.onTouchEvent(event); // ジェスチャ機能追加のため処理変更
	}

	public boolean onDoubleTap(MotionEvent e) {
		// zoomInFixing zooms in one level while keeping the tapped point under the finger.
		this.mapView.getController().zoomInFixing((int) e.getX(), (int) e.getY());
		Log.v("INFO  zoomIn", "onDoubleTap");
		return false;
	}

	/**
	 * This and the remaining gesture callbacks only log; their false results leave the event
	 * unconsumed.
	 */
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		Log.v("INFO", "onDoubleTapEvent");
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		Log.v("INFO", "onSingleTapConfirmed");
		return false;
	}

	public boolean onDown(MotionEvent arg0) {
		Log.v("INFO", "onDown");
		return false;
	}

	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		Log.v("INFO", "onFling");
		return false;
	}

	public void onLongPress(MotionEvent arg0) {
		Log.v("INFO", "onLongPress");
	}

	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		Log.v("INFO", "onScroll");
		return false;
	}

	public void onShowPress(MotionEvent arg0) {
		Log.v("INFO", "onShowPress");
	}

	public boolean onSingleTapUp(MotionEvent arg0) {
		Log.v("INFO", "onSingleTapUp");
		return false;
	}
   
	@Override
	protected void onDestroy() {
	    // Clears the static guards so a new instance starts with a fresh download and removes
	    // pending runnables. System.exit then ends the whole process, which also stops the Timer
	    // and any running thread.
	    this.xbp.clearObj();
	    this.initFlag = 0;
	    GpsMapOperation.initialFlag = false;
		GpsMapOperation.firstFlag = false;
		GpsMapOperation.firstMCFlag = false;
		GpsMapOperation.oriFlag = false;
		GpsMapOperation.httpServerErrorFlag = false;
		GpsMapOperation.overlayPosition = 0;
        sensorManager.unregisterListener(this);
		handler.removeCallbacks(runnable);
		handlerforNewInfo.removeCallbacks(runnableForNewInfo);
		handlerForinitialError.removeCallbacks(runnableForInitialErr);
		handlerForGroupPos.removeCallbacks(runnableForGroupPos);
		GpsMapOperation.systemStart = false;
		GpsMapOperation.onStartFlag = false;
		isRepeat = false;
		isRepeat2= false;
		super.onDestroy();
		Log.v("onDestroy", "onDestroy");
		System.exit(0);
	}
   
	@Override
	protected void onPause() {
		super.onPause();
	}
   
	@Override
	protected void onRestart() {
		super.onRestart();
	}
   
	@Override
	protected void onResume() {
		//オリエンテーションセンサーを有効にする
		super.onResume();
		// Listens to the first orientation sensor only; with none, orientationValues stays null
		// and the map and compass never turn.
		List<Sensor> sensorsForORI = sensorManager.getSensorList(
		        Sensor.TYPE_ORIENTATION);
		if (sensorsForORI.size() > 0) {
		    sensorManager.registerListener(this,
		    sensorsForORI.get(0),
		    SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onStart() {
		Log.v("on_start", "on_start");
		super.onStart();
	}
   
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog and returns at once, so sysExitFlag reflects an earlier
		// answer. This press kills the process only if Yes was chosen before; Yes itself finishes
		// the activity.
		boolean rc = false;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				showDialogExit("Warnning",getString(R.string.Msg_030),this);
				if (GpsMapOperation.sysExitFlag){
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());//安全退出程序
					rc = true;
				}else {
					rc = false;
				}
				break;
			default:
				rc = super.onKeyDown(keyCode, event);
				break;
		}
		return rc;
	}
	
	
	@Override  
	protected synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Holds the activity's lock while applying a child screen's result, so the Timer and
		// refresh threads don't merge into the lists it redraws.
		Log.v("onActivityResult &&&", "onActivityResult &&&");
		// A chosen schedule switches to route mode and shows the returned course points and
		// tracks. selectDate takes the first 10 characters of courseDate, yyyy-MM-dd; a shorter
		// string throws.
		if (requestCode == GlobleVariableClass.TO_SCHEDULE){
			Log.v("SHOW_SUB_FORM", "SHOW_SUB_FORM");
			if(data != null){
				GlobleVariableClass.viewFlag = 1;
				imgBtn1.setImageResource(R.drawable.img_btn1);
				imgCount2 = 1;
				ArrayList<GeoPoint> pointList = new ArrayList<GeoPoint>();
				ArrayList<ProcessTable> processList = (ArrayList<ProcessTable>) data.getSerializableExtra("processTable");
				ArrayList<TrackTable> trackList = (ArrayList<TrackTable>) data.getSerializableExtra("returnTrackList");
				String courseDate = data.getStringExtra("courseDate");
				String courseNo = data.getStringExtra("courseNo");
				selectDate = courseDate.substring(0,10);
	            GlobleVariableClass.setSelectedCurrentCourseNo(courseNo);
				copyTrackList.clear();
				if (trackList != null && trackList.size() > 0){
					//获取了clone对象的拷贝
					for (TrackTable obj : trackList){
						try {
							copyTrackList.add(obj.clone());
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
					copyTrackList.get(copyTrackList.size() - 1).setStrIcon(
							String.valueOf(R.drawable.g1));
				}
				//数据变化处理----处理摄像头显示和地图显示
				mapView.getOverlays().clear();
				// The first returned track supplies the selected schedule number.
				if (trackList != null && trackList.size() > 0){
					Log.v("111  getSchedule_no:   --  ", "ff  " + trackList.get(0).getSchedule_no());
		            GlobleVariableClass.setSelectedCurrentSchNo(trackList.get(0).getSchedule_no());
					ParticipantBusiness groupObj = new ParticipantBusiness();
					List<GPS_MAP_Info> mapList = groupObj.groupRouteTrackForXML(copyTrackList,R.drawable.pin2a,Color.RED);
					Log.v("mapList --- size ", String.valueOf(mapList.size()));
					mapProcess.mapShow(mapList, pointList);
				}
				//在顶部的textView中随便写了点东西
				textViewForGroupName.setText(xbp.getGroupNamebyGroupNo(
						 			GlobleVariableClass.getSelectedCurrentGroup()));
				textViewForSchDate.setText(selectDate);
				GlobleVariableClass.selectedDate = selectDate;
				if (GlobleVariableClass.getSelectedCurrentCourseNo() != null && !"".equals(
						GlobleVariableClass.getSelectedCurrentCourseNo())){
					textViewForCourseName.setText(xbp.getCourseNamebyCrouseNo(
												  GlobleVariableClass.getSelectedCurrentCourseNo()));
				}else {
					textViewForCourseName.setText("");
				}
				m_processList = processList;
				firstFlag = false;
	    		ScheduleBusiness courseObj = new ScheduleBusiness();
				List<GPS_MAP_Info> mapList = courseObj.scheduleRouteProcessForXML(processList
						,R.drawable.pin2a,R.drawable.pin6a,Color.BLUE);
				mapProcess.mapShow(mapList, pointList);
		    	//此问题必须再做斟酌
				if (m_date.equals(selectDate)){
					nowDateFlag = true;
				}else {
					nowDateFlag = false;
				}
				
				if (-1 != (int) GlobleVariableClass.realLatitude && -1 != 
								(int) GlobleVariableClass.realLongitude){
					if (0 != (int) GlobleVariableClass.realLatitude && 0 !=
								(int) GlobleVariableClass.realLongitude ){
						pointList.add(new GeoPoint((int) (GlobleVariableClass.realLatitude * 1E6), 
															(int) (GlobleVariableClass.realLongitude * 1E6)));
					}
				}
				mapProcess.setGpsPointList(pointList);
				pointList.clear();
				mapView.invalidate();
			}
		}
		// A chosen participant group: its number (0 when missing), date, tracks and course points
		// become the selection, and the map switches to route mode.
		if (requestCode == GlobleVariableClass.TO_PARTCIPANT){
			Log.v("TO_PARTCIPANT", "TO_PARTCIPANT");
			if(data != null){
				GlobleVariableClass.viewFlag = 1;
				imgBtn1.setImageResource(R.drawable.img_btn1);
				imgCount2 = 1;
				GlobleVariableClass.setSelectedCurrentGroup(data.getIntExtra("groupNo",0));
				selectDate = data.getStringExtra("date");
				m_trackList = (ArrayList<TrackTable>) data.getSerializableExtra("trackList");
				copyTrackList.clear();
				if (m_trackList != null && m_trackList.size() > 0){
					//获取了clone对象的拷贝
					for (TrackTable obj : m_trackList){
						try {
							copyTrackList.add(obj.clone());
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
					copyTrackList.get(copyTrackList.size() - 1).setStrIcon(
							String.valueOf(R.drawable.g1));
				}
				// The first course point supplies the selected course number before the headers
				// are drawn.
				m_processList = (ArrayList<ProcessTable>) data.getSerializableExtra("processListView"); 
				if (m_processList != null && m_processList.size() > 0){
					//先把课程的信息参数先更换掉
					GlobleVariableClass.setSelectedCurrentCourseNo(m_processList.get(0).getCourse_no());
				}
				if (m_trackList != null && m_trackList.size() > 0){
					GlobleVariableClass.setSelectedCurrentSchNo(m_trackList.get(0).getSchedule_no());
				}
				//数据变化处理----处理摄像头显示和地图显示
				mapView.getOverlays().clear();
				firstFlag = false;
		        ArrayList<GeoPoint> pointList = new ArrayList<GeoPoint>();
				//先显示集队的情况
				ParticipantBusiness groupObj = new ParticipantBusiness();
				List<GPS_MAP_Info> mapList = groupObj.groupRouteTrackForXML(copyTrackList,R.drawable.pin2a,Color.RED);
				Log.v("mapList --- size ", String.valueOf(mapList.size()));
				mapProcess.mapShow(mapList, pointList);
				//课程の地点表示
	    		ScheduleBusiness courseObj = new ScheduleBusiness();
				mapList = courseObj.scheduleRouteProcessForXML(m_processList ,
														R.drawable.pin2a, R.drawable.pin6a, Color.BLUE);
				//在顶部的textView中随便写了点东西
				textViewForGroupName.setText(xbp.getGroupNamebyGroupNo(
									GlobleVariableClass.getSelectedCurrentGroup()));
				textViewForSchDate.setText(this.selectDate);
				GlobleVariableClass.selectedDate = this.selectDate;
				if (GlobleVariableClass.getSelectedCurrentCourseNo() != null && !"".equals(
						GlobleVariableClass.getSelectedCurrentCourseNo())){
					textViewForCourseName.setText(xbp.getCourseNamebyCrouseNo(
												  GlobleVariableClass.getSelectedCurrentCourseNo()));
				}else {
					textViewForCourseName.setText("");
				}
				if (m_date.equals(selectDate)){
					nowDateFlag = true;	
				}else {
					nowDateFlag = false;
				}
				mapProcess.mapShow(mapList, pointList);
				if (-1 != (int) GlobleVariableClass.realLatitude && -1 != 
					(int) GlobleVariableClass.realLongitude){
					if (0 != (int) GlobleVariableClass.realLatitude && 0 !=
						(int) GlobleVariableClass.realLongitude ){
						pointList.add(new GeoPoint((int) (GlobleVariableClass.realLatitude * 1E6), 
						(int) (GlobleVariableClass.realLongitude * 1E6)));
					}
				}
				mapProcess.setGpsPointList(pointList);
				pointList.clear();
				mapView.invalidate();
			}
		}
		
		// Back from settings: the headers are redrawn and the schedule list is replaced when the
		// settings screen flagged a change. The map is then redrawn in the current mode.
		if (requestCode == GlobleVariableClass.TO_SETTING){
			if(data != null){
				//在顶部的textView中随便写了点东西
				textViewForGroupName.setText(xbp.getGroupNamebyGroupNo(
						 GlobleVariableClass.getSelectedCurrentGroup()));
				textViewForSchDate.setText(this.selectDate);
				GlobleVariableClass.selectedDate = this.selectDate;
				if (GlobleVariableClass.getSelectedCurrentCourseNo() != null && !"".equals(
						GlobleVariableClass.getSelectedCurrentCourseNo())){
					textViewForCourseName.setText(xbp.getCourseNamebyCrouseNo(
												  GlobleVariableClass.getSelectedCurrentCourseNo()));
				}else {
					textViewForCourseName.setText("");
				}
				if (GlobleVariableClass.settingBtnFlag){
					GlobleVariableClass.settingBtnFlag  = false;
					this.m_scheduleList = GlobleVariableClass.scheduleTable;
				}
			if (GlobleVariableClass.viewFlag == 0){
        		//数据变化处理----处理摄像头显示和地图显示
				mapView.getOverlays().clear();
				firstFlag = false;
				/*-------画面显示部分--------*/
				if (this.xbp != null && GlobleVariableClass.getXmlProcess() != null && this.selectDate != null){
		        	this.groupPsList = this.xbp.getGroupMemberPosition(GlobleVariableClass.getXmlProcess().getAllData(),
		        					 this.selectDate);
		        	if(this.groupPsList == null || this.groupPsList.size() == 0){
		        		return;
		        	}else {
		        		mapProcess.groupPositionShowForThear(groupPsList);
		        	}
				}
        	}else {
        		//数据变化处理----处理摄像头显示和地图显示
        		mapView.getOverlays().clear();
            	firstFlag = false;
        		ScheduleBusiness courseObj = new ScheduleBusiness();
				m_processList = xmlPro.getProcessDataByCourseNo(GlobleVariableClass.getSelectedCurrentGroup(),
						GlobleVariableClass.getSelectedCurrentCourseNo());
				List<GPS_MAP_Info> mapList;
				if (m_processList != null && m_processList.size() > 0){
					mapList = courseObj.scheduleRouteProcessForXML(m_processList ,
													R.drawable.pin2a, R.drawable.pin6a, Color.BLUE);
					mapProcess.mapShowForThread(mapList);
				}
				ParticipantBusiness groupObj =  new ParticipantBusiness();
				m_trackList = xmlPro.getTrackDataByCourse(GlobleVariableClass.getSelectedCurrentGroup(),
									  GlobleVariableClass.getSelectedCurrentCourseNo());
				copyTrackList.clear();
				if (m_trackList != null && m_trackList.size() > 0){
					//获取了clone对象的拷贝
					for (TrackTable obj : m_trackList){
						try {
							copyTrackList.add(obj.clone());
						} catch (CloneNotSupportedException e) {
							e.printStackTrace();
						}
					}
					copyTrackList.get(copyTrackList.size() - 1).setStrIcon(
							String.valueOf(R.drawable.g1));
				}
				if (copyTrackList != null && copyTrackList.size() > 0){
					mapList = 
						groupObj.groupRouteTrackForXML(copyTrackList,R.drawable.pin2a,Color.RED);
					mapProcess.mapShowForThread(mapList);
				}
        	}
			}
		}
		
		// A sent-mail result leaves contacts in conListTemp, sharing
		// GlobleVariableClass.contactTempList; the next upload or fetch shows the first one.
		if (requestCode == GlobleVariableClass.TO_SENDMAIL){
			if(data != null){
				contractClickFlag = false;
			    conListTemp = GlobleVariableClass.contactTempList;
			}
		}
		
		// The report screen's new tracks are merged into the shared data the same way as tracks
		// from the server, and the map is redrawn only in route mode.
		if (requestCode == GlobleVariableClass.TO_REPORT){
			reportClickFlag = false;
			if (data != null){
				ArrayList<XmlDataClass.TrackTable> trackTableList = 
					(ArrayList<XmlDataClass.TrackTable>) data.getSerializableExtra("trackData");
				if (trackTableList.size() > 0){
					ArrayList<XmlDataClass.TrackTable> newTracks = trackTableList;
					//集队的显示存储和同步
		    		for (int i = 0; i < GlobleVariableClass.getXmlProcess().getAllData().size(); i++){
		    			Hashtable<String, Serializable> hashMap = (Hashtable<String, Serializable>)GlobleVariableClass.getXmlProcess().getAllData().get(i);
		    			ArrayList<Object> schTracList =  (ArrayList<Object>) hashMap.get("scheduleTrackList");
		    			for (int j = 0; j < schTracList.size(); j++){
		    				Hashtable<String, Serializable> schTarcMap = (Hashtable<String, Serializable>)schTracList.get(j);
							ArrayList<XmlDataClass.ScheduleTable> schList = (ArrayList<XmlDataClass.ScheduleTable>) schTarcMap.get("scheduleTable");
							ArrayList<XmlDataClass.TrackTable> traclist = (ArrayList<XmlDataClass.TrackTable>) schTarcMap.get("trackTable");
							for (TrackTable obj:newTracks){
								if (schList.get(0).getSchedule_no().equals(obj.getSchedule_no())){
									traclist.add(obj);
								}
							}
		    			}
		    		}
		    		GlobleVariableClass.getXmlProcess().setAllData(GlobleVariableClass.getXmlProcess().getAllData());
				}
				if (GlobleVariableClass.viewFlag == 1){
					//------画面显示部分-------
					//数据变化处理----处理摄像头显示和地图显示
					mapView.getOverlays().clear();
			    	firstFlag = false;
			    	
					ScheduleBusiness courseObj = new ScheduleBusiness();
					m_processList = xmlPro.getProcessDataByCourseNo(GlobleVariableClass.getSelectedCurrentGroup(),
							GlobleVariableClass.getSelectedCurrentCourseNo());
					List<GPS_MAP_Info> mapList;
					//课程の地点表示
					if (m_processList != null && m_processList.size() > 0){
						mapList = courseObj.scheduleRouteProcessForXML(m_processList ,
														R.drawable.pin2a, R.drawable.pin6a, Color.BLUE);
						mapProcess.mapShowForThread(mapList);
					}
					ParticipantBusiness groupObj =  new ParticipantBusiness();
					m_trackList = xmlPro.getTrackDataByCourse(GlobleVariableClass.getSelectedCurrentGroup(),
										  GlobleVariableClass.getSelectedCurrentCourseNo());
					copyTrackList.clear();
					if (m_trackList != null && m_trackList.size() > 0){
						//获取了clone对象的拷贝
						for (TrackTable obj : m_trackList){
							try {
								copyTrackList.add(obj.clone());
							} catch (CloneNotSupportedException e) {
								e.printStackTrace();
							}
						}
						copyTrackList.get(copyTrackList.size() - 1).setStrIcon(
								String.valueOf(R.drawable.g1));
					}
					if (copyTrackList != null && copyTrackList.size() > 0){
						mapList = 
							groupObj.groupRouteTrackForXML(copyTrackList,R.drawable.pin2a,Color.RED);
						mapProcess.mapShowForThread(mapList);
					}
				}
			}
		}
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		//这里加了度数
		GlobleVariableClass.bearing = event.values[SensorManager.DATA_X];
		// DATA_X is the first value, the azimuth in degrees, stored as the bearing for the next
		// upload. In both modes the compass and mark bitmaps are rebuilt at every event; rotation
		// mode turns them by the negative azimuth, otherwise they stay upright.
		if (!oriFlag){
			imageCampus.setDrawingCacheEnabled(true);
			int width = dst.getWidth();
			int height = dst.getHeight();
			this.matrix.setRotate(0, (float) width,
					(float) height);
			Bitmap resizedBitmap = Bitmap.createBitmap(dst, 0,
					0, width, height, matrix, false);
			imageCampus.setImageBitmap(resizedBitmap);
			imageCampus.setScaleType(ImageView.ScaleType.CENTER);
			imageCampus.setDrawingCacheEnabled(false);
			
			mImageView.setBackgroundResource(0);
			mImageView.setDrawingCacheEnabled(true);
			bitmapForMark = BitmapFactory.decodeResource(getResources(), R.drawable.ya01);
			width = bitmapForMark.getWidth();
			height = bitmapForMark.getHeight();
			this.mxForMark.setRotate(0,(float) width,
					(float) height);
			Bitmap resizedBitmapForMark = Bitmap.createBitmap(bitmapForMark, 0,
					0, width, height, mxForMark, false);
			mImageView.setImageBitmap(resizedBitmapForMark);
			mImageView.setDrawingCacheEnabled(false);
		}else {
			imageCampus.setDrawingCacheEnabled(true);
			int width = dst.getWidth();
			int height = dst.getHeight();
			this.matrix.setRotate(-event.values[SensorManager.DATA_X]
					, (float) width,
					(float) height);
			Bitmap resizedBitmap = Bitmap.createBitmap(dst, 0,
					0, width, height, matrix, false);
			imageCampus.setImageBitmap(resizedBitmap);
			imageCampus.setScaleType(ImageView.ScaleType.CENTER);
			imageCampus.setDrawingCacheEnabled(false);
			
			mImageView.setBackgroundResource(0);
			mImageView.setDrawingCacheEnabled(true);
			bitmapForMark = BitmapFactory.decodeResource(getResources(), R.drawable.ya06);
			width = bitmapForMark.getWidth();
			height = bitmapForMark.getHeight();
			this.mxForMark.setRotate(-event.values[SensorManager.DATA_X],(float) width,
					(float) height);
			Bitmap resizedBitmapForMark = Bitmap.createBitmap(bitmapForMark, 0,
					0, width, height, mxForMark, false);
			mImageView.setImageBitmap(resizedBitmapForMark);
			mImageView.setDrawingCacheEnabled(false);
		}
		// Kept for the map's draw, which the invalidate below triggers.
		this.orientationValues = event.values;
		
		// ここで必要な処理を行う。
		mapView.invalidate();
	}
	
	//経度と緯度を変数として、変化が起きた場合、考えられる。
	private LocationListener locationListener = new LocationListener() {
	    public void onLocationChanged(Location location) {
	    	// A coordinate between -1 and 1 truncates to 0 and counts as no location: the upload
	    	// URL is emptied, GPS is marked unavailable and both coordinates are set to the -1
	    	// marker. Example: a longitude of 0.4 gives 0.
	    	if ((int)location.getLatitude() == 0 || (int)location.getLongitude() == 0){
	    		sendMailurl = "";
	    		GlobleVariableClass.gpsAvailable = false;
	    		GlobleVariableClass.realLatitude = -1;
	    		GlobleVariableClass.realLongitude = -1;
	    		return;
	    	}
			
	    	// A valid location makes GPS available and on for sending.
	    	GlobleVariableClass.realLatitude = location.getLatitude();
	    	GlobleVariableClass.realLongitude = location.getLongitude();
	    		
	    	GlobleVariableClass.gpsAvailable = true;	
	    	GlobleVariableClass.gpsOnOffFlagForContrat = true;
			GlobleVariableClass.gpsOnOffFlag = true;
			locLatiudeTMP = String.valueOf(GlobleVariableClass.realLatitude).replace(".", "_");
			locLongitudeTMP = String.valueOf(GlobleVariableClass.realLongitude).replace(".", "_");
	    	
	    	httpObj = new HttpComunication();
	    	GlobleVariableClass.speed = location.getSpeed();
	    	Log.v("speed:    ", String.valueOf(location.getSpeed())+"     "
	    		  			   +String.valueOf(location.getSpeed()).replace(".", "_"));
	    	// Upload URL path: user, current group, authority value, current schedule, a fixed 1,
	    	// latitude, longitude, the auto-report text, fixed fields, then speed with its point
	    	// replaced. doSomething appends the bearing after the last slash.
	    	sendMailurl = GlobleVariableClass.putTrack2Url  + xbp.getDeviceDataObj().getUserNo()+"/"+
	    			 String.valueOf(GlobleVariableClass.getCurrentGroup())+ "/" +
	    			 xbp.getAttestDataObj().getAuthorityKbn() +"/"+
	    			 GlobleVariableClass.getCurrentSchNo() +"/"+"1/"+
	    			 locLatiudeTMP+"/"+locLongitudeTMP+"/"+
	    			 getString(R.string.auto_report)+ "/xxx_jpg/0/0/0/"+String.valueOf(
	    			 GlobleVariableClass.speed).replace(".", "_")+"/";
	    			 
	    	// Degrees are scaled by one million for GeoPoint; for example, 35.5 becomes 35500000.
	    	GeoPoint point = new GeoPoint((int)(GlobleVariableClass.realLatitude*1E6),
	    			 (int)(GlobleVariableClass.realLongitude*1E6));
	    	//現在地オーバーレイを更新する
	    	currentLocationOverlay.setCurrentLocation(location);
	    		
	    	// After a reset, the overlay is appended and its index kept; later updates replace the
	    	// overlay at that index and redraw.
	    	if (!firstFlag){
	    		firstFlag = true;
	    		mapView.getOverlays().add(currentLocationOverlay);
	    		overlayPosition = mapView.getOverlays().indexOf(currentLocationOverlay);
	    		
	    		// Only the first location in the process is added to the map's point list.
	    		if (!firstMCFlag){
		    		firstMCFlag = true;
	    			ArrayList<GeoPoint> geoP = mapProcess.getPointList();
	    			geoP.add(point);
					Log.v("geoP  size", String.valueOf(geoP.size()));
	    			mapProcess.setGpsPointList(geoP);	
	    			geoP.clear();
	    		}
	    	}else {
	    		mapView.getOverlays().set(overlayPosition, currentLocationOverlay);
	    		mapView.invalidate();
	    	}
	    }
	    
	    // Provider status changes update gpsAvailable; other status values are ignored.
	    public void onStatusChanged(String provider, int status, Bundle extras) {
	        switch (status) {
	            case LocationProvider.OUT_OF_SERVICE:
	                // ステータスの表示
	                Log.v("Status", "OUT_OF_SERVICE");
	                GlobleVariableClass.gpsAvailable = false;
	                break;
	            case LocationProvider.TEMPORARILY_UNAVAILABLE:
	            // ステータスの表示
	                Log.v("Status", "TEMPORARILY_UNAVAILABLE");
	                GlobleVariableClass.gpsAvailable = false;
	                break;
	            case LocationProvider.AVAILABLE:
	                // ステータスの表示
	                Log.v("Status", "AVAILABLE");
	                GlobleVariableClass.gpsAvailable = true;
	                break;
	           }
		}
	    
	    public void onProviderEnabled(String provider) {
	    }
	    
	    public void onProviderDisabled(String provider) {
   
	    }
    };

	private String showLocationStr(Location location) {
		// Builds a labelled text of the location; null gives an empty string.
		StringBuffer sb = new StringBuffer();
		if (location != null) {
			sb.append("緯度：").append(location.getLatitude());
			sb.append("経度：").append(location.getLongitude());
			sb.append("精度：").append(location.getAccuracy());
			sb.append("標高：").append(location.getAltitude());
			sb.append("時間：").append(location.getTime());
			sb.append("速度：").append(location.getSpeed());
			sb.append("進行方向：").append(location.getBearing());
		}
		return sb.toString();
	}
	
	//GPSの変化コードを記述します
	private void gpsSetting() {
		//▼LocationManagerを使用してネットワークプロバイダとGPSプロバイダのコントロール
		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Called from onCreate on the UI thread, so location callbacks arrive on the UI thread's
		// looper.
		Criteria criteria = new Criteria();
		//使用する（無料の）GPSが対応している情報だけを使用する
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(true);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setSpeedRequired(true);

		// Enabled providers come first. With every provider off, the best disabled one is asked,
		// so that its updates start once the user switches it on. Updates come at most every
		// 500 ms, or after 1 m of movement.
		String provider = locationManager.getBestProvider(criteria,true);
		if (provider == null){
			provider = locationManager.getBestProvider(criteria,false);
		}
		locationManager.requestLocationUpdates(provider,500,(float)1,locationListener);
	}
	
	public boolean isDateBig(String aParam,String bParam){
		// 便于后边的 计算当前日期 。
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();

		Log.v("aParam    bParam   ",  aParam + "    " + bParam);
		Log.v("dateParts  ---  ",  aParam.substring(0,4)+ "/"+aParam.substring(5,7)
				+ "/" + aParam.substring(8,10));
		// Both strings need yyyy-MM-dd positions and at least 10 characters; shorter strings throw
		// StringIndexOutOfBoundsException. The result is true only when bParam falls strictly
		// before aParam.
		// Calendar months are zero-based, hence the - 1.
		calendar1.set(Integer.valueOf(aParam.substring(0,4)).intValue(), Integer.valueOf(aParam.substring(5,7)).intValue() - 1
				, Integer.valueOf(aParam.substring(8,10)).intValue());
		calendar2.set(Integer.valueOf(bParam.substring(0,4)).intValue(),Integer.valueOf(bParam.substring(5,7)).intValue() - 1
				, Integer.valueOf(bParam.substring(8,10)).intValue());
		
		// Equal dates give false, since before is strict.
		if ( calendar2.before(calendar1) ){
			// 如果 bParam 比 aParam 旧
			return true;
		}else{
			return false;
		}
	}
	
	void initialSetting(HashMap<String, String> map){
		// Each value is a code from 0 to 3 picking an interval in ms; for example, groupPosition 2
		// gives 300000. Other numbers leave the interval unchanged, and a missing or non-numeric
		// value throws NumberFormatException to the caller.
		String mapData = map.get("groupPosition");
		switch (Integer.valueOf(mapData)){
			case 0:
				//1分
				GlobleVariableClass.gourpPositionUpdate = 60000;
				break;
			case 1:
				//2分
				GlobleVariableClass.gourpPositionUpdate = 120000;
				break;
			case 2:
				//5分
				GlobleVariableClass.gourpPositionUpdate = 300000;
				break;
			case 3:
				//10分
				GlobleVariableClass.gourpPositionUpdate = 600000;
				break;
			default:
			break;
		}
		
		String mapData1 = map.get("puttrack");
		switch (Integer.valueOf(mapData1)){
			case 0:
				//1分
				GlobleVariableClass.sendTiming = 60000;
				break;
			case 1:
				//5分
				GlobleVariableClass.sendTiming = 300000;
				break;
			case 2:
				//10分
				GlobleVariableClass.sendTiming = 600000;
				break;
			case 3:
				//15分
				GlobleVariableClass.sendTiming = 900000;
				break;
			default:
			break;
		}
		
		String mapData2 = map.get("update");
		switch (Integer.valueOf(mapData2)){
			case 0:
				//15分钟
				GlobleVariableClass.updateTiming = 900000;
				break;
			case 1:
				//30分
				GlobleVariableClass.updateTiming = 1800000;
				break;
			case 2:
				//45分
				GlobleVariableClass.updateTiming = 2700000;
				break;
			case 3:
				//60分
				GlobleVariableClass.updateTiming = 3600000;
				break;
			default:
			break;
		}
	}
	
	
	
	public  void showDialog(String title,String text,Context context) {		
    	//AlertDialogのビルダを生成
    	AlertDialog.Builder ad;
    	ad = new AlertDialog.Builder(context);
		//タイトル設定
		ad.setTitle(title);
		//メッセージ設定
		ad.setMessage(text);
		//ポシチブボタン(Yes)を追加
		ad.setPositiveButton("Yes", 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Yes keeps auto sending on and ends the old-course follow-up; No turns auto
					// sending off.
					GlobleVariableClass.diagFlag = true;
					GpsMapOperation.startCourseExitFlag = false; 
					GlobleVariableClass.autosendFlag= 1;
				}
			});
		//ネガチブボタン(No)を追加
		ad.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancelが選ばれた時の処理
				GlobleVariableClass.diagFlag = false;
				GlobleVariableClass.autosendFlag= 0;
			}
		});
		ad.create();
		ad.show();
	}
	
    /**
     * Reads the allowed location providers from the secure settings and returns true when the list
     * contains gps. When it doesn't, and gpsOnOffFlag is already false, only sending is marked
     * off. Otherwise a dialog offers the location settings, and NO continues without sending
     * positions. Must run on the UI thread because it may show a dialog.
     */
    private boolean chkGpsService() {
    	boolean flag = false;
        String gps = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
    	if (!(gps.indexOf("gps", 0) < 0)){
    		GlobleVariableClass.gpsOnOffFlagForContrat = true;
    		GlobleVariableClass.gpsOnOffFlag = true;
    		flag = true;
    	}else {
    		//	gpsがOFF 
    		if (!GlobleVariableClass.gpsOnOffFlag){
    			GlobleVariableClass.gpsOnOffFlagForContrat = false;
    		}else {
    			flag = false;
            	//	アラートダイアログ 
            	AlertDialog.Builder gsDialog = new AlertDialog.Builder(this);
            	gsDialog.setTitle(this.getString(R.string.Msg_004));
            	gsDialog.setMessage(this.getString(R.string.Msg_003));
            	//	OK を押したらGPS設定画面
            	gsDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            		Intent intent = new Intent(
            				Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            			intent.addCategory(Intent.CATEGORY_DEFAULT);
            			startActivity(intent);
            		}
            	});
            	//	NOを押したらGPSなしで続行
            	gsDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            		GlobleVariableClass.gpsOnOffFlag = true;
            		GlobleVariableClass.gpsOnOffFlagForContrat = false;
            	}
            	});
            	gsDialog.create().show();
    		}
    	}
		return flag;
	}
	
	public  void showDialogOk(String title,String text,Context context) {		
    	//AlertDialogのビルダを生成
    	AlertDialog.Builder ad;
    	ad = new AlertDialog.Builder(context);
		//タイトル設定
		ad.setTitle(title);
		//メッセージ設定
		ad.setMessage(text);
		//ポシチブボタン(Yes)を追加
		ad.setPositiveButton(getString(R.string.confirm_btn), 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Confirm sets systemExitFlag and finishes the activity; the retry loop checks
					// the same flag.
					GpsMapOperation.systemExitFlag = true;
					GpsMapOperation.this.finish();
				}
			});
		ad.create();
		ad.show();
	}
	
	public  void showDialogExit(String title,String text,Context context) {		
    	//AlertDialogのビルダを生成
    	AlertDialog.Builder ad;
    	ad = new AlertDialog.Builder(context);
		//タイトル設定
		ad.setTitle(title);
		//メッセージ設定
		ad.setMessage(text);
		//ポシチブボタン(Yes)を追加
		ad.setPositiveButton("yes", 
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Yes finishes the activity; No only clears the flag.
					sysExitFlag = true;
					GpsMapOperation.this.finish();
				}
			});
		//ネガチブボタン(No)を追加
		ad.setNegativeButton("no",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				sysExitFlag = false;
			}
		});
		ad.create();
		ad.show();
	}

	public  void showDialogForComErr(String title,String text,Context context) {
		// serverTryConectOnOffFlag keeps a second dialog from opening while one is up. Yes keeps
		// the server marked down and starts the retry loop; No clears the mark, so the periodic
		// calls try again.
		if (!GlobleVariableClass.serverTryConectOnOffFlag){
			GlobleVariableClass.serverTryConectOnOffFlag = true;
	    	//AlertDialogのビルダを生成
	    	AlertDialog.Builder ad;
	    	ad = new AlertDialog.Builder(context);
			//タイトル設定
			ad.setTitle(title);
			//メッセージ設定
			ad.setMessage(text);
			//ポシチブボタン(Yes)を追加
			ad.setPositiveButton("Yes", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GlobleVariableClass.serverConectFlag = true;
						GlobleVariableClass.serverTryConectOnOffFlag = false;
		            	GpsMapOperation.this.handlerForinitialError.post(runnableForInitialErr);
					}
				});
			//ネガチブボタン(No)を追加
			ad.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GlobleVariableClass.serverConectFlag = false;
					GlobleVariableClass.serverTryConectOnOffFlag = false;
				}
			});
			ad.create();
			ad.show();
		}
	}
	
	public  void showDialogForWifi3GErr(String title,String text,Context context) {
		// Not shown while a server error dialog is pending. Yes marks the server down and starts
		// the retry loop; No lets the periodic calls try again.
		if (!GlobleVariableClass.serverTryConectOnOffFlag &&
			!GlobleVariableClass.wifi3GTryConectOnOffFlag){
			GlobleVariableClass.wifi3GTryConectOnOffFlag = true;
	    	//AlertDialogのビルダを生成
	    	AlertDialog.Builder ad;
	    	ad = new AlertDialog.Builder(context);
			//タイトル設定
			ad.setTitle(title);
			//メッセージ設定
			ad.setMessage(text);
			//ポシチブボタン(Yes)を追加
			ad.setPositiveButton("Yes", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						GlobleVariableClass.serverConectFlag = true;
						GlobleVariableClass.wifi3GTryConectOnOffFlag = false;
		            	GpsMapOperation.this.handlerForinitialError.post(runnableForInitialErr);
					}
				});
			//ネガチブボタン(No)を追加
			ad.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GlobleVariableClass.serverConectFlag = false;
					GlobleVariableClass.wifi3GTryConectOnOffFlag = false;
				}
			});
			ad.create();
			ad.show();
		}
	}
}
