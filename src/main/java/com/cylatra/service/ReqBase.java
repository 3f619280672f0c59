package com.cylatra.service;

/**
 * 描述：http请求基类<br>
 */
public abstract class ReqBase {
	/**
	 * 功能描述：获取请求方法名称 <br>
	 */
    public abstract String getMethodName();
    
    /**
     * 功能描述：获取请求参数 <br>
     */
    public abstract String getReqParams();
}
