package com.cylatra.entity;

/**
 * The one message posted on EventBus: a type code (see EventBusType), an optional text and an
 * optional object.
 */
public class EventBusObject {
	private int type;
	private String strInfo;
	private Object obj;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getStrInfo() {
		return strInfo;
	}

	public void setStrInfo(String strInfo) {
		this.strInfo = strInfo;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		return "EventBusObject [type=" + type + ", strInfo=" + strInfo + ", obj=" + obj + "]";
	}
}
