/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Publish/record state named by IRoomCallBack.onRoomPublish / onRoomRecord, which the stand-in
 * never calls.
 */
package com.gensee.routine;

public class State {

	private int value;

	public int getValue() {
		return value;
	}
}
