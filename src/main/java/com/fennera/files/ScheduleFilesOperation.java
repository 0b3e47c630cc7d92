package com.fennera.files;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScheduleFilesOperation {
	private static FileOperation fileOperation = null;
	
	public ScheduleFilesOperation() {
		fileOperation = new FileOperation();
	}
	
	/**
	 * Point lines need six fields, e.g. "Park,35.1,139.2,09:30,x,rest", and header lines need two,
	 * e.g. "Mon,North route". Blank and one-field lines are skipped; a line with four or five
	 * fields throws ArrayIndexOutOfBoundsException, which is not caught. Each Schedule carries only
	 * one of the two field sets.
	 */
	public List<Schedule> getScheduleObjs(String strPath) {
		BufferedReader br = null;
		List<Schedule> objList = new ArrayList<Schedule>();
		
		try{
			br = new BufferedReader(new FileReader(strPath));
			while (br.ready()) {
				String line = br.readLine();
				Log.v("line--- " , line);
				String[] resultString = line.split( "\\," );
				if(resultString.length < 2)
					continue;
				Schedule partObj = new Schedule();
				
				// long lines are route points, short lines are the route header
				if(3 < resultString.length){
					partObj.setLocationName(resultString[0]);
					partObj.setLatitude(resultString[1]);
					partObj.setLongitude(resultString[2]);
					partObj.setArrivalTime(resultString[3]);
					partObj.setDumy(resultString[4]);
					partObj.setComment(resultString[5]);
				}else{
					partObj.setDate(resultString[0]);
					partObj.setPlanRouteName(resultString[1]);
				}
				partObj.setStrPath(strPath);
				objList.add(partObj);
			}
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			if(br != null){
				try{
					br.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
		return objList;
	}
	
	public List<List<Schedule>> getScheduleSum(String strLocalPath, String strFragment){
		List<List<Schedule>> result = new ArrayList<List<Schedule>>();
		File[] aFiles = fileOperation.GetFileList(strLocalPath);
		List<String> files = fileOperation.getDesirableFiles(strFragment, aFiles);
		
		for(String file : files){
			// strLocalPath must end with a separator, since names are appended to it.
			List<Schedule> partObj = getScheduleObjs(strLocalPath + file);
			result.add(partObj);
		}
		return result;
	}
}
