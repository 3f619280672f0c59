/*
 * Shows the video resolutions allowed by the stored best quality, lets the user mark one, and
 * saves it only when the right-hand button is pressed. onCreate reads both quality values from
 * SharePreferences and builds ServiceProvider rows whose tag is the resolution key as a string. A
 * row click updates currentSelected and re-flags the rows by comparing tags. The back button and
 * the back key both finish without saving.
 */
package com.cylatra.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.cylatra.adapter.AdapterNetworkSelect
import com.cylatra.app.SharePreferences
import com.cylatra.entity.ServiceProvider
import com.cylatra.pojo.VideoResolution
import com.netmeetingsdk.R

class VideoResolutionKt : BaseActivity() {
    private var myListItems=ArrayList<ServiceProvider>()
    private var adbNetworkSelect: AdapterNetworkSelect? = null

    /**
     * The chosen key kept as a string so it compares directly with row tags; onCreate replaces the
     * default with the stored selection.
     */
    private var currentSelected:String="20"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_resolution_select)
        findViewById<View>(R.id.btnback).setOnClickListener {
            goBack()
        }
        findViewById<View>(R.id.btnright).setOnClickListener {
            val sharePreferences = SharePreferences.getIns()
            // This is the only place the choice is saved, so leaving by back keeps the previous
            // stored value.
            sharePreferences.setVideoSelectQuality(currentSelected.toInt())
            goBack()
        }
        val resoListView = findViewById<ListView>(R.id.resolution_listview)
        val sharePreferences = SharePreferences.getIns()
        val bestQuality = sharePreferences.getVideoBestQuality()
        val selectQuality = sharePreferences.getVideoSelectQuality()
        currentSelected=selectQuality.toString()
        // Offer only the resolutions up to the best supported quality
        val resolution20 = VideoResolution.RESOLUTION_20
        val item20= ServiceProvider()
        item20.name=resolution20.value
        item20.tag=resolution20.key.toString()
        // If the stored selection matches no listed row, for example 30, no row starts selected.
        item20.selected=(currentSelected==item20.tag)
        myListItems.add(item20)
        // With best quality 50, the rows are 320*240 and 640*480, and 1280*720 is left out because
        // 50 < 60.
        if(bestQuality >=VideoResolution.RESOLUTION_40.key){
          val resolution40=  VideoResolution.RESOLUTION_40
          val item = ServiceProvider()
          item.name=resolution40.value
          item.tag=resolution40.key.toString()
          item.selected=(currentSelected==item.tag)
          myListItems.add(item)
        }
        if(bestQuality >=VideoResolution.RESOLUTION_60.key){
          val resolution60=  VideoResolution.RESOLUTION_60
          val item = ServiceProvider()
          item.name=resolution60.value
          item.tag=resolution60.key.toString()
          item.selected=(currentSelected==item.tag)
          myListItems.add(item)
        }
        adbNetworkSelect=AdapterNetworkSelect(this,0,myListItems)
        resoListView.adapter=adbNetworkSelect
        resoListView.setOnItemClickListener { parent, view, position, id ->
            val obj = view.findViewById<TextView>(R.id.provider_name)
            // The tag check below relies on this view tag holding the same string as a row's tag.
            currentSelected=obj.tag.toString()
            // Re-flags every row, so only the row whose tag matches stays selected.
            for (item in myListItems){
                item.selected = item.tag == currentSelected

            }
            adbNetworkSelect?.notifyDataSetChanged()
        }
    }
      fun goBack() {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
