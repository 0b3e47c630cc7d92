/*
 * Connects to one FTP server and copies files or whole folder trees between a remote base path and
 * the local file system. openConnect must run first. loadRemoteView then lists the base path and
 * records the index of the first entry whose name ends with a given suffix, and download fetches
 * that entry. Transfers walk folders recursively, keeping the remote working folder in currentPath
 * and restoring it on return, and add each file's size into response.
 */
package com.fennera.network;

import android.app.Activity;
import android.util.Log;

import com.fennera.form.ShowDialogClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpComunication extends Activity{
	private String hostName;
	private String userName;
    private String password;
    private FTPClient ftpClient; 
    /**
     * Entries collected by listFiles; download reads the name at position from this list.
     */
    private List<FTPFile> remoteFile;
    /**
     * Remote folder of the current recursion level; each level appends its folder name and puts
     * back the parent's value before returning.
     */
    private String currentPath="";
    private String mRemotePath="";
    private int position;
    private ShowDialogClass dlgClass;
    /**
     * Running byte total of the current transfer, reset to zero by download and uploading.
     */
    private double response;
    
    /**
     * 建立FTP连接
     * 参数：hostName=主机名，userName=用户名，password = 密码，remotePath=远程路径
     */
    public FtpComunication(final String _hostName,final String _userName,final String _password,String remotePath){
		hostName=_hostName;
		userName=_userName;
		password=_password;
		ftpClient = new FTPClient();
		remoteFile=new ArrayList<FTPFile>();
		mRemotePath=remotePath;
		dlgClass=new ShowDialogClass();
	}
	
    /**
     * 列出文本文件，并找到对应的文件名
     */
    public boolean loadRemoteView(String strParam){ 
		try {
			// The list is replaced first because listFiles appends to it; without this a second
			// call would keep old entries and shift the indices.
			remoteFile = new ArrayList<FTPFile>();
			remoteFile = listFiles(mRemotePath);
			Log.v("remoteFile size", String.valueOf(remoteFile.size()));
			
			for (int i = 0; i < remoteFile.size(); i++) {
				String tempName=remoteFile.get(i).getName();
				Log.v("remoteFile:   ---", tempName);
				
				// Only a suffix must match, so "a.txt" matches ".txt", and the first match wins;
				// on IOException or no match the result is false and position keeps its old value.
				if (tempName.endsWith(strParam)) {
					position = i; //保留文件位置
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
    //链接至FTP服务器
    public void openConnect()throws IOException {
    	//开始连接到ftp服务器
    	ftpClient.connect(this.hostName);
    	Log.v("hostName",hostName);
		
    	//判断服务器是否返回code
    	int reply=ftpClient.getReplyCode();
    	
    	// A reply outside the 2xx range means the server refused, and the socket is closed before
    	// throwing so no connection stays open.
    	if(!FTPReply.isPositiveCompletion(reply)){
    		ftpClient.disconnect(); 
    		throw new IOException("connect fail: " + reply); 
    	}
    	
    	//发送一个用户请求
		ftpClient.login(userName, password);
		Log.v("userName",userName);
		
		//判断是否登入成功
		reply=ftpClient.getReplyCode();
		
		if(!FTPReply.isPositiveCompletion(reply)){
    		ftpClient.disconnect(); 
    		throw new IOException("connect fail: " + reply); 
    	}
		
		// The first word of the system type reply, such as "UNIX" from "UNIX Type: L8", picks the
		// parser used for directory listings.
		FTPClientConfig config = new FTPClientConfig(ftpClient.getSystemType().split(" ")[0]);  
        config.setServerLanguageCode("zh");  
  
        ftpClient.configure(config);  
  
        // Passive mode makes the client open the data connections to the server.
        ftpClient.enterLocalPassiveMode();  
        //传输形式设置为二进制
        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
        System.out.println("login");
    }
	
	
    /**
     * 关闭连接
     * @throws IOException 
     */
    public void closeConnect() throws IOException{
		// Logs out before dropping the socket.
		if (ftpClient != null) {
            // 注销登陆
			ftpClient.logout();
			// 断开链接
			ftpClient.disconnect();
			System.out.println("logout");
        }
	}
    
    
    /**
     * ftp下载文件功能入口
     * 参数：localPath=本地保存路径
     * @throws IOException 
     */
	public boolean download(String localPath)throws IOException{  
		// currentPath is reset so downloadMany starts building paths from the base folder.
		currentPath=mRemotePath;
    	boolean download=true;
    	response=0;
    	//参数为要下载的路径
    	ftpClient.changeWorkingDirectory(mRemotePath); //把该路径作为当前工作路径
    	//得到根目录的文件列表
    	FTPFile[] remoteFiles = ftpClient.listFiles();
					  	
    	// Needs a successful loadRemoteView first, since the name comes from remoteFile at
    	// position.
    	String fileName = remoteFile.get(position).getName(); //保存该文件名
    	// The fresh listing is searched by name rather than index; if nothing matches, no file is
    	// written and true is returned.
    	for(FTPFile file:remoteFiles){ //从头开始找到该文件，然后保存在本地
    		if(file.getName().equals(fileName)){ //从目录列表中判断文件是否存在
    			System.out.println("download...");
    			Log.v("localPath-download", localPath);
    			Log.v("fileName-download", fileName);
    			
    			File f = childFile(localPath, fileName);
    			
    			Log.v("file-download", f.toString()+"   "+f.getPath());
    			if(file.isDirectory()){ //判断下载的是文件还是文件夹
    				Log.v("downloadMany", "1");
    				download=downloadMany(f); //递归下载
    			}else{
    				Log.v("downloadSingle", "2");
    				download=downloadSingle(f,file); //下载单文件
    			}
    		}
    	}
		return download;
	}
	
	/**
     * 生成本地目录下的文件，文件必须直接位于该目录下
     * @throws IOException 
     */
	private static File childFile(String parentPath, String name) throws IOException{
		// Rejects a name whose canonical parent is not parentPath, for example "../x" or "a/b", so
		// a listed name cannot place a file outside the target folder.
		File f = new File(parentPath+"/"+name);
		File parent = new File(parentPath+"/").getCanonicalFile();
		if(!parent.equals(f.getCanonicalFile().getParentFile())){
			throw new IOException("invalid file name: " + name);
		}
		return f;
	}
	
	/**
     * 下载单个文件
     * 参数：本地文件，要下载的文件
     * @throws IOException 
     */
	private boolean downloadSingle(File localFile,FTPFile remoteFile) throws IOException{
		Log.v("downloadSingle-localFile1", localFile.toString());
		//创建输出流
    	OutputStream outputStream = new FileOutputStream(localFile);
    	
    	Log.v("downloadSingle-localFile2", localFile.toString());
		
		// The remote size is added before the transfer, so response includes it even if
		// retrieveFile fails.
		response +=	remoteFile.getSize();
		Log.v("downloadSingle-response", String.valueOf(response));
		
		Log.v("downloadSingle-localFile.getName()", localFile.getName());
		
		//下载单个文件
   	 	boolean retrieveFile;
   	 	try {
   	 		// The remote name is the local file's name, resolved against the current working
   	 		// folder; the stream is closed in finally even when retrieval throws.
   	 		retrieveFile = ftpClient.retrieveFile(localFile.getName(), outputStream);
   	 	} finally {
   	 		//关闭文件流
   	 		outputStream.close();
   	 	}
   	 	
   	 	return retrieveFile;
	}
	
	/**
     * 得到制定目录下的所有文件名
     * 参数：remotePath=ftp服务器上的路径
     * @throws IOException 
     */
	public List<FTPFile> listFiles(String remotePath)throws IOException{
		// Entries are appended to the remoteFile field and that same list is returned, so callers
		// must replace it to avoid keeping earlier listings.
		FTPFile[]files=ftpClient.listFiles(remotePath); //得到指定目录下的文件列表
		for (FTPFile file : files) {
			//添加到目录列表中
	    	remoteFile.add(file); 
	    }
		return remoteFile;
	}
	
	/**
     * 下载多个文件，下载的是文件夹
     * 参数：下载到本地的路径，实际本地保存路径是：本地路径+ftp文件夹路径
     * @throws IOException 
     */
	private boolean downloadMany(File localFile) throws IOException{
		boolean download=true;
		// The entry path is saved so it can be restored after the loop, letting the caller's
		// siblings resolve against the right folder.
		String parentPath=currentPath;
		// On the first level currentPath equals mRemotePath, so "/pub/" plus folder "img" gives
		// "/pub/img"; mRemotePath needs a trailing slash. Deeper levels add "/" and the folder.
		if(!currentPath.equals(mRemotePath)){
			currentPath+="/"+localFile.getName();
		}else{
			currentPath+=localFile.getName();
		}
		//创建本地文件夹
		localFile.mkdir();
		//把当前路径设为工作目录
    	ftpClient.changeWorkingDirectory(currentPath); 
		//得到下载路径下的文件列表
    	FTPFile[] remoteFiles=ftpClient.listFiles();
    	// Each child goes through childFile, so a name that would leave localFile's folder throws
    	// IOException and ends the whole download.
    	for(FTPFile file:remoteFiles){
    		//得到项目目录路径
    		File f = childFile(localFile.getPath(), file.getName()); 
			//判断是否是文件夹，是则递归，不是则下载
			if(file.isDirectory()){
				// download stays false once any entry fails.
				download&=downloadMany(f); 
			}else{
				download&=downloadSingle(f,file);
			}
    	}
		//回到上一级目录
		currentPath=parentPath;
		// The working folder is moved back as well, because downloadSingle resolves bare names
		// against it.
		ftpClient.changeWorkingDirectory(currentPath);
		return download;
	}
	
	/**
     * 文件上传
     * @throws IOException 
     */
	public boolean uploading(File localFile)throws IOException{
		// Unlike download, no earlier listing is needed; the given file or folder is sent into
		// mRemotePath.
		boolean upload=false;
    	currentPath=mRemotePath; //开始的路径
    	
Log.v("currentPath  ", currentPath);
    	
    	response=0;
    	// Binary type and passive mode are set again here, so uploading works the same whatever
    	// state earlier calls left.
    	ftpClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
    	
    	ftpClient.enterLocalPassiveMode();
    	ftpClient.setFileTransferMode(org.apache.commons.net.ftp.FTP.STREAM_TRANSFER_MODE); //设置传输模式为流传输模式
    	//更改路径
    	ftpClient.changeWorkingDirectory(mRemotePath); 
    	
Log.v("localFile  --  ", localFile.getName());
    	
    	if(localFile.isDirectory()){
Log.v("isDirectory  ", "isDirectory");
    		upload=uploadingMany(localFile);
    	}else{
Log.v("isNot Directory  ", "isNot Directory");
    		upload=uploadingSingle(localFile);
    	}
		return upload;
	}
	
	/**
     * 单个文件上传
     * @throws IOException 
     */
	private boolean uploadingSingle(File localFile)throws IOException{
		
		boolean upload=false;

		//创建一个文件输入流
		InputStream inputStream = new FileInputStream(localFile);
		//获取文件大小
		double size=inputStream.available()/1.00;
		
		try {
			// The count from available() is taken as the file size and added before storing.
			response +=size;
			
			// storeFile names the remote file after the local one inside the current working
			// folder; any exception is printed and false is returned once the stream is closed.
			upload=ftpClient.storeFile(localFile.getName(), inputStream);//上传单个文件		
		} catch (Exception e) {
			e.printStackTrace();
			inputStream.close();
			return upload;
		}
		
		inputStream.close();
		return upload;
	}
	
	/**
     * 多个文件上传
     * @throws IOException 
     */
	private boolean uploadingMany(File localFile)throws IOException{
		boolean upload=true;
		String parentPath=currentPath;
		if(!currentPath.equals(mRemotePath)){
			currentPath+="/"+localFile.getName();
		}else{
			currentPath+=localFile.getName();
		}
		// The remote folder is created under the current path and then made the working folder, so
		// uploadingSingle stores each child inside it.
		ftpClient.makeDirectory(currentPath);
		//改变工作路径
    	ftpClient.changeWorkingDirectory(currentPath);
    	//当前文件夹下的列表 //可能存在文件，文件夹，快捷方式等类型
    	File[] remoteFiles=localFile.listFiles(); //得到该路径下的文件列表
    	// Hidden entries are skipped; a false result from any child makes the whole upload false,
    	// while later children are still sent.
    	for(File f:remoteFiles){
    		if(!f.isHidden()){
    			//是否是文件夹
    			if(f.isDirectory()){ 
    				//递归
    				upload&=uploadingMany(f);
    			}else{
    				upload&=uploadingSingle(f);	
    			}
    		}
    	}
		//回到上一级目录
		currentPath=parentPath;
		// Moving back to the parent folder lets the caller's loop keep storing its own children by
		// bare name.
		ftpClient.changeWorkingDirectory(currentPath);
		return upload;
	}
	
}
