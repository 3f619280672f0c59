/*
 * Carries the texts and options of one app dialog: a title, message, positive and negative button
 * labels, a type string, a byte cancel flag and optional pCode and pName. It can travel between
 * Android components as a Parcelable. The bean is filled by one of the constructors or the
 * setters, flattened by writeToParcel and rebuilt by CREATOR.createFromParcel, which must read the
 * eight fields in the exact order they were written.
 */
package com.cylatra.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AppDialogMessage implements Parcelable {
    public AppDialogMessage() {
    }

    /**
     * Leaves pCode and pName null; no constructor sets pName, which only setpName or reading back
     * from a parcel can fill.
     */
    public AppDialogMessage(String title, String message, String positiveStr, String negativeStr, String type, byte isCancel) {
        this.title = title;
        this.message = message;
        this.positiveStr = positiveStr;
        this.negativeStr = negativeStr;
        this.type = type;
        this.isCancel = isCancel;
    }

    public AppDialogMessage(String title, String message, String positiveStr, String negativeStr, String type, byte isCancel, String pCode) {
        this.title = title;
        this.message = message;
        this.positiveStr = positiveStr;
        this.negativeStr = negativeStr;
        this.type = type;
        this.isCancel = isCancel;
        this.pCode = pCode;
    }

    private String title;
    private String message;
    private String positiveStr;
    private String negativeStr;
    private String type;
    /**
     * Kept as a byte rather than a boolean so it can be written with writeByte; isCancel() treats
     * any non-zero value, such as 1 or -1, as true.
     */
    private byte isCancel;
    private String pCode;
    private String pName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPositiveStr() {
        return positiveStr;
    }

    public void setPositiveStr(String positiveStr) {
        this.positiveStr = positiveStr;
    }

    public String getNegativeStr() {
        return negativeStr;
    }

    public void setNegativeStr(String negativeStr) {
        this.negativeStr = negativeStr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCancel() {
        return isCancel != 0;
    }

    public void setCancel(byte isCancel) {
        this.isCancel = isCancel;
    }

    public String getpCode() {
        return pCode;
    }

    public void setpCode(String pCode) {
        this.pCode = pCode;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, message, positiveStr, negativeStr, type, isCancel, pCode and pName in that
     * order; adding, removing or reordering a field here without the same change in
     * createFromParcel would shift every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.positiveStr);
        dest.writeString(this.negativeStr);
        dest.writeString(this.type);
        dest.writeByte(this.isCancel);
        dest.writeString(this.pCode);
        dest.writeString(this.pName);
    }

    public static final Parcelable.Creator<AppDialogMessage> CREATOR = new Parcelable.Creator<AppDialogMessage>() {
        @Override
        public AppDialogMessage[] newArray(int size) {
            return new AppDialogMessage[size];
        }

        @Override
        public AppDialogMessage createFromParcel(Parcel source) {
            // Uses the no-argument constructor and assigns the private fields directly, which the
            // anonymous class may do because it is nested inside AppDialogMessage.
            AppDialogMessage bean = new AppDialogMessage();
            bean.title = source.readString();
            bean.message = source.readString();
            bean.positiveStr = source.readString();
            bean.negativeStr = source.readString();
            bean.type = source.readString();
            bean.isCancel = source.readByte();
            bean.pCode = source.readString();
            bean.pName = source.readString();
            return bean;
        }
    };

    @Override
    public String toString() {
        // The cancel flag prints as its raw byte, for example 1, not true.
        return "title : " + this.title + " message : " + this.message + " positiveStr : " + this.positiveStr + " negativeStr : " + this.negativeStr + " type : " + this.type + " " +
                "isCancel : " + this.isCancel + " pCode : " + this.pCode + " pName : " + this.pName;
    }
}
