/*
 * Supplies button text colors for the leave-meeting-room dialog, read from the app's color
 * resources.
 */
package com.cylatra.entity;

import com.cylatra.app.NetMettingApplication;
import com.netmeetingsdk.R;

public class DialogItemParam {

    /**
     * 离开会议室对话框的按钮文字颜色
     */
    public interface LeaveMeetingRoomParam{

        /**
         * Resolved when the interface is first used, so the application context must exist by
         * then; the attendee array holds one color and the host array two.
         */
        int[] LEAVE_PARAM_ATTENDEE_COLOR = new int[]{NetMettingApplication.getAppContext().getResources().getColor(R.color.dialog_btn_text_new)};
        int[] LEAVE_PARAM_HOST_COLOR = new int[]{NetMettingApplication.getAppContext().getResources().getColor(R.color.dialog_btn_text_new), NetMettingApplication.getAppContext().getResources().getColor(R.color.leave_meeting_room_light_red)};

    }

}
