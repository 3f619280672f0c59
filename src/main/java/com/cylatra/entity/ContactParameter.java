/*
 * Mutable holder of one participant's video, audio and presenter state, kept next to the UserInfo
 * it refers to. It only stores values set through its setters and has no logic or locking, so any
 * ordering or thread rules come from the code that fills it.
 */
package com.cylatra.entity;

import com.gensee.routine.UserInfo;

public class ContactParameter {

    /**
     * The video group keeps an in-progress flag, an update time, and opened and refreshed flags;
     * the audio group below repeats this four-field shape, so the two sets of accessors line up
     * one to one.
     */
    private boolean isVideoProgress;
    /**
     * This class imposes no unit or clock on the update times; each holds whatever long the caller
     * stores and is 0 until set.
     */
    private long videoUpdateTime;
    private boolean isVideoOpened;
    private boolean isVideoRefreshed;

    private boolean isAudioProgress;
    private long audioUpdateTime;
    private boolean isAudioOpened;
    private boolean isAudioRefreshed;

    /**
     * These two presenter flags share the single presentorUpdateTime below; their getters are
     * named isIsPresentorBefore and isIsPresentorAfter because the fields themselves start with
     * Is.
     */
    private boolean IsPresentorBefore;
    private boolean IsPresentorAfter;
    private long presentorUpdateTime;

    /**
     * Null until setInfo is called, just as every boolean here starts false.
     */
    private UserInfo info;

    public boolean isVideoProgress() {
        return isVideoProgress;
    }

    public void setVideoProgress(boolean isVideoProgress) {
        this.isVideoProgress = isVideoProgress;
    }

    public long getVideoUpdateTime() {
        return videoUpdateTime;
    }

    public void setVideoUpdateTime(long videoUpdateTime) {
        this.videoUpdateTime = videoUpdateTime;
    }

    public boolean isVideoOpened() {
        return isVideoOpened;
    }

    public void setVideoOpened(boolean isVideoOpened) {
        this.isVideoOpened = isVideoOpened;
    }

    public boolean isVideoRefreshed() {
        return isVideoRefreshed;
    }

    public void setVideoRefreshed(boolean isVideoRefreshed) {
        this.isVideoRefreshed = isVideoRefreshed;
    }

    public boolean isAudioProgress() {
        return isAudioProgress;
    }

    public void setAudioProgress(boolean isAudioProgress) {
        this.isAudioProgress = isAudioProgress;
    }

    public long getAudioUpdateTime() {
        return audioUpdateTime;
    }

    public void setAudioUpdateTime(long audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    public boolean isAudioOpened() {
        return isAudioOpened;
    }

    public void setAudioOpened(boolean isAudioOpened) {
        this.isAudioOpened = isAudioOpened;
    }

    public boolean isAudioRefreshed() {
        return isAudioRefreshed;
    }

    public void setAudioRefreshed(boolean isAudioRefreshed) {
        this.isAudioRefreshed = isAudioRefreshed;
    }

    public boolean isIsPresentorBefore() {
        return IsPresentorBefore;
    }

    public void setIsPresentorBefore(boolean isPresentorBefore) {
        IsPresentorBefore = isPresentorBefore;
    }

    public boolean isIsPresentorAfter() {
        return IsPresentorAfter;
    }

    public void setIsPresentorAfter(boolean isPresentorAfter) {
        IsPresentorAfter = isPresentorAfter;
    }

    public long getPresentorUpdateTime() {
        return presentorUpdateTime;
    }

    public void setPresentorUpdateTime(long presentorUpdateTime) {
        this.presentorUpdateTime = presentorUpdateTime;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }
}
