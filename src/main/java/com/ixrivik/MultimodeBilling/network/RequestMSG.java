package com.ixrivik.MultimodeBilling.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One gateway request: base URL, port ID (the "serviceid=...&" part), GET or POST, and the query
 * parameters in the order they were set.
 */
public class RequestMSG {
	private final String requestURL;
	private String portID = "";
	private String requestModel;
	private String requestBody;
	private final List<String> paramName = new ArrayList<String>();
	private final HashMap<String, String> paramValue = new HashMap<String, String>();

	public RequestMSG(String requestURL) {
		this.requestURL = requestURL;
	}

	public String getRequestURL() {
		return requestURL;
	}

	public String getPortID() {
		return portID;
	}

	public void setPortID(String portID) {
		this.portID = portID;
	}

	public String getRequestModel() {
		return requestModel;
	}

	public void setRequestModel(String requestModel) {
		this.requestModel = requestModel;
	}

	public String getRequestBody() {
		return requestBody;
	}

	/**
	 * Setting a name again replaces its value and keeps its place.
	 */
	public void setParam(String name, String value) {
		if (!paramValue.containsKey(name))
			paramName.add(name);
		paramValue.put(name, value);
	}

	public List<String> getParamName() {
		return paramName;
	}

	public String getParamValue(String name) {
		return paramValue.get(name);
	}
}
