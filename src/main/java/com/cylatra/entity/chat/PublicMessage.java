/*
 * Holds one received string, with a plain getter and setter, on top of whatever AbsChatMessage
 * provides.
 */
package com.cylatra.entity.chat;

public class PublicMessage extends AbsChatMessage {
 
	private String mReceiveString;
	
	

	public String getmReceiveString() {
		return mReceiveString;
	}
	public void setmReceiveString(String mReceiveString) {
		this.mReceiveString = mReceiveString;
	}

}
