package com.fenrovel.xml.protocol.action;

public enum ActionMap$Event {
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
	 * Key names under which ActionMap stores its action and event strings.
	 */
	static String action() {
		return "action";
	}

	static String event() {
		return "event";
	}
}
