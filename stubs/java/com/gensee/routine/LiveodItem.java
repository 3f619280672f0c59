/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Parameter type of the media-on-demand callback (not rebuilt).
 */
package com.gensee.routine;

public class LiveodItem {
}
