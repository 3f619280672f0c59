/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Result of an RtSdk request; it comes later on the main looper, true when the request took effect.
 */
package com.gensee.taskret;

public interface OnTaskRet {

	public void onTaskRet(boolean b, int i, String s);
}
