/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Parameter type of IRoomCallBack.onLiveInfo, which the stand-in never calls.
 */
package com.gensee.entity;

public class LiveInfo {
}
