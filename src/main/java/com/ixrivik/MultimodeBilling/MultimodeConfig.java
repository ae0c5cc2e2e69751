/*
 * Holds process-wide billing state in static fields: the gateway URL, the identifiers
 * AuthPriceHandle reads from meta-data and the phone, the encryption key and the hmac built from
 * them, plus integer result codes and their message texts. A value set by one caller is seen by
 * every later reader in the process, so the identifiers must be set before the hmac is computed
 * from them. The code-to-text map starts empty and is filled only by initMessage.
 */
package com.ixrivik.MultimodeBilling;

import java.util.HashMap;

public class MultimodeConfig {
	// The system property "fenrovel.billing.url" points the plug-in at another gateway.
	public static String URL = System.getProperty("fenrovel.billing.url",
			"http://203.0.113.10:9008/servicedata.do?");

	private static String cpId = "";
	private static String appId = "";
	private static String consumeCode = "";
	private static String fid = "";
	private static String imsi = "";

	private static boolean isNeedSave = false;

	private static String passwd = "";
	private static String authentime = "";
	private static String hmac = "";
	private static String key = "<ENCRYPTION_KEY>";

	/**
	 * Result codes are grouped by hundreds: 1xx for missing configuration or IMSI, 2xx for app ID
	 * or permission problems, 3xx for network problems, and 999 for a server-side failure.
	 */
	public static final int SUCCESS = 0;
	public static final int FAIL = 999;

	public static final int NO_CPID = 101;
	public static final int NO_APPID = 102;
	public static final int NO_FID = 103;
	public static final int NO_CONSUMECODE = 104;
	public static final int NO_IMSI = 105;

	public static final int ERROR_SOFT_APPIDMISS = 201;
	public static final int ERROR_SOFT_PERMISSION_PHONESTATE = 202;
	public static final int ERROR_SOFT_PERMISSION_INTENT = 203;
	public static final int ERROR_SOFT_PERMISSION_NETWORK_STATE = 204;

	public static final int INTERNET_FAIL = 303;

	public static final int ERROR_NET_TIMEOUT = 301;
	public static final int ERROR_NET_COPYRIGHT_DENIED = 302;

	/**
	 * Raw HashMap filled by initMessage. AuthPriceHandle looks up its texts by code, so lookups
	 * made before initMessage return null.
	 */
	public static HashMap<Integer, String> map = new HashMap();
	public static final String authKeyStr = "<AUTH_KEY>";

	public static String getAuthKeyStr() {
		return authKeyStr;
	}

	/**
	 * map is assigned at class load and never reassigned in this class, so the fallback text is
	 * not reached here, and an unknown code returns null.
	 */
	public static String getErrorMsgByCode(Integer num) {
		if (map != null) {
			return (String) map.get(num);
		}
		return "未知错误";
	}

	/**
	 * Every code constant above gets a text here, and 0 maps to the success text. Calling it again
	 * only overwrites the same entries.
	 */
	public static void initMessage() {
		map.put(Integer.valueOf(0), "版权校验成功");

		map.put(Integer.valueOf(101), "请配置cpId");

		map.put(Integer.valueOf(102), "请配置AppId");

		map.put(Integer.valueOf(103), "请配置fid");

		map.put(Integer.valueOf(104), "计费点ID为空");

		map.put(Integer.valueOf(105), "未获取到IMSI");

		map.put(Integer.valueOf(201), "需要配置应用ID");

		map.put(Integer.valueOf(202),
				"需要配置android.permission.READ_PHONE_STATE权限");

		map.put(Integer.valueOf(203),
				"需要配置android.permission.INTERNET权限");

		map.put(Integer.valueOf(204),
				"需要配置android.permission.ACCESS_NETWORK_STATE权限");

		map.put(Integer.valueOf(301), "网络超时");

		map.put(Integer.valueOf(302), "联网成功，但版权校验非法");

		map.put(Integer.valueOf(999), "服务端校验失败");
		map.put(Integer.valueOf(303), "网络异常,请检查网络");
	}

	public static String getPasswd() {
		return passwd;
	}

	public static void setPasswd(String passwd) {
		MultimodeConfig.passwd = passwd;
	}

	public static String getAuthentime() {
		return authentime;
	}

	public static void setAuthentime(String authentime) {
		MultimodeConfig.authentime = authentime;
	}

	public static boolean isNeedSave() {
		return isNeedSave;
	}

	public static void setNeedSave(boolean isNeedSave) {
		MultimodeConfig.isNeedSave = isNeedSave;
	}

	public static String getKey() {
		return key;
	}

	/**
	 * Replaces the key that AuthPriceHandle.doAuthEncrypt uses, so it must be called before an
	 * authentication starts to take effect for it.
	 */
	public static void setKey(String key) {
		MultimodeConfig.key = key;
	}

	public static String getCpId() {
		return cpId;
	}

	public static void setCpId(String cpId) {
		MultimodeConfig.cpId = cpId;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String appId) {
		MultimodeConfig.appId = appId;
	}

	public static String getConsumeCode() {
		return consumeCode;
	}

	public static void setConsumeCode(String consumeCode) {
		MultimodeConfig.consumeCode = consumeCode;
	}

	public static String getFid() {
		return fid;
	}

	public static void setFid(String fid) {
		MultimodeConfig.fid = fid;
	}

	public static String getImsi() {
		return imsi;
	}

	public static void setImsi(String imsi) {
		MultimodeConfig.imsi = imsi;
	}

	public static String getHmac() {
		return hmac;
	}

	public static void setHmac(String hmac) {
		MultimodeConfig.hmac = hmac;
	}
}
