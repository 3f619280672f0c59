/*
 * Runs the app-update section of a screen. It binds views from the given root view and shows a
 * status line built from ConfigApp flags and SharePreferences. A tap either opens the shared
 * AppUpdateEvent's update dialog or starts a new check. A check shows a progress row, registers an
 * inner listener on the AppUpdateEvent singleton, and lets that listener either offer the update
 * in a confirm dialog or report that the app is current. The other dialog helpers reset the
 * checking rows through showTips.
 */
package com.cylatra.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.cylatra.app.ConfigApp;
import com.cylatra.app.SharePreferences;
import com.cylatra.holder.AppUpdateEvent;
import com.cylatra.utils.GenseeUtils;
import com.cylatra.utils.NotificationUtils;
import com.netmeetingsdk.R;

public class UpdateView implements View.OnClickListener {

    private static final String TAG = "UploadView";

    private Context mContext;

    private View mView;

    private RelativeLayout mLayout;

    private TextView mUpdateTv;

    private TextView mUpdateTips;

    /**
     * Assigned only in checkUpdate. The dialog callbacks below dereference it, so they assume a
     * check has already run.
     */
    private AppUpdateEvent mUpdateEvent;

    //关于界面和对话框检查更新,正在检查更新(初始显示,点击后不显示)
    private RelativeLayout mCheckingLayout;
    //关于界面和对话框检查更新,正在检查更新(显示进度条)
    private RelativeLayout mCheckProgressLayout;
    //关于界面
    private RelativeLayout mVersionLayout;
    //关于界面和对话框检查更新,检查更新文本
    private TextView mCheckingTips;
    //关于界面,当前是最新版本文本
    private TextView mVersionTips;

    /**
     * State codes for showErrorDialogMsg. ERROR makes OK retry the check, and STOP removes the
     * cancel button.
     */
    private static final int DOWN_LOAD_ERROR = 1; // 下载安装包出错
    private static final int DOWN_LOAD_STOP = 2;  // 下载安装包停止

    /**
     * Both view groups are bound here, before anything else can call showTips or the click
     * handlers, which dereference those fields.
     */
    public UpdateView(Context context, View view){
        mContext = context;
        mView = view;
        initUpdateView();
        initCheckingView();
        NotificationUtils.cancelMessageNotification(NotificationUtils.PUSH_MESSAGE_NOTIFICATION_FLAG);
    }

    /**
     * Public so it can be called again to refresh the status text. The status text is chosen in
     * priority order: download in progress, then package downloaded, then newer version known,
     * otherwise no update. For example, mid-download it shows the loading string with the current
     * percent appended.
     */
    public void initUpdateView() {
        // Views are looked up only on the first call, and later calls reuse them.
        if(mLayout == null) {
            mLayout = (RelativeLayout) mView.findViewById(R.id.update_layout);
            mUpdateTv = (TextView) mView.findViewById(R.id.update);
            mUpdateTips = (TextView) mView.findViewById(R.id.update_tips);
        }

        // The whole row is hidden when updates are turned off, but the text below is still set.
        if (ConfigApp.UPDATE_APP) {
            mLayout.setVisibility(View.VISIBLE);
        }
        else {
            mLayout.setVisibility(View.GONE);
        }

        if (ConfigApp.isUpdateLoadingApp) {
            mUpdateTips.setText(mContext.getString(
                    R.string.update_down_loading_app) + AppUpdateEvent.getInstance().getPercent());

        } else {
            if (SharePreferences.getIns().getNewAppFlag()) {
                mUpdateTips.setText(mContext.getString(R.string.update_has_download_install_tips));
            }
            else {
                if (SharePreferences.getIns().getNewUpdateInfo()) {
                    mUpdateTips.setText(mContext.getResources().getString(R.string.update_has_new_app_tips));
                }
                else {
                    mUpdateTips.setText(mContext.getResources().getString(R.string.update_no_app_tips));
                }
            }
        }
        mLayout.setOnClickListener(this);
    }

    /**
     * Must run before showTips, checkUpdate or any result callback, since they all use these
     * fields without null checks.
     */
    private void initCheckingView() {
        mCheckingLayout = (RelativeLayout) mView.findViewById(R.id.update_checking);
        mCheckProgressLayout = (RelativeLayout) mView.findViewById(R.id.check_progress_layout);
        mVersionLayout = (RelativeLayout) mView.findViewById(R.id.update_is_new_version_layout);
        mCheckingTips = (TextView) mView.findViewById(R.id.checking_tips);
        mVersionTips = (TextView) mView.findViewById(R.id.update_new_version_tips);
        mCheckingLayout.setOnClickListener(this);
    }

    /**
     * All five values are applied on every call, so passing "" clears a label and false hides a
     * row.
     */
    private void showTips(boolean checkingVisible, boolean progressVisible, boolean versionVisible, String checkingText, String versionText) {
        mCheckingLayout.setVisibility(checkingVisible ? View.VISIBLE : View.GONE);
        mCheckProgressLayout.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        mVersionLayout.setVisibility(versionVisible ? View.VISIBLE : View.GONE);
        mCheckingTips.setText(checkingText);
        mVersionTips.setText(versionText);
    }

    /**
     * Overwrites the status line directly. A later initUpdateView call recomputes it from the
     * flags.
     */
    public void setPercentTips(String tips) {
        mUpdateTips.setText(tips);
    }

