package com.aldero

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

fun sendEvent(type: Int, adInfo: AdInfo) {
    AdApi.create().sendEvent(type, adInfo).enqueue(object : retrofit2.Callback<Void> {
        override fun onFailure(call: retrofit2.Call<Void>, t: Throwable) {
            t.printStackTrace()
        }

        override fun onResponse(call: retrofit2.Call<Void>, response: retrofit2.Response<Void>) {
        }
    })
}


fun fireNurl(s: String?) {
    try {
        if (s != null) {
            if (s.isNotEmpty()) {
                Thread {
                    sendNurl(s)
                }.start()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun sendNurl(s: String) {
    try {
        val build = Request.Builder().url(s).build()
        val client = OkHttpClient()
        client.newCall(build).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {}
            override fun onFailure(call: Call, e: IOException) {
                Log.d("###", "Nurl failure")
            }
        })
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
