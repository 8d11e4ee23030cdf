/*
 * Declares the HTTP endpoints the ad code talks to and builds a client for them. requestAd sends
 * the device and slot fields collected elsewhere as query parameters and gets back an AdResponse
 * parsed by Gson. sendEvent posts an AdInfo as a JSON body and ignores the reply body. Both go
 * through create(), which reads baseUrl at the moment it is called.
 */
package com.aldero

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AdApi {

    /**
     * Retrofit leaves out any query parameter whose value is null, so a missing gaid, devid or
     * carrier does not appear in the URL at all.
     */
    @GET("ex")
    fun requestAd(
        @Query("unitkey") unitKey: String,
        @Query("width") width: Int,
        @Query("height") height: Int,
        @Query("gaid") gaid: String?,
        @Query("s") sdkType: Int,
        @Query("devid") deviceId: String?,
        @Query("make") brand: String?,
        @Query("model") model: String?,
        @Query("carrier") carrier: String?,
        @Query("carop") carop: String?,
        @Query("lng") lng: String?,
        @Query("df") defaultBrowser:String,
        @Query("dfver") defaultBrowserVer: String,
        @Query("buildID") buildID: String,
        @Query("osv") osv: String,
        @Query("devtype") devtype: Int,
        @Query("format") format: Int
    ): Call<AdResponse>

    @POST("event")
    fun sendEvent(
        @Query("type") type: Int,
        @Body adInfo: AdInfo
    ): Call<Void>

    companion object AdApiFactory {
        /** Where requests go; runs and tests point it at this machine. */
        var baseUrl = "http://ads.example"

        // A new OkHttp client and Retrofit instance are built on every call, so a change to
        // baseUrl affects only later calls.
        fun create(): AdApi {
            val client: OkHttpClient = OkHttpClient().newBuilder()
                .addInterceptor(Interceptor {
                    val request = it.request()
                    val response = it.proceed(request)
                    response
                }).build()
            val retrofit: Retrofit = Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(client)
                .build()
            return retrofit.create(AdApi::class.java)
        }
    }
}
