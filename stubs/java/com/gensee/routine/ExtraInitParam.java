/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Limits the library hands over before init. There is no media server here to apply them, so the
 * setters keep nothing but the phone support, which the room reports back at join.
 */
package com.gensee.routine;

public class ExtraInitParam {

	private boolean enablePhoneSupport;

	public void setAutoRecordOnServer(boolean autoRecord) {
	}

	public void setEnablePhoneSupport(boolean enable) {
		enablePhoneSupport = enable;
	}

	public boolean isEnablePhoneSupport() {
		return enablePhoneSupport;
	}

	public void setFileshareMaxFileQuantity(int quantity) {
	}

	public void setFileshareMaxSizePerFile(int size) {
	}

	public void setVideoAutoFps(boolean auto) {
	}

	public void setVideoMaxFps(int fps) {
	}

	public void setVideoMaxHeight(int height) {
	}

	public void setVideoMaxWidth(int width) {
	}
}
