/*
 * Builds a bean from an XML stream by reflection. parserXml walks pull-parser events and creates
 * an instance of the given class when it meets an element named after the class's simple name. It
 * hands each later element's name and text to setFields, which calls the matching public setter
 * that takes a String. getMethod resolves a getter named after a field, but parserXml does not
 * call it.
 */
package com.ixrivik.MultimodeBilling.xmlParser;

import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;

public class XMLUtil
{
	private static final String TAG = "PK_PAYMENT" ;
	/**
	 * 设置bean属性值
	 * @param o 对应的bean
	 * @param params bean属性元素参数 params[0] 属性名称,params[1] 属性值
	 */
	private static void setFields(Object o, String[] params) {
		// Only public fields are scanned, so a property with only a private field is never set
		// even if its setter exists. A null value or an unmatched element name is skipped.
		java.lang.reflect.Field[] fields=o.getClass().getFields();
		for(java.lang.reflect.Field f:fields){
			if(f.getName().equals(params[0])&&params[1]!=null){
				try{
					// The setter name upper-cases the field's first letter: field "price" gives
					// setPrice(String). A missing or failing setter is printed and the loop goes
					// on.
					Method m=o.getClass().getMethod("set"+f.getName().substring(0, 1).toUpperCase()+f.getName().substring(1), new Class[]{String.class});
					m.invoke(o, params[1]);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 *
	 * @param o 对应的bean
	 * @param f bean属性
	 */
	private static String getMethod(Object o, java.lang.reflect.Field f){
		String value = null;
		try{
			Method m=o.getClass().getMethod("get"+f.getName().substring(0, 1).toUpperCase()+f.getName().substring(1), new Class[]{});
			value = (String)m.invoke(o, new Object[]{});

		}catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 *
	 * @param resultClazz 返回的对象Class
	 * @param inStream 文件输入流
	 */
	public static Object parserXml(Class resultClazz,InputStream inStream){
		Object result=null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "UTF-8");
			int event = parser.getEventType();
			while (event!= XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tag=parser.getName();
						if(tag.equals(resultClazz.getSimpleName())){
							result=resultClazz.newInstance();
						}

						// Elements before the root element are ignored because result is still
						// null. nextText reads the element's text and moves past its end tag.
						if(resultClazz.getSimpleName()!=null&&!tag.equals(resultClazz.getSimpleName())&&result!=null){
							setFields(result, new String[]{tag,parser.nextText()});
						}
						break;
					case XmlPullParser.END_TAG:
						// Returning at the root's end tag ignores anything after it in the stream.
						if(parser.getName().equals(resultClazz.getSimpleName())){
							return result;
						}

						break;
				}
				event = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
