/*
 * Holds the fields every chat message shares; ChatDataBaseManager copies all six to and from a
 * chat_msg row, and the subclass decides which msg_type that row gets.
 */
package com.cylatra.entity.chat;

/**
 * A chat row. receiveUserId -1 marks a public message; sendUserId -1 a system line. time is in
 * milliseconds.
 */
public abstract class AbsChatMessage {
	private String text;
	private String rich;
	private long time;
	private long sendUserId;
	private long receiveUserId;
	private String sendUserName;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getRich() {
		return rich;
	}

	public void setRich(String rich) {
		this.rich = rich;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(long sendUserId) {
		this.sendUserId = sendUserId;
	}

	public long getReceiveUserId() {
		return receiveUserId;
	}

	public void setReceiveUserId(long receiveUserId) {
		this.receiveUserId = receiveUserId;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	/**
	 * rich is left out of this text.
	 */
	@Override
	public String toString() {
		return getClass().getSimpleName() + " [text=" + text + ", time=" + time + ", sendUserId="
				+ sendUserId + ", sendUserName=" + sendUserName + ", receiveUserId=" + receiveUserId + "]";
	}
}
