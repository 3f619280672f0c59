/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A chat line the library sends with RtSdk.chatWithPublic / chatWithPersion. The stand-in hands
 * chat on through onChatWithPublic / onChatWithPersion, never as a ChatMsg, so a ChatMsg here
 * carries no sender.
 */
package com.gensee.entity;

public class ChatMsg {

	private final String content;
	private final String richText;
	private final int chatMsgType;
	private final String id;
	private long receiverId;

	public ChatMsg(String content, String richText, int chatMsgType, String id) {
		this.content = content;
		this.richText = richText;
		this.chatMsgType = chatMsgType;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getRichText() {
		return richText;
	}

	public int getChatMsgType() {
		return chatMsgType;
	}

	public void setReceiverId(long receiverId) {
		this.receiverId = receiverId;
	}

	/** Read by RtSdk.chatWithPersion to find the receiver. */
	public long getReceiverId() {
		return receiverId;
	}

	public String getSender() {
		return null;
	}

	public long getSenderId() {
		return 0;
	}

	public int getSenderRole() {
		return 0;
	}
}
