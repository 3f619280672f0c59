/*
 * Base for parsed HTTP replies. onResp accepts only status 200, reads the body's "result" field,
 * and hands the raw body to the subclass's parseResultData only when that field equals "success".
 */
package com.cylatra.service;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：http请求返回基类<br>
 */
public abstract class RespBase {

    /** 响应结果枚举：成功 */
    public static final String RESP_VALUE_SUCCESS = "success";
    /** 响应结果枚举：失败 */
    public static final String RESP_VALUE_FAIL = "fail";

    /**
     * http网络请求返回码
     */
    private int httpResultCode;

    private String valueResult;

    public RespBase() {
    }

    /**
     * Invalid JSON or a missing "result" key is caught and printed. valueResult then keeps its
     * previous value (null on a new object), so isValueResultSuccess returns false.
     */
    public void onResp(HttpResult httpResult) {
        httpResultCode = httpResult.getResult();
        if (httpResultCode == 200) {
        	try {
				JSONObject sJson = new JSONObject(httpResult.getValue());
				valueResult = sJson.getString("result");
				if (RESP_VALUE_SUCCESS.equals(valueResult)) {
		        	// Gets the whole body, not just the result field, so each subclass reads its
		        	// own keys from it.
		        	parseResultData(httpResult.getValue());
		        }
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }

    public abstract void parseResultData(String resultData);

    public int getHttpResultCode() {
        return httpResultCode;
    }

    public boolean isValueResultSuccess() {
        return RESP_VALUE_SUCCESS.equals(valueResult);
    }

    public void setHttpResultCode(int httpResultCode) {
        this.httpResultCode = httpResultCode;
    }

    @Override
    public String toString() {
        return "RespBase [httpResultCode=" + httpResultCode + "]";
    }

}
