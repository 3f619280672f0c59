package com.cylatra.entity.chat;

/**
 * A private message between two users; it also carries the receiver's name.
 */
public class PrivateMessage extends AbsChatMessage {
	private String receiveName;

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}
}
