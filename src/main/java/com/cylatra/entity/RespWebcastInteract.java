package com.cylatra.entity;

import com.cylatra.service.RespBase;

/**
 * Answer to ReqWebcastInteract. Callers only read the result code and the success flag that
 * RespBase keeps, so the body needs no further parsing.
 */
public class RespWebcastInteract extends RespBase {

	@Override
	public void parseResultData(String resultData) {
	}
}
