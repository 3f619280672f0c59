/*
 * Sends multipart POST uploads and hands the outcome to a ServiceResponse callback as a string.
 * uploadFile sends only files. uploadMultiEntity first adds each JSON field as a UTF-8 text part
 * and then the files, and uploadMultiLog wraps one file in an array for uploadMultiEntity. Each
 * call blocks, uses its own client and shuts it down afterwards. Status 200 yields the body text,
 * any other status gives a fixed server-error message, and any exception gives the timeout code
 * with a fixed message.
 */
package com.cylatra.net;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ServerInteractive {

    /**
     * 文件上传请求
     *
     * @param url
     *            文件上传地址
     * @param files
     *            文件上传列表
     * @param response
     *            请求回调接口
     */
    public void uploadFile(String url, File[] files,
                           ServiceResponse response) {

        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost httppost = new HttpPost(url);
            // Adds a header named charset; it does not change the multipart Content-Type, which
            // comes from the entity.
            httppost.setHeader("charset", "UTF-8");

            MultipartEntity reqEntity = new MultipartEntity();
            // A null files array throws here inside the try, so it is reported with the timeout
            // code rather than to the caller.
            for (int i = 0; i < files.length; i++) {
                //文件名
                File file = files[i];
                // Directories and missing paths are skipped without notice; if none qualify, an
                // empty multipart body is still posted.
                if (file.isFile()) {
                    // 文件二进制流
                    FileBody filebin = new FileBody(file);
                    //后台图片参数为file,将文件上传到以这参考名中
                    reqEntity.addPart("file", filebin);
                }
            }

            httppost.setEntity(reqEntity);
            HttpResponse res = httpclient.execute(httppost);
            if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // The whole body is read into a string here, before the finally block shuts the
                // connection down.
                String rs = EntityUtils.toString(res.getEntity(), "UTF-8");
                response.onResponse(ServiceResponse.SERVICE_SUCCESS, rs);
            } else {
                // The non-200 response body is discarded; the callback only gets this fixed
                // message.
                response.onResponse(ServiceResponse.SERVICE_ERROR, "服务器异常，请稍候重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            response.onResponse(ServiceResponse.SERVICE_TIMEOUT, "连接超时，请稍候重试");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * log上传请求
     * @param httpUrl   log上传地址
     * @param reqJson   请求参数
     * @param file  文件列表
     * @param response  请求回调接口
     */
    public void uploadMultiLog(String httpUrl, JSONObject reqJson, File file, ServiceResponse response){
        // A null file still yields a one-element array, and its null element throws and is
        // reported as a timeout.
        File[] fileArray = {file};
        uploadMultiEntity(httpUrl, reqJson, fileArray, response);
    }

    /**
     * 发送http表单请求
     *  @param httpUrl 文件上传地址
     * @param reqJson  请求参数
     * @param files 文件名列表
     * @param response 请求回调接口
     */
    public void uploadMultiEntity(String httpUrl, JSONObject reqJson, File[] files, ServiceResponse response) {
        DefaultHttpClient httpclient = new DefaultHttpClient();

        try {
            HttpPost httppost = new HttpPost(httpUrl);

            // 设置字符集请求头
            httppost.setHeader("charset", "UTF-8");

            MultipartEntity reqEntity = new MultipartEntity();
            Iterator<String> iterator = reqJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every value is sent in its toString form, so a nested object goes as JSON text
                // and a number like 5 goes as "5".
                String value = reqJson.get(key).toString();
                reqEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
            }

            // Unlike uploadFile, this method accepts a null array and then sends only the text
            // parts.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // 文件名
                    File file = files[i];
                    // Each existing regular file becomes another part under the same name, file,
                    // so the server receives repeated fields.
                    if (file.isFile()) {
                        // 文件二进制流
                        FileBody filebin = new FileBody(file);

                        // 后台图片参数为file,将文件上传到以这参考名中
                        reqEntity.addPart("file", filebin);
                    }
                }
            }
            httppost.setEntity(reqEntity);
            HttpResponse res = httpclient.execute(httppost);
            if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String rs = EntityUtils.toString(res.getEntity(), "UTF-8");
                response.onResponse(ServiceResponse.SERVICE_SUCCESS, rs);

            } else {
                response.onResponse(ServiceResponse.SERVICE_ERROR, "服务器异常，请稍候重试");
            }

        } catch (Exception e) {
            e.printStackTrace();
            response.onResponse(ServiceResponse.SERVICE_TIMEOUT, "连接超时，请稍候重试");
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
    }

}
