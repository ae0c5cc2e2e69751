/*
 * Builds an ordered key-to-action map tagged ValueType.Map, either by put calls or by converting a
 * SimpleData tree recursively. Nested strings, lists, maps, ListMaps and SimpleData become
 * StringAction, ActionArray or ActionMap. Two reserved keys, "action" and "event", carry a command
 * string and an Event name that getAction and getEvent read back.
 */
package com.fenrovel.xml.protocol.action;

import com.fenrovel.common.data.simple.DataHelper;
import com.fenrovel.common.data.simple.SimpleData;
import com.fenrovel.common.data.simple.config.FileData;
import com.fenrovel.common.data.simple.config.PetData;
import com.fenrovel.common.data.simple.util.ListMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ValueType;

public class ActionMap extends DDAction {

	/**
	 * Prints recorder, then formats a PetData with an icon file to XML, parses that text back and
	 * prints the parsed name.
	 */
	public static void main(String args[]) {
		ActionMap actionMap = new ActionMap();
		actionMap.setEvent("recorder");
		actionMap.setAction("start");
		System.out.println(actionMap.getEvent());
		PetData petData = new PetData();
		petData.setId("45");
		petData.setName("sheep");
		FileData fileData = new FileData();
		fileData.setPath("test.jpg");
		petData.setIcon(fileData);
		String str = DataHelper.getHelper().formatXML(petData);
		System.out.println(str);
		PetData data = (PetData) DataHelper.getHelper().parserXML(str);
		System.out.println(data.getName());
	}

	/**
	 * Holds the most recent value stored for each key, while keyList below keeps every put in call
	 * order.
	 */
	private Map valuesByKey = new HashMap();
	private List keyList = new ArrayList();

	public ActionMap() {
		super(ValueType.Map);
	}

	/**
	 * Converts each property in the order of sdata.keySet(); a property of a type toAction rejects
	 * makes this constructor throw.
	 */
	public ActionMap(SimpleData sdata) {
		this();
		for (String key : (Set<String>) sdata.keySet()) {
			put(key, toAction(sdata.getProperty(key)));
		}
	}

	/**
	 * Checks run in this order: String, List, Map, ListMap, SimpleData; a null input gives a null
	 * entry, and any other type, such as an Integer, throws IllegalArgumentException.
	 */
	private DDAction toAction(Object object) {
		DDAction ret = null;
		if (object == null) {
			ret = null;
		} else if (object instanceof String) {
			ret = new StringAction((String) object);
		} else if (object instanceof List) {
			ret = new ActionArray();
			for (Object ob : (List) object) {
				((ActionArray) ret).add(toAction(ob));
			}
		} else if (object instanceof Map) {
			ret = new ActionMap();
			for (String key : ((Map<String, ?>) object).keySet()) {
				((ActionMap) ret).put(key, toAction(((Map<String, ?>) object).get(key)));
			}
		} else if (object instanceof ListMap) {
			ret = new ActionMap();
			for (String key : (List<String>) ((ListMap) object).getKeyList()) {
				((ActionMap) ret).put(key, toAction(((ListMap) object).getValue(key)));
			}
		} else if (object instanceof SimpleData) {
			ret = new ActionMap((SimpleData) object);
		} else {
			throw new IllegalArgumentException("Can't initialize DDAction with :" + object);
		}
		return ret;
	}

	/**
	 * Any StringAction subclass counts, so an IntegerAction stored under "action" returns its
	 * digits; a missing entry, another type or an exception gives null.
	 */
	public String getAction() {
		try {
			DDAction action = getValueByKey(ActionMap.Event.action());
			if (action instanceof StringAction) {
				return ((StringAction) action).getValue();
			}
		} catch (Exception e) {
		}
		return null;
	}

	public ActionMap.Event getEvent() {
		ActionMap.Event event = ActionMap.Event.empty;
		try {
			DDAction action = getValueByKey(ActionMap.Event.event());
			// valueOf needs an exact constant name: "recorder" gives Event.recorder, but
			// "Recorder" throws, and the swallowed exception leaves Event.empty.
			event = action == null || !(action instanceof StringAction) ? event : ActionMap.Event.valueOf(((StringAction) action).getValue());
		} catch (Exception e) {
		}
		return event;
	}

	public String[] getKeys() {
		return (String[]) keyList.toArray(new String[keyList.size()]);
	}

	public DDAction getValueByKey(String key) {
		return (DDAction) valuesByKey.get(key);
	}

	/**
	 * Built from keyList, so slots line up with getKeys, and a key put with a null value leaves a
	 * null slot.
	 */
	public DDAction[] getValues() {
		DDAction[] values = new DDAction[keyList.size()];
		for (int i = 0; i < keyList.size(); i++) {
			values[i] = (DDAction) valuesByKey.get(keyList.get(i));
		}
		return values;
	}

	/**
	 * Appends the key on every call: put("a", x) then put("a", y) makes getKeys {"a","a"},
	 * getValues {y,y} and size 2.
	 */
	public void put(String key, DDAction value) {
		keyList.add(key);
		valuesByKey.put(key, value);
	}

	/**
	 * Each call adds another "action" key, while getAction returns only the newest value.
	 */
	public void setAction(String value) {
		put(ActionMap.Event.action(), new StringAction(value));
	}

	/**
	 * Only the first call with an event takes effect; later calls are ignored while the entry
	 * exists.
	 */
	public void setEvent(String value) {
		if (getValueByKey(ActionMap.Event.event()) == null) {
			put(ActionMap.Event.event(), new StringAction(value));
		}
	}

	public int size() {
		return keyList.size();
	}

	public static enum Event {
	    empty,
	    music,
	    recorder,
	    blow,
	    wallpaper,
	    desk_menu,
	    accer,
	    paper_props_action,
	    wallpaper_diy,
	    scale;
	
		/**
		 * The reserved key strings are package-private, so outside code reads them only through
		 * getAction and getEvent.
		 */
		static String action() {
			return "action";
		}

		static String event() {
			return "event";
		}
	}
}
