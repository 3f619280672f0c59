/*
 * Shows a full-screen, non-cancelable two-step guide dialog whose image is positioned next to a
 * share view and then next to a settings view. show() stores both anchor views, builds the dialog
 * once, places the first image and displays the dialog. Each tap on the dialog content advances
 * the guide. The first tap swaps in the second image and sets isShowAll. The next tap closes the
 * dialog and stores a flag in SharePreferences marking the guide as seen.
 */
package com.cylatra.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cylatra.app.SharePreferences;
import com.cylatra.utils.DisplayMetricsUtil;
import com.netmeetingsdk.R;

//分享图标功能引导介绍类
public class GuideAboutShareView implements View.OnClickListener {

    private Context mContext;
    /**
     * Created on the first createDialog call and reused afterwards, so the content view and guide
     * fields are built only once.
     */
    private Dialog mDialog;
    private FrameLayout mGuideLayout;
    private ImageView mGuideIcon;
    private FrameLayout shareView;
    private FrameLayout settingView;
    //是否显示全部
    private boolean isShowAll;

    public GuideAboutShareView(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call builds the content view, but the window attributes are reapplied on
     * every call: full width and height, pinned to the top, with a 0.5 dim behind.
     */
    private Dialog createDialog() {
        if ( null == mDialog ) {
            mDialog = new Dialog(mContext, R.style.DialogNoTitle);
            mDialog.setContentView(buildView());
            mDialog.setCancelable(false);
        }

        //设置窗口全屏
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        mDialog.getWindow().setGravity(Gravity.TOP);
        mDialog.getWindow().setAttributes(lp);
        return mDialog;
    }

    private View buildView() {
        View view = View.inflate(mContext, R.layout.guide_share_dialog_view, null);
        mGuideLayout = (FrameLayout) view.findViewById(R.id.guide_content);
        mGuideIcon = (ImageView) view.findViewById(R.id.guide_icon);
        // The listener sits on the root view, so a tap anywhere on the guide advances it.
        view.setOnClickListener(this);
        return view;
    }

    //首页引导页
    private void showFirst() {
        // shareView's left and top are relative to its own parent and are zero before layout, so
        // show() must be called after the anchors are laid out. For example, left 40 px and top
        // 100 px at density 2 give margins of 40 and 130.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGuideLayout.getLayoutParams();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.leftMargin = shareView.getLeft();
        lp.topMargin = shareView.getTop() + DisplayMetricsUtil.dip2px(mContext, 15);
        lp.gravity = Gravity.LEFT;
        mGuideIcon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.guide_share_first));
        mGuideLayout.setLayoutParams(lp);
    }

    //第二页引导页
    private void showSecond() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mGuideLayout.getLayoutParams();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        // Places the second image so that its right edge ends 21 dp plus 1 px from the screen's
        // right edge.
        lp.leftMargin = getSecondViewMarginLeft();
        lp.topMargin = settingView.getTop() + DisplayMetricsUtil.dip2px(mContext, 23);
        lp.gravity = Gravity.RIGHT;
        mGuideIcon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.guide_share_second));
        mGuideLayout.setLayoutParams(lp);

        // From here on, the next tap closes the dialog instead of advancing.
        isShowAll = true;
    }

    /**
     *
     * @return 第二页引导图的左边距
     */
    private int getSecondViewMarginLeft() {
        // The drawable is decoded only to read its width. For example, a 1080 px screen, a 600 px
        // image and density 3 (63 px gap) give 1080 - 600 - 63 - 1 = 416.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.guide_share_second);
        int width = bitmap.getWidth();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int gap = DisplayMetricsUtil.dip2px(mContext, 21);
        int marginOffset = 1;
        return screenWidth - width - gap - marginOffset;
    }

    public void show(FrameLayout shareView, FrameLayout settingView) {
        this.shareView = shareView;
        this.settingView = settingView;
        // createDialog must run before showFirst, because buildView is what assigns mGuideLayout
        // and mGuideIcon.
        createDialog();
        showFirst();
        if ( null != mDialog && !mDialog.isShowing() ) {

            mDialog.show();
        }
    }


    @Override
    public void onClick(View view) {
        if (!isShowAll) {
            showSecond();
        } else {
            // The seen flag is stored only when the second page is dismissed, not when the dialog
            // is first shown.
            mDialog.cancel();
            //引导显示完毕，存储引导状态
            SharePreferences.getIns().putGuideShareSwitch(true);
        }
    }
}
