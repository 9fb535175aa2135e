package com.torsatec.ui.widget.xml;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class L_SAXService {

	/**      
	* @param inStream xml 文件输入流
	* @return 解析得到的L_Widget对象
	* @throws Exception
	*/
	public L_Widget wallpaperService(InputStream inStream) throws Exception {
		//得到SAX解析工厂
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The stream is closed after the parse, whether it succeeds or throws.
		SAXParser parser = factory.newSAXParser();
		L_WidgetDefaultHandler handler = new L_WidgetDefaultHandler();
		try {
			parser.parse(inStream, handler);
		} finally {
			inStream.close();
		}
		//返回L_Widget对象
		return handler.getWallpaper();
	}
}
