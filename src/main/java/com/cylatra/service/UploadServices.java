/*
 * Zips the current log, writes a JSON description of the session, and uploads each zip from
 * getZipedBeforCurrent that has a matching JSON file. All of this runs on a thread started from
 * onHandleIntent. Each pair is first sent as a file upload to the URL kept in the JSON's "file"
 * field. Only when that succeeds is the JSON itself posted to the message endpoint, and only
 * errorCode 0 there deletes both files. The feedback text from the intent is held in mMessage
 * until the session JSON is built.
 */
package com.cylatra.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.cylatra.app.SharePreferences;
import com.cylatra.net.ServerInteractive;
import com.cylatra.net.ServiceResponse;
import com.cylatra.utils.LogUtils;
import com.cylatra.utils.StringUtil;
import com.cylatra.utils.upload.LocalLogProcessingEvent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 描述：日志上传服务 <br>
 */
public class UploadServices extends IntentService {

	/**
	 * Intent extra key for the feedback text, which ends up in the session JSON's "message" field.
	 */
	public static final String UPLOAD_MESSAGE = "feedback_message";
	private static final String TAG = "UploadServices";
	/**
	 * Appended to the stored upload hosts: log files go to port 8080 and descriptions to port
	 * 8888.
	 */
	private static final String PORT_LOG_UPLOAD = ":8080";
	private static final String PORT_MSG_UPLOAD = ":8888";
	private static final String STR_WITH_END_UPLOAD_MESSAGE = "&suffix=zip";
	private static final String STR_WITH_END_UPLOAD_FILE = "&range=0";

	private String mMessage;
	
	
	public UploadServices() {
		super("UploadServices");

	}

	/* (non-Javadoc)
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		// initData must run first, because the session JSON built inside zipedAndUpload reads
		// mMessage.
		initData(intent);
		zipedAndUpload();
	
	}

	/** 
	* 功能描述：初始化数据
	 */
	private void initData(Intent intent) {
		mMessage = intent.getStringExtra(UPLOAD_MESSAGE);
	}
	
