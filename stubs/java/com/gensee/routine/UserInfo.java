/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A user of a meeting. The role is a bit set: 1 host, 2 presenter. A plain UserInfo (as the
 * library builds for a chat sender) is the library on an Android phone, with no audio, video or
 * hand state; RtSdk keeps that state, and the client type, for the users in its rooms. Two UserInfo
 * are equal when their ids are.
 */
package com.gensee.routine;

public class UserInfo {

	private static final int ROLE_HOST = 1;
	private static final int ROLE_PRESENTOR = 2;

	private long id;
	private String name;
	private int role;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public boolean IsHost() {
		return (role & ROLE_HOST) != 0;
	}

	public boolean IsPresentor() {
		return (role & ROLE_PRESENTOR) != 0;
	}

	public String getStrUserData() {
		return "";
	}

	public boolean IsVideoOpen() {
		return false;
	}

	public boolean IsAudioOpen() {
		return false;
	}

	public boolean IsVideoActived() {
		return false;
	}

	public boolean IsHandup() {
		return false;
	}

	public boolean IsLodUser() {
		return false;
	}

	public int getOrder() {
		return 0;
	}

	public int getClientType() {
		return 0;
	}

	public boolean hasVideoDevice() {
		return true;
	}

	public boolean hasAudioDevice() {
		return true;
	}

	public boolean IsAndroidPhoneClient() {
		return true;
	}

	public boolean IsMobileClient() {
		return true;
	}

	public boolean IsIPhoneClient() {
		return false;
	}

	public boolean IsIPadClient() {
		return false;
	}

	public boolean IsPcClient() {
		return false;
	}

	public boolean IsMacClient() {
		return false;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UserInfo && ((UserInfo) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public String toString() {
		return "UserInfo[id=" + id + ", name=" + name + ", role=" + role + "]";
	}
}
