package com.cylatra.service;

/**
 * Result of an HttpProxy request: the HTTP status (or -1000 error, -1001 timeout, -1002 host not
 * reached) and the body.
 */
public class HttpResult {

	private int result;
	private String value;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
