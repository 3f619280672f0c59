/*
 * Lets the user turn video beauty on or off with a switch, keeping the switch state and the stored
 * beauty flag in step. Every change of the switch is written to SharePreferences and announced by
 * an event through RtSDKLive. A touch runs through three handlers in turn: the touch listener on
 * press, the switch's own toggle on release, then onClick. Leaving the screen returns result code
 * 6002.
 */
package com.cylatra.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusType;
import com.cylatra.utils.LogUtils;
import com.netmeetingsdk.R;

/*
视频设置美颜设置
 */
public class VideoSettingBeautyActivity extends BaseActivity implements View.OnClickListener{

  private final static String TAG = "VideoSettingBeautyActivity";
  private Switch mSwitchBtn;

  @Override
  protected void onCreate(Bundle savedInstanceState){

    super.onCreate(savedInstanceState);
    setContentView(R.layout.video_setting_beauty_activity_layout);

    initView();

  }

  private void initView(){

    findViewById(R.id.btnback).setOnClickListener(this);
    mSwitchBtn = findViewById(R.id.switch_btn);

    boolean isBeautyFlag = SharePreferences.getIns().getVideoSettingBeautyFlag();
    mSwitchBtn.setChecked(isBeautyFlag);
    LogUtils.i(TAG,"initView isBeautyFlag : "+isBeautyFlag);

    mSwitchBtn.setOnClickListener(this);
    mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        SharePreferences.getIns().putVideoSettingBeautyFlag(isChecked);

        RtSDKLive.getInstance().sendEventBusMessage(EventBusType.OnVideoSettingBeautyListener.TYPE_VIDEO_SETTING_BEAUTY_SWITCH, null, null);

      }
    });

    mSwitchBtn.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()){

          // Trace for a touch that starts with the flag false. On press this sets checked to true,
          // and the change listener stores true. On release the switch toggles itself back and
          // stores false. onClick then reads false and sets true, so one tap ends with the flag
          // true and sends three events.
          case MotionEvent.ACTION_DOWN:{

            boolean isBeautyFlag = SharePreferences.getIns().getVideoSettingBeautyFlag();
            mSwitchBtn.setChecked(!isBeautyFlag);

          }
          break;
          default:break;

        }
        // Returning false leaves the touch to the switch, so its release toggle and click still
        // run.
        return false;
      }
    });
  }

  @Override
  public void onClick(View view){

    int id = view.getId();
    if (id == R.id.btnback){
      goBack();

    } else if (id == R.id.switch_btn && view.isPressed()){
      // Only a touch, whose ACTION_DOWN already flipped the switch before its own toggle, is
      // flipped again here; a key or accessibility click has toggled it once already.
      boolean isBeautyFlag = SharePreferences.getIns().getVideoSettingBeautyFlag();
      LogUtils.i(TAG,"onClick isBeautyFlag : "+!isBeautyFlag);
      mSwitchBtn.setChecked(!isBeautyFlag);


      SharePreferences.getIns().putVideoSettingBeautyFlag(!isBeautyFlag);

    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // 按下的如果是BACK
    if (keyCode == KeyEvent.KEYCODE_BACK) {

      goBack();

    }
    return super.onKeyDown(keyCode, event);

  }

  private void goBack(){

    setResult(6002);
    finish();
  }

}
