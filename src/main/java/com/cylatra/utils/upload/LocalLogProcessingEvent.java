/*
 * Packs the .log files of the log directory on external storage into one password-protected zip
 * and handles the files around its upload. zipFile names the archive from the saved site, session
 * and user ids plus a timestamp. It records that name in currentZipName and remembers which logs
 * went in. saveJsonStr can then write a same-named .txt beside the zip, and deleteZipedListFiles
 * can later remove exactly those logs. The getters list leftover .zip and .txt files, and
 * deleteAfterUploadFile removes a pair once sent.
 */
package com.cylatra.utils.upload;

import android.os.Environment;

import com.cylatra.app.SharePreferences;
import com.cylatra.utils.DeviceTool;
import com.cylatra.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 本地日志的压缩与保存
 */
public class LocalLogProcessingEvent {

    private static LocalLogProcessingEvent instance = null;
    private static final String LOG_APP = "app-";
    private static final String LOG_STACK = "stack-";
    private static final String LOG_END_WITH = ".log";
    private static final String LOG_ZIP_END_WITH = ".zip";
    private static final String LOG_JSON_END_WITH = ".txt";
    private static final String ZIP_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";
    private static final String TAG = "LocalLogProcessingEvent";
    private List<File> listFiles = null;
    /**
     * Set for the length of zipFile; while true, zipFile and deleteZipedListFiles return without
     * acting.
     */
    private boolean isZiping = false;
    /**
     * Name of the latest zip, shaped siteId_sessionId_userId_timestamp.zip; emptied when no logs
     * are found.
     */
    private String currentZipName = "";

    private LocalLogProcessingEvent() {
    }

    public static LocalLogProcessingEvent getInstance() {
        if (instance == null) {
            synchronized (LocalLogProcessingEvent.class) {
                if (instance == null) {
                    instance = new LocalLogProcessingEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 将日志目录下的.log文件压缩为加密zip
     */
    public void zipFile() {
        // 开始压缩文件
        if (isZiping) {
            return;
        }
        isZiping = true;
        try {
            List<File> logFiles = getFilesEndingWith(LOG_END_WITH);
            if (logFiles != null && logFiles.size() > 0) {
                // Cleared first and filled only after zip returns without throwing, so the list
                // holds just the logs of this archive.
                clearZipedListFiles();
                // getZipedFileName also records the name in currentZipName.
                DecryptionZipUtil.zip(logFiles, getLogPath() + getZipedFileName(), ZIP_PASSWORD);
                for (File item : logFiles) {
                    saveZipedListFiles(item);
                }
            } else {
                // With no logs the name is cleared, so getZipedFileAbsolutePath gives only the
                // directory.
                clearCurrentZipName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally keeps a failed zip from leaving the guard stuck.
            isZiping = false;
        }
    }



    /**
     * 保存json字符串到与当前压缩包同名的文件
     * @param jsonStr
     */

    public void saveJsonStr(String jsonStr) {
        FileWriter fw;
        try {
            // Needs currentZipName set by zipFile; the .txt path reuses the zip name up to its
            // first dot.
            fw = new FileWriter(getSaveJsonFilePath());
            fw.write(jsonStr);
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * 读取本地文件的第一行并解析为json
     * @param jsonFile
     * @return
     */
    public JSONObject getJsonFromLocalFile(File jsonFile) {
        JSONObject jsonObject = null;
        StringBuilder sb = new StringBuilder();
        try {
            FileReader fr = new FileReader(jsonFile);
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            // Only the first line is read, so the JSON must fit on a single line.
            if ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            fr.close();
            // On any read or parse failure the exception is printed and null is returned.
            jsonObject = new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        L("getJsonStr : " + sb.toString());
        return jsonObject;
    }

    public void deleteZipedListFiles() {
        if (isZiping) {
            return;
        }
        // Deletes the logs recorded by the last successful zip; the list is kept, so a repeat call
        // targets the same files.
        if (listFiles != null && listFiles.size() > 0) {
            for (File item : listFiles) {
                item.delete();
            }
        }
    }

    /**
     * 删除上传后的文件,进行删除文件
     *
     * @param jsonFile
     * @param zipFile
     */
    public void deleteAfterUploadFile(File jsonFile, File zipFile) {
        jsonFile.delete();
        zipFile.delete();
    }

    /**
     * 请空当前压缩的名字
     */
    public void clearCurrentZipName() {
        currentZipName = "";
    }

    public String getZipedFileAbsolutePath() {
        return getLogPath() + currentZipName;
    }

    public String getCurrentZipedFileName() {
        return currentZipName;
    }

    public List<File> getZipedBeforCurrent() {
        return getFilesEndingWith(LOG_ZIP_END_WITH);
    }

    public List<File> getJsonTextBeforCurrent() {
        return getFilesEndingWith(LOG_JSON_END_WITH);
    }

    /**
     * 通用文件名
     *
     * @return
     */
    private String getCommonFileName() {
        SharePreferences prf = SharePreferences.getIns();
        StringBuilder sb = new StringBuilder();
        // Yields siteId_sessionId_userId_, with the trailing underscore before the timestamp.
        sb.append(prf.getSiteId()).append("_").append(prf.getSessionId()).append("_").append(prf.getUserId()).append("_");
        return sb.toString();
    }

    private String getLogPath() {
        return Environment.getExternalStorageDirectory().getPath()
                + "/gensee/log/";
    }

    /**
     * 保存Json名字和原文件名相同，根据压缩包名字获取
     */
    private File getSaveJsonFilePath() {
        // For s_e_u_T.zip this keeps s_e_u_T, which then gets the .txt suffix.
        String strJson = currentZipName.substring(0,
                currentZipName.indexOf("."));

        return new File(getLogPath() + strJson + LOG_JSON_END_WITH);
    }

    private String getZipedFileName() {
        StringBuilder sb = new StringBuilder();
        String zipName = sb.append(getCommonFileName()).append(DeviceTool.getDate(System.currentTimeMillis(),"yyyyMMddHHmmss")).append(LOG_ZIP_END_WITH).toString();
        currentZipName = zipName;
        return zipName;
    }

    /**
     * 获取指定的文件
     *
     * @param suffix 文件后缀
     * @return
     */
    private List<File> getFilesEndingWith(String suffix) {
        File[] files = getListFiles();
        List<File> matchedFiles = new ArrayList<File>();
        // listFiles returns null when the directory is absent, giving an empty list here.
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null
                        && files[i].getName().endsWith(suffix))
                    matchedFiles.add(files[i]);
            }
        }
        return matchedFiles;
    }

    /**
     * 获取日志目录下的文件列表
     *
     * @return
     */
    private File[] getListFiles() {
        return new File(getLogPath()).listFiles();
    }

    /**
     * 记录已压缩的文件
     *
     * @param file
     */
    private void saveZipedListFiles(File file) {
        if (listFiles == null) {
            listFiles = new ArrayList<File>();
        }
        // Duplicates are not filtered; clearing before each zip limits the list to one run.
        listFiles.add(file);
    }

    private void clearZipedListFiles() {
        if (listFiles != null) {
            listFiles.clear();
        }
    }

    /**
     * 打印日志
     * @param log
     */
    private void L(String log) {
        LogUtils.i(TAG, log);
    }
}
