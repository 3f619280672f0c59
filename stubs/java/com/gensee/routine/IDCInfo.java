/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * One data-centre line of RtSdk.getIDCs.
 */
package com.gensee.routine;

public class IDCInfo {

	private final String id;
	private final String name;

	/** Made by RtSdk for its fixed list of lines. */
	public IDCInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