	/** 
	* 功能描述：zip日志并上传
	 */
	private void zipedAndUpload() {
		
		// Runs on its own thread, so onHandleIntent returns at once and the zipping and uploads
		// continue after it.
		new Thread() {
			
			@Override
			public void run() {
				
				zipCurrentLog();
				List<File> zipedList = LocalLogProcessingEvent.getInstance().getZipedBeforCurrent();
				List<File> jsonList = LocalLogProcessingEvent.getInstance().getJsonTextBeforCurrent();
				HashMap<File, File> map = matchJsonToZipedContent(zipedList, jsonList);
			  	for (Map.Entry<File, File> me : map.entrySet()) {
			  	    uploadFile(me.getKey(),me.getValue());
			    }
			}
		}.start();
		
	}
	
	
	private void uploadFile(final File jsonFile, final File zipedFile) {
			
			
		ServerInteractive interactive = new ServerInteractive();
	    JSONObject json = LocalLogProcessingEvent.getInstance().getJsonFromLocalFile(jsonFile);
	    // If the JSON is missing or has no "file" key, url stays empty and the upload is still
	    // attempted with it.
	    String url = "";
	    if (null != json)  {
	    	if (json.has("file")) {
				try {
					url += json.get("file").toString() + STR_WITH_END_UPLOAD_FILE;
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    	}
	    }
	    
	    File[] nameList = new File[] {zipedFile};
	    Log(TAG, "uploadFile url : " + url);
		interactive.uploadFile(url, nameList, new ServiceResponse() {
			
			@Override
			public void onResponse(int responCode, String respon) {
				Log(TAG, "uploadFile responCode : " + responCode + " respon : " + respon);
				switch (responCode) {
				// Any other code leaves both files on disk and skips the message step.
				case SERVICE_SUCCESS:
					// 文件上传成功
					uploadMsg(jsonFile, zipedFile);
					break;

				default:
					break;
				}
			}
		});
	    
	}
	
	
	private void uploadMsg(final File jsonFile, final File zipedFile) {
		
		ServerInteractive interactive = new ServerInteractive();
		JSONObject json = LocalLogProcessingEvent.getInstance().getJsonFromLocalFile(jsonFile);
		// The message URL is the stored base plus port 8888, not the 8080 used for log files.
		String url = SharePreferences.getIns().getUploadMsgUrl() + PORT_MSG_UPLOAD;
		if (null != json) {
			if (json.has("file")) {
				try {
					String fileStr = json.get("file").toString();
					// The "file" value was built by getLoadFileUrlStr. The message copy gets
					// "&suffix=zip", where the file upload appended "&range=0".
					fileStr += STR_WITH_END_UPLOAD_MESSAGE;
					json.remove("file");
					json.put("file", fileStr);
					Log("uploadMsg url : " + url + "  json : " + json.toString());
					interactive.uploadMultiEntity(url, json, null, new ServiceResponse() {
						
						@Override
						public void onResponse(int responCode, String respon) {
							// 只判断 errorCode=0 
							switch (responCode) {
							case SERVICE_SUCCESS:
								try {
									JSONObject responseJson = new JSONObject(respon);
									if (responseJson.has("errorCode") && "0".equals(responseJson.get("errorCode").toString())) {
										// 上传成功
										LocalLogProcessingEvent.getInstance().deleteAfterUploadFile(jsonFile, zipedFile);
									} 
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;

							default:
								// Non-success codes return before the log line below and leave
								// both files in place.
								return;
							}
							Log("uploadMsg responCode : " + responCode + "  respon : " + respon);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/** 
	* 功能描述：找到本地匹配成功的文件
	* @param zipedList zip包列表
	* @param jsonList  json文件列表
	 */
	private HashMap<File, File> matchJsonToZipedContent(List<File> zipedList, List<File> jsonList) {
		Log("zipedList : " + zipedList.toString() + "  jsonList : " + jsonList.toString());
		HashMap<File, File> map = new HashMap<>();
		
		// Pairs are matched by prefix: a zip named a.zip has stem "a", which matches a.json but
		// also any JSON name starting with "a". Keys are JSON files, so a JSON matching several
		// zips keeps only the last one. A zip name without '.' makes substring(0, -1) throw.
		for (int i = 0; i < zipedList.size(); i++) {
			File zipedFile = zipedList.get(i);
			String zipedName = zipedFile.getName();
			String name = zipedName.substring(0, zipedName.indexOf("."));// 去掉扩展名，得到对应的json文件名前缀
			Log("zipedName : " + name );
			for (int k = 0; k < jsonList.size(); k++) {
				File jsonFile = jsonList.get(k);
				String jsonName = jsonFile.getName();
				if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(jsonName) && jsonName.startsWith(name)) {
					map.put(jsonFile, zipedFile);
				}
			}
		}
		
		Log("map : " + map);
		return map;
	}
	
	/** 
	* 功能描述：zip 当前的log文件
	 */
	private void zipCurrentLog() {
	
		LocalLogProcessingEvent.getInstance().zipFile();
		LocalLogProcessingEvent.getInstance().getZipedFileAbsolutePath();
		JSONObject jsonByCurrentSession = getJsonByCurrentSession();
		LocalLogProcessingEvent.getInstance().saveJsonStr(jsonByCurrentSession.toString());
		LocalLogProcessingEvent.getInstance().deleteZipedListFiles();
		LogUtils.initLog(this);// 重新开始记录log
	}
	
	/** 
	* 功能描述：获得当前会话的json
	 */
	private JSONObject getJsonByCurrentSession() {
		JSONObject json = new JSONObject();
		SharePreferences ins = SharePreferences.getIns();
		try {
			// Site and user ids are numeric strings once a room is joined; before that they are
			// empty and go as 0 (StringUtil.parseLong).
			json.put("siteid", StringUtil.parseLong(ins.getSiteId()));
			json.put("confid", ins.getSessionId());
			json.put("userid", StringUtil.parseLong(ins.getUserId()));
			json.put("username", ins.getLoginNick());
			json.put("message", mMessage);
			json.put("terminal", "Android");
			json.put("product", "1");
			json.put("service", "1");
			json.put("file", getLoadFileUrlStr());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	/** 
	* 功能描述：获取load file url链接
	 */
	private String getLoadFileUrlStr() {
		String url = SharePreferences.getIns().getUploadLogUrl() + PORT_LOG_UPLOAD;// 最原始的路径
		String currentZipedFileName = LocalLogProcessingEvent.getInstance().getCurrentZipedFileName();
		currentZipedFileName = currentZipedFileName.substring(0, currentZipedFileName.lastIndexOf(".zip")); // 去掉.zip 结尾
		String filePath = LocalLogProcessingEvent.getInstance().getZipedFileAbsolutePath();
		Log("filePath : " + filePath);
		File file = new File(filePath);
		long length = file.length();
		// Sizes under 1000 bytes are raised to 1000 before doubling, so a 400-byte zip reports
		// fsize=2000 and a 5000-byte zip reports fsize=10000.
		if (length < 1000) {
			length = 1000;
		} 
		// 文件大小按两倍上报
		url += "/?ver=1&check=" + StringUtil.getMD5Str(currentZipedFileName + "CHECK_SALT_PLACEHOLDER") + "&fid="+ currentZipedFileName+ "&fsize=" + (length << 1);
		Log(TAG, "load url file : " + url);
		
		return url;
	}

	
	private void Log(String tag, String log) {
		LogUtils.i(tag, log);
	}
	
	private void Log(String log) {
		LogUtils.i(TAG, log);
	}


}
