/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Document callback (set with RtSdk.setDocCallback). Document sharing is not rebuilt, so the
 * stand-in never calls it.
 */
package com.gensee.callback;

import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;

public interface IDocCallBack {

	public void onDocOpened(PduDoc pduDoc);

	public void onDocClosed(int arg0);

	public void onDocGotoAnimation(int docId, int pageId, int aniStep);

	public void onDocGotoPage(int docId, int pageId, int aniStep);

	public void onDocJoinConfirm(boolean b);

	public void onDocPageReady(int docID, PduPage position, byte[] pic);

	public void onDocReceiveAnno(int pduDoc, int pduPage, AbsAnno absAnno);

	public void onDocRemoveAnno(int pduDoc, int pduPage, long l);

	public void onDocRename(int pduDoc, String s);

	public void onDocSavedOnServer(int pduDoc, boolean bSaved, boolean bReady);

	public void onDocPageSize(int arg0, int arg1);

	public void onDocUploadStatus(int docId, int status);

	public void onPageChanged(int i, int i1, int i2, int i3);
}
