/*
 * Downloads the customized logo archive for a given file id and unpacks it. run builds the
 * endpoint URL and posts the user sign and fid through RequestHttpsClient. The stream callback
 * writes the body to the archive path from UnZipUtils, deletes the previous extracted folder,
 * unzips, removes the archive and reports to LogoZipInterface. Any non-success code, or any
 * exception along the way, is reported as onUnZipFail.
 */
package com.cylatra.request;

import com.cylatra.app.ConfigUrl;
import com.cylatra.app.SharePreferences;
import com.cylatra.net.RequestHttpsClient;
import com.cylatra.net.ServiceStreamResponse;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.UnZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义logo-File 请求，下载之后解压logo文件
 */

public class LogoFileCustomizedRequest implements Runnable{

    private static final String TAG = "LogoFileCustomizedRequest";

    private String mUrl;

    private String mFid;

    /**
     * Must be set before run, because every outcome calls it without a null check.
     */
    private LogoZipInterface mLogoZipInterface;

    public LogoFileCustomizedRequest(String fid) {
        mFid = fid;
    }

    public void setLogoZipInterface(LogoZipInterface mLogoZipInterface) {
        this.mLogoZipInterface = mLogoZipInterface;
    }

    @Override
    public void run() {
        getLogoFileRequestUrl();

        RequestHttpsClient requestHttpsClient = new RequestHttpsClient();
        requestHttpsClient.request(mUrl, prepareJson(), new MServiceStreamResponse());
    }

    public interface LogoZipInterface {

        void onUnZipSuccess();

        void onUnZipFail();

    }

     class MServiceStreamResponse implements ServiceStreamResponse {

        @Override
        public void onResponse(int code, InputStream is) {
            if(code == SERVICE_SUCCESS){
                try {
                    // This is the same path that UnZipUtils.getZipFileString() returns, so the
                    // file written here is exactly the one unzipped below.
                    String savePath = getFilePath();
                    FileOutputStream out = new FileOutputStream(savePath);
                    Log("start logo write data to file....");
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    byte b[] = new byte[1024];
                    int len;
                    while ((len = is.read(b)) != -1) {
                        out.write(b, 0, len);
                    }
                    out.close();
                    is.close();

                    //用于删除旧的已解压的文件
                    File outPathFile = new File(UnZipUtils.getOutPathString());
                    // Clearing the old output first keeps files from a previous logo archive from
                    // mixing with the new ones.
                    if(outPathFile.exists()){
                        UnZipUtils.deleteDir(outPathFile);
                    }
                    UnZipUtils.UnZipFolder(UnZipUtils.getZipFileString(), UnZipUtils.getOutPathString());
                    Log("UnZipFolder success...");

                    //解压成功后，删除已解压的数据源
                    File file = new File(savePath);
                    if(file.exists()){
                        file.delete();
                    }

                    // Reached only if the write and the unzip finished without throwing; an unzip
                    // failure leaves the downloaded archive on disk.
                    mLogoZipInterface.onUnZipSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    mLogoZipInterface.onUnZipFail();
                }
            }else if(code == SERVICE_TIMEOUT){
                mLogoZipInterface.onUnZipFail();
            }else{
                mLogoZipInterface.onUnZipFail();
            }
        }
    }

    private JSONObject prepareJson() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("userSign", SharePreferences.getIns().getUserSign());
            // The fid given to the constructor is sent unchanged.
            obj.put("fid", mFid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log("prepareJson : " + obj.toString());

        return obj;
    }

    /**
     * 自定义logo文件请求地址
     */
    private void getLogoFileRequestUrl() {
        mUrl = ConfigUrl.getRequestUrl() + "/rest/file/customLogo";
        Log("getLogoFileRequestUrl  url : " + mUrl);

    }

    private String getFilePath() {
        return UnZipUtils.getZipFileString();
    }

    private void Log(String log) {
        LogUtils.i(TAG, log);
    }
}
