package com.fennera.files;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//create report data from comma separated files

public class ReportFilesOperation {
	private static FileOperation fileOperation = null;
	public ReportFilesOperation()
	{
		fileOperation = new FileOperation();
	}
	
	/**
	 * Blank lines are skipped. Each other line needs at least six comma fields; a shorter line
	 * throws ArrayIndexOutOfBoundsException, which is not caught here. I/O errors are only printed,
	 * and the reports read so far are returned.
	 */
	public List<Report> getReportObjs(String strPath)
	{

			BufferedReader br = null;
			List<Report> objList = new ArrayList<Report>();
			try {
				br = new BufferedReader(new FileReader(strPath));
				while(br.ready()){
					String line = br.readLine();
					if(line.length() == 0)
						continue;
					String[] resultString = line.split("\\,");
					Log.v("line--- " , line + "   " + "size: -- " + resultString.length);

				
						Report partObj = new Report();
						partObj.setMessageNo(resultString[0]);
						partObj.setSender(resultString[1]);
						partObj.setSendDestination(resultString[2]);
						partObj.setSendDate(resultString[3]);
						partObj.setContractContents(resultString[4]);
						partObj.setUdid(resultString[5]);
						partObj.setStrPath(strPath);

						objList.add(partObj);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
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
	
	/**
	 * Matching file names are appended to strLocalPath directly, so it must end with a separator.
	 */
	public List<Report> getReportSum(String strLocalPath, String strFragment)
	{
		List<Report> result = new ArrayList<Report>();
		
		File[] aFiles = fileOperation.GetFileList(strLocalPath);
		List<String> files = fileOperation.getDesirableFiles(strFragment, aFiles);
		for (String file : files) 
		{
			result.addAll(getReportObjs(strLocalPath + file));
		}
			
			return result;
	}

}
