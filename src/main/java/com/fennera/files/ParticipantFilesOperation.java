package com.fennera.files;

import android.util.Log;

import com.fennera.main.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//create participant data from comma separated files

public class ParticipantFilesOperation {

	private static FileOperation fileOperation = null;

	public ParticipantFilesOperation() {
		fileOperation = new FileOperation();
	}

	/**
	 * Blank lines are skipped. Each other line needs at least eight comma fields: name, latitude,
	 * longitude, date-time, id, comment, report type and reply number. split drops trailing empty
	 * fields, so "a,b,c,d,e,f,," gives six elements and throws ArrayIndexOutOfBoundsException,
	 * which is not caught here.
	 */
	public List<Participant> getParticipantObjs(String strPath, int selSwitch) 
	{
		BufferedReader br = null;
		List<Participant> objList = new ArrayList<Participant>();
		try {
			br = new BufferedReader(new FileReader(strPath));
			while (br.ready()) 
			{
				String line = br.readLine();
				Log.v("line--- " , line);
				if(line.length() == 0)
					continue;
				String[] resultString = line.split( "\\," );
				Participant partObj = new Participant();
				partObj.setUsername(resultString[0]);
				partObj.setLatitude(resultString[1]);
				partObj.setLongitude(resultString[2]);
				partObj.setDate_time(resultString[3]);
				partObj.setUniqueID(resultString[4]);
				partObj.setComment(resultString[5]);
				partObj.setReportType(resultString[6]);
				partObj.setReplyNo(resultString[7]);
				partObj.setStrPath(strPath);

		
				if(resultString[6].endsWith("報告"))
					partObj.setStrIcon(String.valueOf(R.drawable.pin1a));
				else
					partObj.setStrIcon(String.valueOf(R.drawable.pin1));

				objList.add(partObj);
				
				// only the first line is read when selSwitch is 1
				if(1 == selSwitch)
					break;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return objList;

	}

	public List<List<Participant>> getParticipantSum(String strLocalPath,String strFragment) {
		List<List<Participant>> result = new ArrayList<List<Participant>> ();
		
		File[] aFiles = fileOperation.GetFileList(strLocalPath);
		List<String> files = fileOperation.getDesirableFiles(strFragment,
				aFiles);
		
		for (String file : files) 
		{

			// File names are appended directly, so strLocalPath must end with a separator. Each
			// inner list holds at most the file's first participant.
			List<Participant> partObj = getParticipantObjs(strLocalPath + file , 1);
			result.add(partObj);
		}
		return result;
	}
	
}
