/*
 * Full-screen landscape activity that hosts a CameraView and feeds it device orientation through
 * shared flags. While resumed it listens to the first accelerometer, smooths the readings and
 * writes imageOri and imageOriFlag into GlobleVariableClass, which the view's JPEG callback reads
 * to rotate each photo. It also passes saved-state bundles on to the view and intercepts the back
 * key.
 */
package com.fennera.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennera.common.GlobleVariableClass;

import java.text.DecimalFormat;
import java.util.List;

public class TakePhoto extends Activity implements SensorEventListener
{	
    private SensorManager sensorManager;
    private TextView textview;
	
	final int FP = LinearLayout.LayoutParams.FILL_PARENT;
	final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;	
	
	 /**
	  * Smoothed accelerometer readings per axis in m/s², kept across events by onSensorChanged.
	  */
	 private float[] currentOrientationValues = { 0.0f, 0.0f, 0.0f };
	 private float[] currentAccelerationValues = { 0.0f, 0.0f, 0.0f };
	
	private CameraView _view = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		// 초기화
		GlobleVariableClass.autoFoceFlag = false;
		// 가로 화면 설정 
		
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout llayout = new LinearLayout(this);
		llayout.setBackgroundColor( Color.WHITE );
		
		// The creation bundle is passed on so the view restores its shot number while it is
		// constructed.
		_view = new CameraView( this, savedInstanceState );
		textview = new TextView(this);
		llayout.addView(this._view,new LinearLayout.LayoutParams( FP, FP) );
        setContentView( llayout );
        
     // initialize sensor Manager
        this.sensorManager = (SensorManager) getSystemService( SENSOR_SERVICE );
        
	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) 
    {
        super.onSaveInstanceState( outState );
        if( this._view != null ) 
        {
        	this._view.OnSaveState( outState );
        }
    }
	
	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState ) 
	{
        super.onRestoreInstanceState( savedInstanceState );
        if( this._view != null ) 
        {
        	this._view.OnLoadState( savedInstanceState );
        }
    }
    	
    @Override
    protected void onResume() {
        super.onResume();
        
     // register sensor listener
        
        List<Sensor> sensors = sensorManager.getSensorList( Sensor.TYPE_ACCELEROMETER );
        // On a device without an accelerometer no listener is registered, so the orientation flags
        // keep whatever values they already had.
        if (sensors.size() > 0)
        {
        	sensorManager.registerListener(this, sensors.get( 0 ), SensorManager.SENSOR_DELAY_NORMAL );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // registered again in onResume
        sensorManager.unregisterListener(this);
    }

    static DecimalFormat format = new DecimalFormat();
    
    static {
    	format.applyLocalizedPattern( "#0.000" );
    }
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
        switch(event.getAction())
        {
        case KeyEvent.ACTION_DOWN :
            switch (event.getKeyCode())
            {
            // Only the press of Back is handled here; the event is consumed either way, so
            // cameraTakeBackFlag is set on every press but the activity closes only when
            // cameraFlag is set.
            case KeyEvent.KEYCODE_BACK :
            	        Log.v("KEYCODE_BACK ", "KEYCODE_BACK");
   					 	GlobleVariableClass.cameraTakeBackFlag = true;
   					 	if(GlobleVariableClass.cameraFlag)
				 		{
	   					 	finish();
				 		}
   					 	
   					 	
                return true;
            }
            break;
        }

        return super.dispatchKeyEvent(event);
	}
   
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // low-pass filter on the accelerometer values
        currentOrientationValues[0] = 0.9f * currentOrientationValues[0] + 0.1f * event.values[0];
        // Each axis moves 10% of the way toward the new reading: holding 9.8 on one axis from 0,
        // the value is 6.72 after 11 events and 7.03 after 12, so a turn of the device registers
        // only after a short delay.
        currentOrientationValues[1] = 0.9f * currentOrientationValues[1] + 0.1f * event.values[1];
        currentOrientationValues[2] = 0.9f * currentOrientationValues[2] + 0.1f * event.values[2];

        // imageOriFlag is 1 only when smoothed x is above +7; tilted the other way (x below -7) it
        // is 0, which makes CameraView turn the photo 180 degrees.
        if ( currentOrientationValues[0] > 7 ) 
        {
        	GlobleVariableClass.imageOriFlag = 1;
        }
        else{ 
        	GlobleVariableClass.imageOriFlag = 0;
        }
       
        // x is tested before y, so with both beyond 7 the result is "1"; with neither beyond 7,
        // imageOri keeps its previous value.
        if ( Math.abs(currentOrientationValues[0]) > 7 ) 
        {
        	GlobleVariableClass.imageOri = "1";
        }
        else if ( Math.abs(currentOrientationValues[1]) > 7 ) 
        {
        	GlobleVariableClass.imageOri = "0";
        }
        else if ( Math.abs(currentOrientationValues[2]) > 7 )
        {
        	if ( Math.abs(currentOrientationValues[0]) > 7 ) 
            {
        		GlobleVariableClass.imageOri = "1";
            }
        	else if ( Math.abs(currentOrientationValues[1]) > 7 ) 
            {
        		GlobleVariableClass.imageOri = "0";
            }
        }
        
    }	
    
}
