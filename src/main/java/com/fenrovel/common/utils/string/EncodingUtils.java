package com.fenrovel.common.utils.string;

import java.io.UnsupportedEncodingException;

/**
 * UTF-8 conversions and the five XML entities, as the XML writers and parsers use them.
 */
public class EncodingUtils {

	public static byte[] getUTFBytes(String text) throws UnsupportedEncodingException {
		return text.getBytes("UTF-8");
	}

	/** Null stays null (AdvertiseHelper tests for it); callers handle the encoding exception. */
	public static String getUTFString(byte[] data) throws UnsupportedEncodingException {
		return data == null ? null : new String(data, "UTF-8");
	}

	public static String escapeForXML(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public static String unescapeFromXML(String text) {
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}
}
