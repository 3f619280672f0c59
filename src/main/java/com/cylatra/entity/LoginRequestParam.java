/*
 * Holds the parameters returned for a login as plain fields, almost all kept as strings, each with
 * a getter and setter. Three helpers turn raw values into usable ones: getVideoMaxWidth and
 * getVideoMaxHeight map a numeric quality level to a frame size, and getErrorCodeMsg maps a login
 * error code to a localized message from the app's string resources. None of the helpers reads the
 * fields; each takes its input as an argument, so a caller must pass a stored value such as
 * getBestVideoQuality() or getErrorCode() explicitly.
 */
package com.cylatra.entity;

import android.text.TextUtils;

import com.cylatra.app.NetMettingApplication;
import com.netmeetingsdk.R;

public class LoginRequestParam {

    /**
     * Numeric settings such as maxFps and the count limits are stored as text, so any caller that
     * needs a number must parse it.
     */
    private String maxFps;
    private String launcherCode;
    private String dropFrames;
    private String maxUploadNum;
    private String pcode;
    private String maxOpenDocument;
    private String netRoomNumber;
    private String gPcode;
    private String maxVieoNumber;
    /**
     * Text form of a quality level such as "40"; see getVideoMaxWidth for how levels map to frame
     * sizes.
     */
    private String bestVideoQuality;
    private String token;
    private String confName;
    /**
     * Raw login error code; getErrorCodeMsg turns it into a message when it is passed in.
     */
    private String errorCode;
    private String joinWebUrl;
    private String hostName;
    private String hPcode;
    private String meetingType;
    private String recordAuto;
    private String userSign;
    private String feedbackUrl;
    private String emailTempletId;
    private String deskey;
    private String telTempletId;
    /**
     * The only int field; it is 0 until setCustomerBridge is called.
     */
    private int customerBridge;
    private String accessNumber;
    private String accessNumberUrl;



    public String getMaxFps() {
        return maxFps;
    }

    public void setMaxFps(String maxFps) {
        this.maxFps = maxFps;
    }

    public String getLauncherCode() {
        return launcherCode;
    }

    public void setLauncherCode(String launcherCode) {
        this.launcherCode = launcherCode;
    }

    public String getDropFrames() {
        return dropFrames;
    }

    public void setDropFrames(String dropFrames) {
        this.dropFrames = dropFrames;
    }

    public String getMaxUploadNum() {
        return maxUploadNum;
    }

