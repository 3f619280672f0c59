package com.cylatra.entity;

/**
 * One row of a pick list (network IDC, video resolution). name and selected are public fields, so
 * Kotlin reads them as the properties name and selected; tag has a getter and a setter.
 */
public class ServiceProvider {
	public String name;
	public boolean selected;
	private String tag;

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
