/*
 * Receives document-sharing callbacks from the SDK and turns document open, close, page change,
 * page ready and join confirm into RtSDKLive event bus messages. Each message carries its data in
 * the object slot and no string. Open sends the PduDoc itself, close and page ready send only the
 * document id, and page change packs its three numbers into a DocPageMessage. Annotation, rename,
 * upload, save, size and animation callbacks are only logged or ignored.
 */
package com.cylatra.base;

import com.gensee.callback.IDocCallBack;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.cylatra.entity.DocPageMessage;
import com.cylatra.entity.EventBusType;
import com.cylatra.utils.LogUtils;

/**
 * Describe: 文档分享回调代理
 */
public class RtSDKIDocCallBack implements IDocCallBack {

    private static final String TAG = "RtSDKIDocCallBack";

    /**
     * 文档成功打开
     *
     * @param pduDoc 文档
     */
    @Override
    public void onDocOpened(PduDoc pduDoc) {
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_DOC_OPEN, null, pduDoc);
        Log(TAG, "onDocOpened");
    }

    /**
     * 文档关闭
     *
     * @param docId 文档ID
     */
    @Override
    public void onDocClosed(int docId) {
        // docId is boxed to an Integer for the object slot, so subscribers must cast it back.
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_DOC_CLOSE, null, docId);
        Log(TAG, "onDocClosed arg0 : " + docId);
    }

    @Override
    public void onDocGotoAnimation(int docId, int pageId, int aniStep) {
        Log(TAG, "onDocGotoAnimation");
    }

    /**
     * 文档跳转
     *
     * @param docId   docId文档ID
     * @param pageId  pageId文档页数
     * @param aniStep 当前第几步动画
     */
    @Override
    public void onDocGotoPage(int docId, int pageId, int aniStep) {
        Log(TAG, "onDocGotoPage  docId:" + docId + "  arg1:" + pageId + "  arg2:" + aniStep);
        // Example: docId 3, pageId 5 and aniStep 0 produce one DocPageMessage holding those three
        // values, posted as TYPE_DOC_GO_TO_PAGE.
        DocPageMessage message = new DocPageMessage();
        message.setDocId(docId);
        message.setPageId(pageId);
        message.setAniStep(aniStep);
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_DOC_GO_TO_PAGE, null, message);
    }

    /**
     * 加入文档回调
     *
     * @param b 加入文档是否成功
     */
    @Override
    public void onDocJoinConfirm(boolean b) {
        Log(TAG, "onDocJoinConfirm");
        // The event is posted whether b is true or false; the join result itself is not passed on.
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_DOC_JOIN_CONFIRM, null, null);
    }

    /**
     * @param docID    文档ID
     * @param page     页面
     * @param pic      图像数据
     */
    @Override
    public void onDocPageReady(int docID, PduPage page, byte[] pic) {
        // Only the document id is forwarded; subscribers receive neither the page object nor the
        // picture bytes.
        Log(TAG, "onDocPageReady");
        //当一页ppt下载到本地时return arg0  disPage页面让他显示
        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_DOC_PAGE_READY, null, docID);
    }

    /**
     * 接收标注内容的通知
     *
     * @param pduDoc
     * @param pduPage
     * @param absAnno
     */
    @Override
    public void onDocReceiveAnno(int pduDoc, int pduPage, AbsAnno absAnno) {
        // Annotations are logged and dropped, and nothing is posted for them.
        Log(TAG, "onDocReceiveAnno");

    }

    /**
     * 标注删除的通知
     *
     * @param pduDoc
     * @param pduPage
     * @param l
     */
    @Override
    public void onDocRemoveAnno(int pduDoc, int pduPage, long l) {
        Log(TAG, "onDocRemoveAnno");
    }

    /**
     * 文档重命名
     *
     * @param pduDoc
     * @param s
     */
    @Override
    public void onDocRename(int pduDoc, String s) {

    }

    @Override
    public void onDocSavedOnServer(int pduDoc, boolean bSaved, boolean bReady) {
        Log(TAG, "onDocSavedOnServer");
    }

    /**
     * 文档分享页面大小变化
     *
     * @param width  页宽 px
     * @param height 页高 px
     */
    @Override
    public void onDocPageSize(int width, int height) {
        Log(TAG, "onDocPageSize arg0:" + width + "   arg1:" + height);
    }

    @Override
    public void onDocUploadStatus(int docId, int status) {
        Log(TAG, "onDocUploadStatus arg0 : " + docId + " arg1 : " + status);
    }

    @Override
    public void onPageChanged(int i, int i1, int i2, int i3) {

    }

    private void Log(String tag, String strMsg) {
        LogUtils.i(tag, strMsg);
    }

}
