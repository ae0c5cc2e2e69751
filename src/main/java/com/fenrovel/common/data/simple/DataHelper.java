/*
 * Converts SimpleData trees to and from a beans XML format with dom4j, and reads or writes single
 * properties by path. Parsing runs parseElement, then createData to pick a class per bean, then
 * parseProperties, which recurses into nested beans, lists, maps and list-maps. writeData emits
 * the same shapes from keySet. The method variants skip the namespaced beans wrapper and fill an
 * existing SimpleMethod.
 */
package com.fenrovel.common.data.simple;

import com.fenrovel.common.data.simple.parent.SimpleMethod;
import com.fenrovel.common.data.simple.parent.UnknownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataException;
import com.fenrovel.common.data.simple.util.ListMap;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class DataHelper implements IDataHelper {

	/**
	 * Built at class load and returned by getHelper; the public constructor still allows other
	 * instances.
	 */
	private static final IDataHelper instance;
	static{
		instance = new DataHelper();
	}
	
	/**
	 * formatXML writes this namespace on the beans element, and parserXML rejects input without
	 * it.
	 */
	private final String namespace;
	public DataHelper(){
		namespace = "http://www.vendor.example/config/beans";
	}
	
	/**
	 * The name is first looked up as a DATA_NAME constant whose getC() gives the class; a name
	 * that is not a constant is tried as a class name itself. A class that is not a SimpleData, or
	 * any failure loading or instantiating it, yields UnknownData, which still receives the name
	 * and properties.
	 */
	private SimpleData createData(Element root_bean_e){
		String data_name = root_bean_e.attributeValue("name");
		
		String className;
		try {
			className = DATA_NAME.valueOf(data_name).getC();
		} catch (IllegalArgumentException e) {
			className = data_name;
		}
		SimpleData data;
		try{
			Class<?> dataClass = Class.forName(className, false, DataHelper.class.getClassLoader());
			if(SimpleData.class.isAssignableFrom(dataClass)){
				data = (SimpleData)dataClass.newInstance();
			}else{
				data = new UnknownData();
			}
		}catch(Exception e){
			data = new UnknownData();
		}
		data.setData(data_name);
		parseProperties(data, root_bean_e);
		return data;
	}
	/**
	 * Returns null for null input or for XML that dom4j cannot parse, since DocumentException is
	 * swallowed.
	 */
	private static Element parseElement(String xml){
		Element root_e = null;
		if(xml != null){
			try {
				SAXReader reader = new SAXReader();
				// external entities and DTDs are not loaded
				try {
					// A reader that rejects a feature still parses with its defaults.
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				} catch (SAXException e) {
				}
				Document doc = reader.read(new StringReader(xml));
				root_e = doc.getRootElement();
			} catch (DocumentException e) {
			}
		}
		return root_e;
	}
	/**
	 * For each property, the first present of value attribute, bean, list, map and list-map
	 * decides the type; a property with none of these is skipped. A property named id with value
	 * 45 becomes putProperty("id", "45") even if it also nests a bean.
	 */
	private void parseProperties(SimpleData data, Element bean_e){
		List<Element> p_es = bean_e.elements("property");
		for(Element e : p_es){
			String name = e.attributeValue("name");
			String value = e.attributeValue("value");
			Element bean_e_ = e.element("bean");
			Element list_e = e.element("list");
			Element map_e = e.element("map");
			Element list_map_e = e.element("list-map");
			
			if(value != null){
				data.putProperty(name, value);
				continue;
			}else if(bean_e_ != null){
				SimpleData data_property_ = createData(bean_e_);
				data.putProperty(name, data_property_);
				continue;
			}else if(list_e != null){
				List<Object> list = new ArrayList<Object>();
				// Only value children, as text, and bean children are kept.
				for(Element ee : list_e.elements()){
					String tagName = ee.getName();
					if("value".equals(tagName)){
						list.add(ee.getText());
					}else if("bean".equals(tagName)){
						list.add(createData(ee));
					}
				}
				data.putProperty(name, list);
				continue;
			}else if(map_e != null){
				Map<String, Object> map = new HashMap<String, Object>();
				// A value attribute wins over a nested bean, entries with neither are dropped, and
				// the HashMap does not keep document order.
				for(Element ee : map_e.elements("entry")){
					String key = ee.attributeValue("key");
					String v = ee.attributeValue("value");
					Element beane = ee.element("bean");
					if(v != null){
						map.put(key, v);
						continue;
					}else if(beane != null){
						map.put(key, createData(beane));
						continue;
					}
				}
				data.putProperty(name, map);
				continue;
			}else if(list_map_e != null){
				ListMap listMap = new ListMap();
				for(Element ee : list_map_e.elements("entry")){
					String key = ee.attributeValue("key");
					String v = ee.attributeValue("value");
					Element beane = ee.element("bean");
					if(v != null){
						listMap.add(key, v);
						continue;
					}else if(beane != null){
						listMap.add(key, createData(beane));
						continue;
					}
				}
				data.putProperty(name, listMap);
				continue;
			}
		}
	}
	
	/**
	 * Emits a bean named by getData_name and a property per key with a non-null value, shaped by
	 * runtime type, with String.valueOf as the fallback. The format touches only string leaves,
	 * never names or keys.
	 */
	private void writeData(Element father, SimpleData data, DataFormat format){
		Element bean_e = father.addElement("bean");
		bean_e.addAttribute("name", data.getData_name());
		for(Object name : data.keySet()){
			Object dp = data.getProperty((String)name);
			if(dp == null)continue;
			Element property_e = bean_e.addElement("property");
			property_e.addAttribute("name", (String)name);
			Class<SimpleData> C = SimpleData.class;
			Class<? extends Object> c = dp.getClass();
			if(C.isAssignableFrom(c)){
				SimpleData data_property = (SimpleData)dp;
				if(data_property != null)
					writeData(property_e, data_property, format);
			}else if(List.class.isAssignableFrom(c)){
				List list = (List)dp;
				Element list_e = property_e.addElement("list");
				for(Object li : list){
					if(li == null)continue;
					if(SimpleData.class.isAssignableFrom(li.getClass())){
						writeData(list_e, (SimpleData)li, format);
					}else{
						// Non-bean list items are cast to String, so lists may hold only beans and
						// strings.
						String v = (String)li;
						if(v != null){
							if(format != null)v = format.format(v);
							list_e.addElement("value").addText(v);
						}
					}
				}
			}else if(Map.class.isAssignableFrom(c)){
				Element map_e = property_e.addElement("map");
				Map map = (Map)dp;
				Object[] keys = map.keySet().toArray();
				for(Object key : keys){
					Object mi = map.get(key);
					Element entry_e = map_e.addElement("entry");
					entry_e.addAttribute("key", (String)key);
					// A null value leaves an empty keyed entry, which parseProperties later drops.
					if(mi == null)continue;
					if(SimpleData.class.isAssignableFrom(mi.getClass())){
						writeData(entry_e, (SimpleData)mi, format);
					}else{
						if(format != null)mi = format.format((String)mi);
						entry_e.addAttribute("value", (String)mi);
					}
				}
			}else if(ListMap.class.isAssignableFrom(c)){
				Element list_map_e = property_e.addElement("list-map");
				ListMap listMap = (ListMap)dp;
				for(Object key : listMap.getKeyList()){
					Object mi = listMap.getValue((String)key);
					Element entry_e = list_map_e.addElement("entry");
					entry_e.addAttribute("key", (String)key);
					if(mi == null)continue;
					if(SimpleData.class.isAssignableFrom(mi.getClass())){
						writeData(entry_e, (SimpleData)mi, format);
					}else{
						if(format != null)mi = format.format((String)mi);
						entry_e.addAttribute("value", (String)mi);
					}
				}
			}else{
				String v = String.valueOf(dp);
				if(format != null)v = format.format(v);
				property_e.addAttribute("value", v);
			}
		}
	}

	public static IDataHelper getHelper(){
		return instance;
	}

	/**
	 * Returns only the bean element, without namespace or format, which is the shape parserMethod
	 * reads back.
	 */
	public String formatMethod(SimpleMethod method) {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("root");
		writeData(root, method, null);
		Element bean = root.element("bean");
		return bean.asXML();
	}

	public String formatXML(SimpleData data) {
		return formatXML(data, null);
	}

	public String formatXML(SimpleData data, DataFormat format) {
		if(data == null)return null;
		Document doc = DocumentHelper.createDocument();
		Element beans = doc.addElement("beans", namespace);
		beans.addAttribute("version", "1.0");
		writeData(beans, data, format);
		return beans.asXML();
	}

	/**
	 * name[i] indexes a List or ListMap by position, name{k} looks up a Map or ListMap, and
	 * anything else is a plain property. For tags[1], listIndex is 4, the property is tags and the
	 * index text is 1. A non-numeric index throws NumberFormatException; a value of another type
	 * gives null.
	 */
	public Object getValueByKey(SimpleData data, String key) {
		Object result = null;
		int listIndex = key.indexOf("[");
		int mapIndex = key.indexOf("{");
		boolean isMap = false;
		String mapKey = null;
		if(listIndex != -1 && key.endsWith("]")){
			String tmpKey = key.substring(0,listIndex);
			mapKey = key.substring(listIndex+1, key.length()-1);
			key = tmpKey;
		}else if(mapIndex != -1 && key.endsWith("}")){
			isMap = true;
			String tmpKey = key.substring(0,mapIndex);
			mapKey = key.substring(mapIndex+1, key.length()-1);
			key = tmpKey;
		}
		Object value = data.getProperty(key);
		if(mapKey == null){
			result = value;
		}else{
			if(isMap){
				if(value instanceof Map){
					result = ((Map)value).get(mapKey);
				}else if(value instanceof ListMap){
					result = ((ListMap)value).getValue(mapKey);
				}
			}else{
				int index = Integer.parseInt(mapKey);
				if(value instanceof List){
					result = ((List)value).get(index);
				}else if(value instanceof ListMap){
					result = ((ListMap)value).getValue(index);
				}
			}
		}
		return result;
	}

	/**
	 * Fills the method from the root's property children without checking the root's name; returns
	 * false only when the XML is null or unparsable.
	 */
	public boolean parserMethod(SimpleMethod method, String xml) {
		Element root_e = parseElement(xml);
		if(root_e == null)return false;
		parseProperties(method, root_e);
		return true;
	}

	/**
	 * Null for unparsable XML or a root not named beans; DataException for a wrong namespace or no
	 * bean child; otherwise the first bean child is built.
	 */
	public SimpleData parserXML(String xml) {
		Element root_e = parseElement(xml);
		if(root_e == null || !"beans".equals(root_e.getName()))return null;
		String namespace_ = root_e.getNamespaceURI();
		String version = root_e.attributeValue("version");
		if(!namespace.equals(namespace_))throw new DataException("bad_request");
		Element bean_root = root_e.element("bean");
		if(bean_root == null) throw new DataException("bad_request");
		return createData(bean_root);
	}

	/**
	 * Uses the same key syntax as getValueByKey: a plain key returns putProperty's result, and
	 * name{k} writes into an existing Map or ListMap and returns true. name[i] always returns
	 * false, as does a missing property or another value type.
	 */
	public boolean setValueByKey(SimpleData data, String key, String value) {
		int listIndex = key.indexOf("[");
		int mapIndex = key.indexOf("{");
		boolean isMap = false;
		String mapKey = null;
		if(listIndex != -1 && key.endsWith("]")){
			String tmpKey = key.substring(0,listIndex);
			mapKey = key.substring(listIndex+1, key.length()-1);
			key = tmpKey;
		}else if(mapIndex != -1 && key.endsWith("}")){
			isMap = true;
			String tmpKey = key.substring(0,mapIndex);
			mapKey = key.substring(mapIndex+1, key.length()-1);
			key = tmpKey;
		}
		boolean result = false;
		if(mapKey == null){
			result = data.putProperty(key, value);
		}else{
			Object da = data.getProperty(key);
			if(da == null){
				result = false;
			}else{
				if(isMap){
					if(da instanceof Map){
						((Map)da).put(mapKey, value);
						result = true;
					}else if(da instanceof ListMap){
						((ListMap)da).add(mapKey, value);
						result = true;
					}
				}else{
					result = false;
				}
			}
		}
		return result;
	}

	
}
