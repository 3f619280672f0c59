/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * The document module of a room (document sharing is not rebuilt).
 */
package com.gensee.doc;

import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.taskret.OnTaskRet;

public interface IDocModule {

	PduDoc getCurrentDoc();

	void gotoPage(PduPage page, boolean sync, OnTaskRet ret);
}
