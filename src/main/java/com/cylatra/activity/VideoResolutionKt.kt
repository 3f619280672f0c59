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

    private var currentSelected:String="20"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_resolution_select)
        // Leaving by this button discards any pick; only btnright writes the choice.
        findViewById<View>(R.id.btnback).setOnClickListener {
            goBack()
        }
        findViewById<View>(R.id.btnright).setOnClickListener {
            val sharePreferences = SharePreferences.getIns()
            // Tags always come from key.toString(), so toInt() gets back the enum key, such as 40.
            sharePreferences.setVideoSelectQuality(currentSelected.toInt())
            goBack()
        }
        val resoListView = findViewById<ListView>(R.id.resolution_listview)
        val sharePreferences = SharePreferences.getIns()
        val bestQuality = sharePreferences.getVideoBestQuality()
        val selectQuality = sharePreferences.getVideoSelectQuality()
        // Replaces the "20" default. If the saved quality is not offered (for example 30, or 60
        // when the best quality is 40), no row starts checked. Saving then writes the saved value
        // back unchanged.
        currentSelected=selectQuality.toString()
        // Offer only the resolutions up to the best supported quality
        val ins = VideoResolution.RESOLUTION_20
        val it1= ServiceProvider()
        it1.name=ins.value
        it1.tag=ins.key.toString()
        it1.selected=(currentSelected==it1.tag)
        myListItems.add(it1)
        // With a best quality of 50, the list is 320*240 and 640*480. 320*240 is always listed.
        if(bestQuality >=VideoResolution.RESOLUTION_40.key){
          val it2=  VideoResolution.RESOLUTION_40
          val s = ServiceProvider()
          s.name=it2.value
          s.tag=it2.key.toString()
          s.selected=(currentSelected==s.tag)
          myListItems.add(s)
        }
        if(bestQuality >=VideoResolution.RESOLUTION_60.key){
          val it3=  VideoResolution.RESOLUTION_60
          val s = ServiceProvider()
          s.name=it3.value
          s.tag=it3.key.toString()
          s.selected=(currentSelected==s.tag)
          myListItems.add(s)
        }
        adbNetworkSelect=AdapterNetworkSelect(this,0,myListItems)
        resoListView.adapter=adbNetworkSelect
        resoListView.setOnItemClickListener { parent, view, position, id ->
            val obj = view.findViewById<TextView>(R.id.provider_name)
            // The choice is read from the tag on the row's name view, not from
            // myListItems[position].
            currentSelected=obj.tag.toString()
            // Sets the flag on every item so that only the tapped tag stays checked.
            for (s in myListItems){
                val s1 = s.tag == currentSelected
                s.selected=s1

            }
            adbNetworkSelect?.notifyDataSetChanged()
        }
    }
      fun goBack() {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key finishes without saving, just like btnback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