    @Override
    public void onClick(View v) {
        // If a downloaded package already exists, the update row hands off to AppUpdateEvent's own
        // dialog instead of checking again. A tap on the checking row hides all check rows, unless
        // a download is running.
        int id = v.getId();
        if (id == R.id.update_layout) {
            if (SharePreferences.getIns().getNewAppFlag()){
                AppUpdateEvent.getInstance().startUpdateActivityDialog();
            }
            else {
                checkUpdate();
            }

        } else if (id == R.id.update_checking) {
            if (!ConfigApp.isUpdateLoadingApp) {
                showTips(false, false, false ,"" ,"");
            }
        }
    }

    /**
     * Returns early while a download is in progress, so no second check starts. The progress row
     * is shown before the check is requested, so it is already visible whenever the result
     * arrives.
     */
    private void checkUpdate(){
        if (ConfigApp.isUpdateLoadingApp) {
            return;
        }

        showTips(true, true, false, mContext.getResources().getString(R.string.update_check_new_version), "");

        mUpdateEvent = AppUpdateEvent.getInstance();
        // Each check registers a fresh listener instance before calling checkUpdateApp.
        mUpdateEvent.setCheckUpdateListener(new CheckUpdateListener());
        mUpdateEvent.checkUpdateApp();
    }

    /**
     * With update info, the message is the changelog with each "<br>" turned into CRLF. Without
     * it, a generic "new version" text is used.
     */
    private void showCheckUpdateDialogMsg(AppUpdateInfo updateInfo) {
        String title = mContext.getResources().getString(R.string.update_dialog_title);
        String msg = "";
        if (updateInfo != null) {
            String log = updateInfo.getAppChangeLog();
            msg = log.replace("<br>", "\r\n");
        }
        else {
            msg = mContext.getResources().getString(R.string.update_has_new_app_tips);
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setDialogBackground(R.drawable.corners_check_update_dialog_bg);
        // The positive slot carries the cancel label and only closes the dialog. The negative slot
        // carries OK and starts the update.
        builder.setPositiveButton(mContext.getResources().getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.setNegativeButton(mContext.getResources().getString(R.string.ok),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With null info, OK just closes the dialog, since there is nothing to
                        // pass to updateApp.
                        if (updateInfo != null) {
                            mUpdateEvent.updateApp(updateInfo);
                        }
                        dialog.cancel();
                    }
                });
        CustomDialog dialog = builder.create();
        dialog.show();/*对话框显示*/
    }

    private class CheckUpdateListener implements AppUpdateEvent.CheckListener {

        @Override
        public void checkInfo(boolean hasUpdate, AppUpdateInfo updateInfo, AppUpdateInfoForInstall updateForInstall) {
            if (hasUpdate) {
                mUpdateTips.setText(mContext.getResources().getString(R.string.update_has_new_app_tips));
                showTips(false, false, false ,"" ,"");
                showCheckUpdateDialogMsg(updateInfo);
            }
            else {
                mUpdateTips.setText(mContext.getResources().getString(R.string.update_no_app_tips));
                showTips(true, false, true ,"" , mContext.getResources().getString(R.string.update_is_new_version));
            }
        }
    }

    /**
     * The install tip is a format string filled with the package version code and then the
     * installed one. For example, codes 12 and 10 fill it in that order. Null info gives 0 for the
     * package.
     */
    private void showDownloadDialogMsg(String apkPath, AppUpdateInfo updateInfo) {
        showTips(false, false, false ,"" ,"");
        DialogView dialogView = new DialogView();
        String dialogTitle = mContext.getResources().getString(R.string.update_dialog_title);
        int apkVersionCode = 0;
        if (updateInfo != null) {
            apkVersionCode = updateInfo.getAppVersionCode();
        }

        int currentVersionCode = GenseeUtils.getVersionCode(mContext);
        String installTips = mContext.getResources().getString(R.string.update_has_download_install_tips);
        installTips = String.format(installTips, apkVersionCode, currentVersionCode);
        dialogView.showDialog(mContext, dialogTitle, installTips, new DownloadDialogCallback(apkPath));
    }

    private class DownloadDialogCallback implements DialogView.DialogCallback {

        /**
         * The path is captured when the dialog is built, so OK installs that exact file.
         */
        private String apkPath;
        public DownloadDialogCallback(String path) {
            apkPath = path;
        }

        @Override
        public void dialogOk() {
            mUpdateEvent.installApk(apkPath);
        }

        @Override
        public void dialogCancel() {
        }
    }

    private void showErrorDialogMsg(String msg, int state) {
        showTips(false, false, false ,"" ,"");
        DialogView dialogView = new DialogView();
        String dialogTitle = mContext.getResources().getString(R.string.update_dialog_title);
        String ok = mContext.getResources().getString(R.string.ok);
        String cancel = mContext.getResources().getString(R.string.cancel);
        // 下载停止时只保留确定按钮
        if (DOWN_LOAD_STOP == state){
            cancel = "";
        }
        dialogView.showDialog(mContext, dialogTitle, msg, ok, cancel, new ErrorDialogCallback(state));
    }

    private class ErrorDialogCallback implements DialogView.DialogCallback {

       private int state;
        public ErrorDialogCallback(int state) {
            this.state = state;
        }

        @Override
        public void dialogOk() {
            // Only ERROR retries via checkUpdate, which again returns early if a download is
            // marked running. For STOP, OK simply closes the dialog.
            if (DOWN_LOAD_ERROR == state) {
                checkUpdate();
            }
        }

        @Override
        public void dialogCancel() {
        }
    }
}
