/*
 * Holds the phone number, reason code and status of one phone call and turns the reason code into
 * a localized message from the app's string resources.
 */
package com.cylatra.entity;

import android.content.Context;

import com.netmeetingsdk.R;

public class CallingPhoneStatus {

    private String phoneNumber;
    private int reason;
    private int status;

    public CallingPhoneStatus(String phoneNumber, int reason, int status) {

        this.phoneNumber = phoneNumber;
        this.reason = reason;
        this.status = status;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Works on the item passed in, not on this instance, and ignores its status. Reasons 0 to 4
     * and 7 to 9 each map to one string resource, while 5, 6 or any other code falls through the
     * switch and returns the empty string, so callers should check for empty rather than null.
     */
    public String handleCallingPhoneStatus(CallingPhoneStatus item, Context mContext){
        String result = "";
        switch (item.getReason()){
            case 0:
                result = getString(mContext,R.string.phone_calling_fail_tips);
                break;
            case 1:
                result = getString(mContext,R.string.phone_calling_hand_up_by_host);
                break;
            case 2:
                result = getString(mContext,R.string.phone_calling_hand_up_by_self);
                break;
            case 3:
                result = getString(mContext,R.string.phone_calling_no_man);
                break;
            case 4:
                result = getString(mContext,R.string.phone_calling_busy);
                break;
            case 7:
                result = getString(mContext,R.string.phone_calling_room_full);
                break;
            case 8:
                result = getString(mContext,R.string.phone_calling_room_locked);
                break;
            case 9:
                result = getString(mContext,R.string.phone_calling_not_allow);
                break;
        }
        return result;
    }

    /**
     * Looks the text up through the given context's resources, so the result follows that
     * context's current locale.
     */
    private String getString(Context mContext,int id){
        return mContext.getResources().getString(id);
    }

    /**
     * Formats as, for example, "phoneNumber : 123  reason : 4  status : 1", with two spaces
     * between pairs.
     */
    @Override
    public String toString() {
        return "phoneNumber : "+phoneNumber
                +"  reason : "+reason
                +"  status : "+status;
    }
}
