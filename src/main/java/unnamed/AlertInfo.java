/*
 * Holds the fields of one alert message, plus an optional int-keyed map of extra strings that is
 * created on the first putExtra.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示信息
 */
public final class AlertInfo {

	public String title;
	public String content;
	public String url;
	public int code;
	public int subCode;
	public int level;
	public boolean cancelable;
	public boolean fatal;

	private Map extras;

	/**
	 * Turns each literal "[br/]" marker into a line break, so "a[br/]b" becomes two lines; null
	 * content stays null.
	 */
	public final String getContentText() {
		return content != null ? content.replaceAll("\\[br\\/\\]", "\n")
				: null;
	}

	public final String getExtra(int key) {
		return extras == null ? null : (String) extras.get(key);
	}

	public final void putExtra(int key, String value) {
		if (extras == null) {
			extras = new HashMap(3);
		}
		extras.put(key, value);
	}

	@Override
	public final String toString() {
		return String.format("ERROR ALERT:%d:%s:%s:%d", code, title, content,
				level);
	}
}
