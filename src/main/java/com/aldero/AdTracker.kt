/*
 * Fire-and-forget reporting helpers. sendEvent posts an AdInfo through AdApi and only prints
 * failures. fireNurl requests a plain URL with a bare OkHttp client on a new thread and only logs
 * failures.
 */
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


fun fireNurl(url: String?) {
    try {
        // Null and empty URLs are skipped, so callers can pass a missing nurl directly.
        if (url != null) {
            if (url.isNotEmpty()) {
                Thread {
                    sendNurl(url)
                }.start()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun sendNurl(url: String) {
    try {
        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        // enqueue returns at once, and successful responses are ignored.
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {}
            override fun onFailure(call: Call, e: IOException) {
                Log.d("###", "Nurl failure")
            }
        })
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
