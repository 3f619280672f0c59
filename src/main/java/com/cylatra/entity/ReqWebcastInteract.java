package com.cylatra.entity;

import com.cylatra.service.ReqBase;

/**
 * Webcast interact request for HttpProxy: the URL and the query string appended to it.
 */
public class ReqWebcastInteract extends ReqBase {
	private String methodName;
	private String reqParams;

	public ReqWebcastInteract(String methodName, String reqParams) {
		this.methodName = methodName;
		this.reqParams = reqParams;
	}

	@Override
	public String getMethodName() {
		return methodName;
	}

	@Override
	public String getReqParams() {
		return reqParams;
	}
}
