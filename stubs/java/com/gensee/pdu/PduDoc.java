/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A shared document (document sharing is not rebuilt, so none is ever opened).
 */
package com.gensee.pdu;

import java.util.ArrayList;
import java.util.List;

public class PduDoc {

	private final String docName = "";
	private final List<PduPage> pages = new ArrayList<PduPage>();

	public String getDocName() {
		return docName;
	}

	public List<PduPage> getPages() {
		return pages;
	}
}
