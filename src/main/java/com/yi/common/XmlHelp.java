/*
 * Looks up a value in XML with a pull parser: the first start tag with the given name whose first
 * attribute equals the key yields its second attribute. The file-path overload opens the stream,
 * delegates to the stream overload, and closes the stream.
 */
package com.yi.common;

import android.util.Xml;

import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class XmlHelp {
	/**
	 * @param xmlStream xml文件流
	 * @param tagName 要获取的标签
	 * @param attributeName 标签第一个属性需匹配的值
	 * @return 成功返回该标签第二个属性的值, 失败返回"";
	 * @throws Exception
	 */
	public static String getString(InputStream xmlStream, String tagName, String attributeName) throws Exception{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(xmlStream, "UTF-8");
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
		   if(XmlPullParser.START_TAG == eventType) {
			   // Attributes are matched by position, not by name. For example, <boolean
			   // name="is_opened_sound" value="false"/> with tag "boolean" and key
			   // "is_opened_sound" returns "false".
			   if (tagName.equals(parser.getName()) && attributeName.equals(parser.getAttributeValue(0))){
				   return parser.getAttributeValue(1);
			   }
		   }
		   eventType = parser.next();
		}
		
		return "";
	}
	
	public static String getString(String xmlFile, String tagName, String attributeName){
		try (InputStream ins = new FileInputStream(xmlFile)) {
			return getString(ins, tagName, attributeName);
		} catch (Exception e) {
			// A missing or unreadable file also yields "".
			return "";
		}
	}
}
