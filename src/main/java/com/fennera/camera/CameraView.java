/*
 * Shows a live camera preview on a surface, takes a photo on each touch, saves it as a rotated
 * JPEG under NEWSMAP on external storage and registers it in the MediaStore. The surface callbacks
 * drive the camera: surfaceCreated opens it and binds the preview, surfaceChanged picks sizes and
 * starts the preview, and surfaceDestroyed stops and releases it. _nReady is the gate shared by
 * these steps and is 1 only while a preview runs and no capture is pending. Capture reads the
 * group number and orientation flags from GlobleVariableClass and writes the file name and path
 * back there.
 */
package com.fennera.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.fennera.common.GlobleVariableClass;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

/**
* view(SurfaceView)로써 카메라 기능이 동작(Preview,Capture 등)되는 화면을 전개
* 카메라 기능(Preview,Capture Start/Stop)의 실질적인 Controller로서 동작
*/
public class CameraView extends SurfaceView
        implements SurfaceHolder.Callback
{
	final private String  TAG = "Test116";
	private boolean portrait = false;
	
	final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;

	/**
	 * Set only between a successful surfaceCreated and surfaceDestroyed and null otherwise;
	 * TakePicture does not test it and relies on _nReady being 0 whenever no preview runs.
	 */
	private Camera 		  _Camera;
	private SurfaceHolder _SurfaceHolder;
	
	private ShutterCallback       _pfnShutterCallback;
	private RawPictureCallback    _pfnRawPictureCallback;
	
	/* For save instance */
	private int  _nReady;
	private long _nShotNo;

	public CameraView( Context context, Bundle savedInstanceState )
	{
		super( context );
		_pfnShutterCallback    = new ShutterCallback();
		_pfnRawPictureCallback = new RawPictureCallback();
		
		Log.d(TAG, "CameraView::CameraView()");
		_nReady   = 0;
		_nShotNo  = 0;
		
		// Restores the saved shot number before the surface callbacks are registered.
		OnLoadState( savedInstanceState );
		_SurfaceHolder = getHolder();
		// Registering this view as the holder callback is what lets the surface lifecycle open and
		// release the camera; without it no preview starts.
		_SurfaceHolder.addCallback( this );
		_SurfaceHolder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
		
	}
	
	/* 기존에 선언된 변수들 백업 */
	public void OnSaveState( Bundle outState )
	{
		Log.d(TAG, "CameraView::OnSaveState()");   
		if (outState != null)
		{
			outState.putLong("_nShotNo"  , _nShotNo  );
		}
	}
	
	/* 백업된 변수들 recovery */
	public void OnLoadState( Bundle savedInstanceState )
	{
		Log.d(TAG, "CameraView::OnLoadState()");
        if (savedInstanceState != null)
        {
    		_nShotNo  = savedInstanceState.getLong("_nShotNo");
        }
	}

	/* 카메라 객체 생성하면서 preview 설정된 카메라로 지정
	 * (surface가 할당되면 호출)
	 *  여기서 호출되지 않으면 Preview 화면이 Display되지 않음
	 */
	@Override
	public void surfaceCreated( SurfaceHolder holder )
	{
		Log.d(TAG, "CameraView::surfaceCreated()");
		
		try 
		{
            // A failure here is only logged, so _Camera may be unset when the later surface
            // callbacks run; they then do nothing.
            _Camera = Camera.open();	// 다른 앱에서 사용중이면 fail
        	_Camera.setPreviewDisplay(holder); 
        } 
		catch (Exception e) 
        {
        	Log.e(TAG, "CameraView::surfaceCreated() : Fail to setPreviewDisplay.");
        }
	}

	/* 프리뷰 개시
	 * 카메라 파라미터를 설정한 후 찍을 수 있는 상태가됨
	 * 여기서 호출되지 않으면 캡쳐 명령을 하더라도 이미지 파일이 만들어지지 않음
	 */
	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int w, int h )
	{
		Log.d(TAG, "CameraView::surfaceChanged()");
		// Opening may have failed in surfaceCreated; then no preview starts and _nReady stays 0,
		// so touches take no picture.
		if( null == _Camera ) return;
		
		Camera.Parameters paramCamera = _Camera.getParameters();
		List<Camera.Size> asizeSupport;

		/* 지원 목록의 마지막 사이즈를 사진 사이즈로 사용 */
		asizeSupport = paramCamera.getSupportedPictureSizes();
		// Takes the last supported picture size; if the list is empty, the camera's default size
		// is kept.
		if(0 != asizeSupport.size())
		{
			Camera.Size size = asizeSupport.get(asizeSupport.size()-1);
			paramCamera.setPictureSize( size.width, size.height );
		}
		
		/* 지원 목록의 첫 사이즈를 preview 사이즈로 사용 */
		asizeSupport = paramCamera.getSupportedPreviewSizes();
		// Takes the first supported preview size, again only when the list is not empty.
		if(0 != asizeSupport.size())
		{
			Camera.Size size = asizeSupport.get(0);
			paramCamera.setPreviewSize( size.width, size.height );
		}
		
        ViewGroup.LayoutParams paramLayout = 
        		new ViewGroup.LayoutParams( new ViewGroup.LayoutParams(FP,FP));
        
        _Camera.setParameters( paramCamera );        
        paramCamera.setPreviewSize( paramLayout.width, paramLayout.height );

        // Parameters are applied before the preview starts, and _nReady is set only after that, so
        // a touch can capture only once a preview is running.
        _Camera.startPreview();
        _nReady = 1;
	}
	
	
	/* 카메라 객체를 해제하기 위해 preview중단하고 preview callback 해제 */
	@Override
	public void surfaceDestroyed( SurfaceHolder holder )
	{
		Log.d(TAG, "CameraView::surfaceDestroyed()");
		// Cleared first so TakePicture is refused from here on, even when no camera was ever
		// opened.
		_nReady = 0;
		if( null == _Camera ) return;
		
		// Callbacks are dropped and the preview stopped before release, since the released object
		// can no longer be used; nulling the field makes surfaceChanged return early.
		_Camera.setPreviewCallback( null );
		_Camera.stopPreview();
		_Camera.release();
		_Camera = null;
	}

	

	// 터치를 하면 사진을 찍도록 함 
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the press starts a capture; every event returns true, so this view keeps receiving
		// the rest of the gesture.
		if( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			Log.d(TAG, "CameraView::onTouchEvent()");
			
			// Set on each press, even when TakePicture then refuses to capture.
			GlobleVariableClass.autoFoceFlag = true;
			
			TakePicture();
			return true;
			
		}

		return true;
	}

	/* 준비 상태에서만 찍을 수 있음 */
	public void TakePicture()
	{
		Log.d( TAG, "CameraView::takePicture()" );

		  
		// 0 means no preview is running or a capture is still pending; for example, a second tap
		// before the JPEG callback arrives is ignored.
		if(0 == _nReady)
		{
			return;
		}
		
		// Closed before takePicture so the gate shuts at once; JpgPictureCallback sets it back to
		// 1 after restarting the preview.
		_nReady = 0;
	
		// The camera calls the shutter, raw and JPEG callbacks in turn; the first two only log,
		// and a new JPEG callback is made for each shot.
		_Camera.takePicture( _pfnShutterCallback,
							 _pfnRawPictureCallback,
							 new JpgPictureCallback() /* jpg 사진 만들기 */ );
	}
	
	/* jpg 사진 객체 */
	private final class JpgPictureCallback implements Camera.PictureCallback 
	{
		@Override
		public void onPictureTaken( byte[] data, Camera camera )
		{
			Log.d(TAG, "CameraView::onJpgPictureTaken()");
			Log.d("TEST",  "onPictureTaken: jpeg: data=" + data);
			
			// 이미지 파일 이름 정의 
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so 1 is added and single digits get a leading 0: MONTH
			// 2 becomes "03".
			int month = cal.get(Calendar.MONTH);
			String strCurYear, strCurMonth;
			strCurYear = String.valueOf(year);
			
			
			if (month+1 > 9){
				strCurMonth = String.valueOf(month+1);
			}else{
				strCurMonth = "0"+String.valueOf(month+1);
			}
			
			int day = cal.get(Calendar.DAY_OF_MONTH);
			String strCurDay;
			if (day > 9){
				strCurDay = String.valueOf(day);
			}else{
				strCurDay = "0"+String.valueOf(day);
			}
			
			// 그룹 번호를 8자리로 0 채움
			String GroupNumber = String.valueOf(GlobleVariableClass.getCurrentGroup());
			// Pads the group number to eight digits, so group 42 becomes "00000042"; numbers of
			// eight or more digits are left as they are.
			if(GroupNumber.length() ==  1){
				GroupNumber = "0000000"+GroupNumber;	
			}
			else if(GroupNumber.length() == 2){
				GroupNumber = "000000"+GroupNumber;
			}
			else if(GroupNumber.length() == 3){
				GroupNumber = "00000"+GroupNumber;	
			}
			else if(GroupNumber.length() == 4){
				GroupNumber = "0000"+GroupNumber;				
			}
			else if(GroupNumber.length() == 5){
				GroupNumber = "000"+GroupNumber;		
			}		
			else if(GroupNumber.length() == 6){
				GroupNumber = "00"+GroupNumber;			
			}
			else if(GroupNumber.length() == 7){
				GroupNumber = "0"+GroupNumber;			
			}
			
					

			Log.v("data size", String.valueOf(data.length));
			// Set before the file is written, so it is true even when saving below fails.
			GlobleVariableClass.takeImageFlag = true;

			
			String strCurHour, strCurMin;
			if (cal.get(Calendar.HOUR_OF_DAY) > 9){
				strCurHour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
			}else{
				strCurHour = "0"+String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
			}
			
			if (cal.get(Calendar.MINUTE) > 9){
				strCurMin = String.valueOf(cal.get(Calendar.MINUTE));
			}else{
				strCurMin = "0"+String.valueOf(cal.get(Calendar.MINUTE));
			}
			// Builds yyMMddHHmm from the last two digits of the year and the padded month, day,
			// hour and minute; with group 42 the file name is "00000042", then those ten digits,
			// then ".jpg".
			String strData = new StringBuilder(strCurYear.substring(2, 4)).append(strCurMonth).append(strCurDay).append(strCurHour).append(strCurMin).toString();

			GlobleVariableClass.imgFileName = new StringBuilder(GroupNumber).append(strData).append(".jpg").toString();
			GlobleVariableClass.holeImgPath = Environment.getExternalStorageDirectory() + "/NEWSMAP/"+GlobleVariableClass.imgFileName;
			
			/* 간단하게 처리하기 위해서 예외처리 try catch를 사용했지만 안좋은 방법임*/
			FileOutputStream cFile2 = null;
			try 
			{
				// Creates the NEWSMAP folder and any missing parents on first use so that the
				// stream below can open.
				File cFile = new File(Environment.getExternalStorageDirectory() + "/NEWSMAP/");
				if(!cFile.exists()){ 
					cFile.mkdirs();
				}
				cFile2 = new FileOutputStream( GlobleVariableClass.holeImgPath );
				// The camera JPEG is decoded, rotated and recompressed at quality 100; if decoding
				// returns null, the next line throws and the catch only logs.
				Bitmap tmp_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				int w = tmp_bitmap.getWidth();
				int h = tmp_bitmap.getHeight();
				Matrix matrix = new Matrix();				
				 	
				// Rotation comes from the accelerometer flags set by TakePhoto: imageOri "0" (y
				// axis dominant) turns the image 90 degrees; otherwise imageOriFlag 0 turns it 180
				// degrees and 1 leaves it as captured.
				if("0".equals(GlobleVariableClass.imageOri)){
					 matrix.postRotate(90); 
					 Log.v("JpgPictureCallback --- portrait", "JpgPictureCallback --- portrait");
				 }
				 else{
					 if(GlobleVariableClass.imageOriFlag == 0){
						 matrix.postRotate(180);
					 }
					 else{
						 matrix.postRotate(0);
					 }
					 Log.v("JpgPictureCallback --- landscape", "JpgPictureCallback --- landscape");
				 }
				
				 
				Bitmap bitmap = Bitmap.createBitmap(tmp_bitmap,0,0,w,h,matrix,true);
				 
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, cFile2);
				// Closed before the MediaStore row is built, so the length read from the file
				// covers all the written bytes.
				cFile2.close();
											
				/* 파일이미지를 동적으로 새로 생성후 갤러리에 자동 등록 */
				ContentValues values = new ContentValues();
				long                 nDate  = System.currentTimeMillis();

				 values.put( android.provider.MediaStore.Images.Media.MIME_TYPE    , "image/jpeg" );
				
				/* hole file path */
				values.put( android.provider.MediaStore.Images.Media.DATA, 
							GlobleVariableClass.holeImgPath ); /* full path only */

				File cFile3 = new File( GlobleVariableClass.holeImgPath );
				values.put( android.provider.MediaStore.Images.Media.SIZE, cFile3.length());

				values.put( android.provider.MediaStore.Images.Media.DATE_ADDED, nDate  );
				values.put( android.provider.MediaStore.Images.Media.DATE_TAKEN , nDate  );
				values.put( android.provider.MediaStore.Images.Media.DATE_MODIFIED, nDate  );

				ContentResolver cr = getContext().getContentResolver(); 
				// Inserts a gallery entry pointing at the file by its full path, with the same
				// timestamp for added, taken and modified.
				cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // CONTENT URI
						  values );

			} 
			catch (Exception e)
			{
				Log.e(TAG, "CameraView::onJpgPictureTaken() : Fail to save image file." );
				// Closes the stream if an exception came between opening it and the normal close.
				if (cFile2 != null)
					try { cFile2.close(); } catch (Exception e2) { }
			}

			// Runs whether or not saving worked: takePicture stops the preview, so it must be
			// restarted and the gate reopened for the next touch.
			camera.startPreview();
			_nReady = 1;
		}
	};	
	
	private final class RawPictureCallback implements Camera.PictureCallback
	{
		@Override
		public void onPictureTaken( byte[] rawData, Camera camera )
		{
			Log.d(TAG, "CameraView::onRawPictureTaken()");
		}
	}
	
	private final class ShutterCallback implements Camera.ShutterCallback
	{
		@Override
		public void onShutter()
		{
			Log.d(TAG, "CameraView::onShutter()");
		}
	}
	
}
