/*
 * Shows the current video settings and opens their sub-screens. The beauty label and the
 * resolution label are read from SharePreferences in initView, and again in onActivityResult when
 * the matching child screen returns. Clicks start the beauty screen with request 6001 or the
 * resolution screen with request 6002. Only a return from the resolution screen also broadcasts a
 * resolution-switch event through RtSDKLive.
 */
package com.cylatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cylatra.app.SharePreferences;
import com.cylatra.base.RtSDKLive;
import com.cylatra.entity.EventBusType;
import com.cylatra.pojo.VideoResolution;
import com.netmeetingsdk.R;

/*
视频设置
 */
public class VideoSettingActivity extends BaseActivity implements View.OnClickListener{


  /**
   * Label for the stored beauty flag, refreshed on create and after request 6001 returns.
   */
  private TextView mSwitchTv;
  private TextView mResolutionTv;

  @Override
  protected void onCreate(Bundle savedInstanceState){

    super.onCreate(savedInstanceState);
    setContentView(R.layout.video_setting_activity_layout);

    initView();

  }

  private void initView(){

    findViewById(R.id.btnback).setOnClickListener(this);

    findViewById(R.id.video_setting_beauty_layout).setOnClickListener(this);
    mSwitchTv = findViewById(R.id.video_setting_beauty_switch);

    boolean isBeautyFlag = SharePreferences.getIns().getVideoSettingBeautyFlag();
    mSwitchTv.setText(isBeautyFlag ? getString(R.string.video_setting_beauty_open):getString(R.string.video_setting_beauty_close));

    initVideoResolution();

  }

  private void initVideoResolution(){

    findViewById(R.id.video_setting_resolution).setOnClickListener(this);
    mResolutionTv = findViewById(R.id.video_setting_resolution_switch);
    setResolutionValue();

  }

  /**
   * Compares the stored quality with the RESOLUTION_20 and RESOLUTION_40 keys; any other stored
   * value, including one matching neither key, shows the RESOLUTION_60 label.
   */
  private void setResolutionValue(){

    int selectVideoQuality = SharePreferences.getIns().getVideoSelectQuality();
    if(selectVideoQuality == VideoResolution.RESOLUTION_20.getKey()){

      mResolutionTv.setText(VideoResolution.RESOLUTION_20.getValue());
    } else if (selectVideoQuality == VideoResolution.RESOLUTION_40.getKey()){

      mResolutionTv.setText(VideoResolution.RESOLUTION_40.getValue());
    } else {
      mResolutionTv.setText(VideoResolution.RESOLUTION_60.getValue());
    }

  }

  @Override
  public void onClick(View view){

    int id = view.getId();
    if (id == R.id.video_setting_resolution){
      Intent mResolutionIntent = new Intent(VideoSettingActivity.this, VideoResolutionKt.class);
      // Request code 6002 is what onActivityResult matches to refresh this label and send the
      // switch event.
      startActivityForResult(mResolutionIntent,6002);
      //添加效果
      overridePendingTransition(R.anim.enter_right, R.anim.enter_left);

    } else if (id == R.id.btnback){
      goBack();

    } else if (id == R.id.video_setting_beauty_layout){

      Intent mIntent = new Intent(VideoSettingActivity.this, VideoSettingBeautyActivity.class);
      startActivityForResult(mIntent,6001);
      //添加效果
      overridePendingTransition(R.anim.enter_right, R.anim.enter_left);

    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data){

    // Dispatch uses the request code only, and resultCode and data are ignored, so the labels
    // refresh however the child screen closed.
    if (requestCode == 6001){
      boolean isBeautyFlag = SharePreferences.getIns().getVideoSettingBeautyFlag();
      mSwitchTv.setText(isBeautyFlag ? getString(R.string.video_setting_beauty_open) :
          getString(R.string.video_setting_beauty_close));
    } else if (requestCode == 6002){
      setResolutionValue();
      // Sent after the label is updated, whether or not the stored value changed.
      RtSDKLive.getInstance().sendEventBusMessage(EventBusType.TYPE_SWITCH_VIDEO_RESOLUTION, null,null);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // 按下的如果是BACK
    if (keyCode == KeyEvent.KEYCODE_BACK) {

      // Finishes the screen, then still passes the key to the base handler.
      goBack();

    }
    return super.onKeyDown(keyCode, event);

  }

  private void goBack(){
    finish();
  }

}
