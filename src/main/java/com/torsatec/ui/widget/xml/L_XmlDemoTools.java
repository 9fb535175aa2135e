/*
 * Loads a theme's widgetcontrol.xml from the app's private files directory and parses it into an
 * L_Widget through L_SAXService, returning null when the file cannot be opened. The write helpers
 * save text to a private app file or to external storage. They return true only after the text is
 * written and the streams are closed, and false on errors.
 */
package com.torsatec.ui.widget.xml;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class L_XmlDemoTools {
	public L_Widget testSAXService(Context context, String pakage) throws Throwable {
		L_Widget service = null;
		//定义一个SAX解析器
		L_SAXService saxservice = new L_SAXService();
		String pathfile = context.getFilesDir().getPath() + "/theme/"+pakage+"/";//脚本的存放路径
		String path = pathfile + "widgetcontrol.xml";
		//获取输入流
		InputStream inStream = getFileStream(path);
		//解析输入流,获取L_Widget对象
		if (inStream != null) {
			// wallpaperService closes the stream itself, even when parsing throws.
			service = saxservice.wallpaperService(inStream);
		}
		return service;
	}
	

	/*-------------------------------------------------*/
	/*-----------将文本写入本地文件--------------------*/
	/*-------------------------------------------------*/
	
	
	public boolean Write(Context context,String path,String txt){
		boolean flag = false;
		try
		{
			// MODE_PRIVATE replaces any existing content; openFileOutput takes a plain file name,
			// not a path with separators.
			OutputStream output = context.openFileOutput(path, Context.MODE_PRIVATE); /*模式*/ 
			try {
				OutputStreamWriter ouw = new OutputStreamWriter(output);
				ouw.write(txt);
				// Closing the writer flushes its buffered characters; without it the text may
				// never reach the file.
				ouw.close();
			} finally {
				output.close();
			}
			flag=true;
		}
		catch ( java.io.FileNotFoundException e )
		{
		}
		catch ( java.io.IOException e )
		{
		}
		return flag;
	}

	/**
	 * Returns false without writing when external storage is not mounted; path is resolved under
	 * the storage root.
	 */
	private boolean writeSdcFile(String path,String txt) {
		boolean flag = false;
		//如果当前获取SDCard的状态为mount
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
		{
			//取得当前的SD卡目录
			File sdCardDir = Environment.getExternalStorageDirectory();
			File saveFile = new File(sdCardDir, path);
			try
			{
				if (saveFile.exists()){
					saveFile.createNewFile();	
				}
				FileOutputStream outStream = new FileOutputStream(saveFile);
				try {
					OutputStreamWriter ouw = new OutputStreamWriter(outStream );
					ouw.write(txt);
					ouw.close();
				} finally {
					outStream.close();
				}
				
				flag=true;
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * 读文件
	 */
	public static InputStream getFileStream(String appPath) {
		// Returns null after printing the trace when the file is missing; the caller owns the
		// stream and must close it.
		InputStream is = null;
		try{
		is = new FileInputStream(appPath);
		}catch(FileNotFoundException e){
			e.printStackTrace();
	    }

		return is;
	}
}
