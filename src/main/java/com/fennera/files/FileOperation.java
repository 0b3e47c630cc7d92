/*
 * Reads and writes files in the app's private files directory, lists a directory, and filters
 * names. Text is written as bytes in the platform default charset, replacing the whole file. Text
 * is read back only after the file is found under getFilesDir, the same directory openFileInput
 * uses. GetFileList sorts the entries of a directory, and getDesirableFiles narrows the sorted
 * result by a name fragment. readProperties and writeProperties convert between a properties file
 * and a string map. Failures are absorbed: writes stop without a signal, and readBinaryFile and
 * readProperties give null.
 */
package com.fennera.files;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class FileOperation {
	public FileOperation()
	{
		
	}
	public void writeFile(Context ctx, String text ,String strPath)
	{
		FileOperation.writeBinaryFile(ctx, text.getBytes() ,strPath);
	}
	
	private static void writeBinaryFile(Context context, byte[] bytes ,String strPath)
	{
		OutputStream os = null;

		try {
			// MODE_PRIVATE truncates an existing file, so a failed write can leave it shorter. A
			// name with a path separator makes openFileOutput throw, and the catch absorbs this.
			os = context.openFileOutput(strPath, Context.MODE_PRIVATE);

			os.write(bytes, 0, bytes.length);
			os.close();
		} catch (Exception e) {
			if (os != null)
				try { os.close(); } catch (Exception e2) { }
		}
	}
	
	public String readFile(Context ctx, String strPath, int fileLength)
	{
		String strReturn ="";
		
		// A missing file gives "" rather than null.
		File file = new File(ctx.getFilesDir().getPath() +"/"+ strPath);
		if (!file.exists())
			return strReturn;
		
		byte[] bytes = readBinaryFile(ctx, strPath, fileLength);
		
		strReturn = new String(bytes);
		
		return strReturn;
	}
	
	private byte[] readBinaryFile(Context ctx, String strPath, int fileLength)
	{
		byte[] bytes = null;
		// fileLength only sizes the chunk buffer and does not limit the read. With fileLength 4, a
		// 10-byte file is read as 4, 4 and 2 bytes, and all 10 are returned. A negative value
		// throws before the try is entered.
		byte[] buff =new byte[fileLength];
		InputStream is = null;
		ByteArrayOutputStream os = null;
		try {
			
			is = ctx.openFileInput(strPath);
			os = new ByteArrayOutputStream(); 
			
			int numBytesRead = 0;
			// read returns -1 at end of stream, which ends the loop. A zero-length buffer returns
			// 0 at once and gives an empty array.
			while ((numBytesRead = is.read(buff)) > 0)
			{
				os.write(buff, 0 ,numBytesRead);
			}
			is.close();
			os.close();
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every
            // byte copied.
            bytes = os.toByteArray();
		} catch (Exception e) {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (Exception e2) {
			}
			return null;
		}
		
		return bytes;
	}
	
	public File[] GetFileList(String strFindPath)
	{
		File file = new File(strFindPath );
		// A path to a plain file lists the directory that contains it.
		if (file.isFile())
		{
			file = file.getParentFile(); 
			if (file == null)
				return null;
		}
		File[] files = file.listFiles();

		// A path that does not exist, or an empty directory, gives null. If every entry is hidden,
		// the result is an empty array instead.
		if (files == null || files.length == 0) 
			return null;
		
		final class Data {
			public Data(File file) {
				 _data = file; 
			}
	     	private File getFile() {
	    		return _data; 
	    	}

	    	// directories first, then by path ignoring case
	    	public int Compare(Data cmp) {
	    		String a = _data.getAbsolutePath();
	    		String b = cmp._data.getAbsolutePath();
	    		
	    		if (cmp == null || cmp._data == null || _data == null)
	    			return 0;

	    		// Directories sort before files. Two entries of the same kind sort by path
	    		// ignoring case, so "/d/Alpha" comes before "/d/beta".
	    		if (_data.isDirectory() == cmp._data.isDirectory())
	    			return a.compareToIgnoreCase(b);
	    		else
	    			return _data.isDirectory() ? -1 : 1;
			}
	    	
	    	private File _data;
		};
		
		final class DataComparator implements Comparator {
			public int compare(Object a, Object b) {
				return ((Data)a).Compare((Data)b);
			}
		};

		ArrayList list = new ArrayList();
		for (int i = 0; i < files.length; ++i) {
			if (!files[i].isHidden())
				list.add(new Data(files[i]));
		}
		
		Object[] objData = list.toArray();

		Arrays.sort(objData, new DataComparator());

		files = new File[objData.length];
		for (int i = 0; i < objData.length; ++i) { 
			files[i] = ((Data)objData[i]).getFile();
		}
		
		return files;
	}
	
	/**
	 * Matches strFragment anywhere in the name, case-sensitively, and returns bare names, not
	 * paths. A null array, as GetFileList gives for an empty or unreadable directory, gives an
	 * empty list.
	 */
	public List<String> getDesirableFiles(String strFragment, File[] files)
	{
		List<String> fileList = new ArrayList<String>();		
		if (files == null)
			return fileList;
		for (File file : files) {
			String strTemp = file.getName();
			if (-1 != strTemp.indexOf(strFragment))
				fileList.add(strTemp);
		}
		return fileList;
	}
	
	/**
	 * Properties is a Hashtable, so the map's order is hash order, not file order. A missing file
	 * or a read error gives null.
	 */
	public static HashMap<String, String> readProperties (Context ctx, String fileName) throws Exception
	{
		 File file = new File(ctx.getFilesDir().getPath() +"/"+ fileName);
		 if (!file.exists())
			 return null;
		 
		 InputStream is =null;
		 
		 HashMap<String, String> MyProperties = new LinkedHashMap<String, String>();
		 Properties properties =new Properties();
		 
		 try{
			 is = ctx.openFileInput(fileName);

			 properties.load(is);
 
			 Set<Object> keys = properties.keySet();
			 Iterator<Object> it = keys.iterator();
			 while(it.hasNext()){
				 String key = (String) it.next();
				 String property = properties.getProperty(key);
				 Log.d("awdflash---read--key \uff1a", key);
				 Log.d("awdflash--read---value \uff1a", property);
		         MyProperties.put(key, property);
			 }
			 is.close();
             return MyProperties;
		 }catch (Exception e){
			 try{
				 if(is != null)
					 is.close();
			 	}catch (Exception e1) {
				 } 
		 }
		return null;
	}
	
	/**
	 * The file is truncated when it is opened. If setProperty throws on a null key or value, store
	 * never runs and the file is left empty.
	 */
	public static void writeProperties (Context ctx, HashMap<String, String> map, String fileName) 
	{
		  OutputStream os = null;
		  Properties properties =new Properties(); 
		  
		  try{  		 
			   os = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);

		       Set<String> keys = map.keySet();
		       Iterator<String> it = keys.iterator();
		       
		       while(it.hasNext()){
					 String key = it.next();
					 String value = map.get(key);
					 Log.d("awdflash-----key \uff1a", key);
					 Log.d("awdflash-----value \uff1a", value);
					 properties.setProperty(key, value);
			   }  
		       
		       // store writes a timestamp comment line and escapes characters outside Latin-1,
		       // which readProperties reads back as the original text.
		       properties.store(os,null); 
		       os.close();

		       return;
		  }catch (Exception e){
			  if (os != null)
				  try { os.close(); } catch (Exception e2) { }
		  }
	}
}
