package unnamed;

import org.apache.http.NameValuePair;

/**
 * name value pair.
 * 
 *  
 */
public final class NameValue implements NameValuePair {
	private final String name;
	private final String value;
	public NameValue(String n, String v) {
		name = n;
		value = v;
	}
	public final String getName() {
		return name;
	}
	public final String getValue() {
		return value;
	}
}