    public void setMaxUploadNum(String maxUploadNum) {
        this.maxUploadNum = maxUploadNum;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getMaxOpenDocument() {
        return maxOpenDocument;
    }

    public void setMaxOpenDocument(String maxOpenDocument) {
        this.maxOpenDocument = maxOpenDocument;
    }

    public String getNetRoomNumber() {
        return netRoomNumber;
    }

    public void setNetRoomNumber(String netRoomNumber) {
        this.netRoomNumber = netRoomNumber;
    }

    public String getgPcode() {
        return gPcode;
    }

    public void setgPcode(String gPcode) {
        this.gPcode = gPcode;
    }

    public String getMaxVieoNumber() {
        return maxVieoNumber;
    }

    public void setMaxVieoNumber(String maxVieoNumber) {
        this.maxVieoNumber = maxVieoNumber;
    }

    public String getBestVideoQuality() {
        return bestVideoQuality;
    }

    public void setBestVideoQuality(String bestVideoQuality) {
        this.bestVideoQuality = bestVideoQuality;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getJoinWebUrl() {
        return joinWebUrl;
    }

    public void setJoinWebUrl(String joinWebUrl) {
        this.joinWebUrl = joinWebUrl;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String gethPcode() {
        return hPcode;
    }

    public void sethPcode(String hPcode) {
        this.hPcode = hPcode;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getRecordAuto() {
        return recordAuto;
    }

    public void setRecordAuto(String recordAuto) {
        this.recordAuto = recordAuto;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public String getEmailTempletId() {
        return emailTempletId;
    }

    public void setEmailTempletId(String emailTempletId) {
        this.emailTempletId = emailTempletId;
    }

    public String getDeskey() {
        return deskey;
    }

    public void setDeskey(String deskey) {
        this.deskey = deskey;
    }

    public String getTelTempletId() {
        return telTempletId;
    }

    public void setTelTempletId(String telTempletId) {
        this.telTempletId = telTempletId;
    }

    /**
     * Parses the level, using 0 for null or empty input, then picks the width from a fixed table:
     * 10 gives 176, 20 gives 320, 30 gives 352, 40 gives 640, 50 gives 720, 60 gives 1280, 70
     * gives 1920. Level 0 and any other number, such as 45, get the default 320. Non-numeric text
     * such as "high" or " 40" makes Integer.parseInt throw NumberFormatException, which is not
     * caught here.
     */
    public int getVideoMaxWidth(String bestVideoQuality) {
        int level = 0;
        if (!TextUtils.isEmpty(bestVideoQuality))
            level = Integer.parseInt(bestVideoQuality);
        int maxWidth;
        switch (level) {
            case 10:
                maxWidth = 176;
                break;
            case 20:
                maxWidth = 320;
                break;
            case 30:
                maxWidth = 352;
                break;
            case 40:
                maxWidth = 640;
                break;
            case 50:
                maxWidth = 720;
                break;
            case 60:
                maxWidth = 1280;
                break;
            case 70:
                maxWidth = 1920;
                break;
            // The default equals the level-20 width, so unknown levels behave like level 20.
            default:
                maxWidth = 320;
                break;
        }
        return maxWidth;
    }

    /**
     * Mirrors getVideoMaxWidth with the same levels, parsing and exception behaviour, giving
     * heights 144, 240, 288, 480, 576, 720 and 1080. The two tables must be edited together so
     * that, for example, "60" yields 1280 by 720 and "10" yields 176 by 144.
     */
    public int getVideoMaxHeight(String bestVideoQuality) {
        int level = 0;
        if (!TextUtils.isEmpty(bestVideoQuality))
            level = Integer.parseInt(bestVideoQuality);
        int maxHeight;
        switch (level) {
            case 10:
                maxHeight = 144;
                break;
            case 20:
                maxHeight = 240;
                break;
            case 30:
                maxHeight = 288;
                break;
            case 40:
                maxHeight = 480;
                break;
            case 50:
                maxHeight = 576;
                break;
            case 60:
                maxHeight = 720;
                break;
            case 70:
                maxHeight = 1080;
                break;
            // Matches the width default, so null, empty or unknown levels give 320 by 240.
            default:
                maxHeight = 240;
                break;
        }
        return maxHeight;
    }

    /**
     * Compares the argument against fixed code strings by calling equals on the constant, so a
     * null code does not throw and falls through to the final branch. "0" maps to the success
     * message, 90001 to 90005 map to specific password or host messages, and any other value maps
     * to the generic parameter-fetch failure message.
     */
    public String getErrorCodeMsg(String errorCode) {
        if ("0".equals(errorCode)) {
            return getResourceString(R.string.login_error_code_success) ;
        }else if ("90001".equals(errorCode)) {
            return getResourceString(R.string.login_error_code_password_invalid) ;
        }else if ("90002".equals(errorCode)) {
            return getResourceString(R.string.login_error_code_password_error) ;
        }else if ("90003".equals(errorCode)) {
            return getResourceString(R.string.login_error_code_password_timeout) ;
        }else if ("90004".equals(errorCode)) {
            return getResourceString(R.string.login_error_code_password_overdue) ;
        }else if ("90005".equals(errorCode)) {
            return getResourceString(R.string.login_error_code_password_no_supported_host_login) ;
        }else {
            return getResourceString(R.string.login_error_code_password_get_netparam_fail) ;
        }
    }
    /**
     * Looks each string up through the application context on every call, so it depends on
     * NetMettingApplication.getAppContext() returning a usable context at that moment; the text
     * comes from the resources' current configuration.
     */
    private String getResourceString(int resourceId){
        return NetMettingApplication.getAppContext().getResources().getString(resourceId);
    }

    /**
     * Returns 0 when no value was set.
     */
    public int getCustomerBridge() {
        return customerBridge;
    }

    public void setCustomerBridge(int customerBridge) {
        this.customerBridge = customerBridge;
    }

    public String getAccessNumber() {
        return accessNumber;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    public String getAccessNumberUrl() {
        return accessNumberUrl;
    }

    public void setAccessNumberUrl(String accessNumberUrl) {
        this.accessNumberUrl = accessNumberUrl;
    }
}
