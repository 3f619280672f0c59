package com.cylatra.entity;

/**
 * Payload of the document go-to-page event: document, page and animation step.
 */
public class DocPageMessage {
	private int docId;
	private int pageId;
	private int aniStep;

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public void setAniStep(int aniStep) {
		this.aniStep = aniStep;
	}
}
