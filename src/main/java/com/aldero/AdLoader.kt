/*
 * Loads one ad at a time. loadAd makes sure DeviceInfo has been filled, then requestAd sends the
 * device data through AdApi. A 200 reply with markup is copied into the public fields and adInfo,
 * and the result goes either to the attached launcher or to the attached callback. attach should
 * come before loadAd, because callback, launcher and loader are read only when the reply arrives,
 * and while they are null the result is dropped without notice. infoListener, if set, also gets
 * the raw response fields.
 */
package com.aldero

import android.content.Context
import android.os.Build
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdLoader(private val context: Context, userID: String, private val sdkType: Int) {

    /**
     * Assigned only after a successful reply; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adInfo: AdInfo
    private var loader: AdLoader? = null
    private var callback: AdCallback? = null
    private var launcher: AdLauncher? = null
    var launchType: Int? = 0
    var infoListener: InfoListener? = null

    var responded: Boolean = false

    var adMarkup: String? = null
    var nurl: String? = null
    var userAgent: String? = null
    var cached = false
    var timeout = 0
    var fallbackLink: String? = null
    var wvInternalRedirects = false
    var resLogUrl: String? = null
    var addrLogUrl: String? = null
    var id: String? = null
    var ready = false
    var soundStatus: Int? = 0

    init {
        AppState.packageName = context.packageName
        AppState.userId = userID
        AppState.sessionId = "0"
    }

    fun loadAd(unitKey: String, format: Int) {
        try {
            // DeviceInfo.init reads the advertising id on a worker thread, so the request is sent
            // from the listener once that work finishes.
            if (!DeviceInfo.initialized) {
                DeviceInfo.init(context, sdkType, object : DeviceInfo.InitListener {
                    override fun onInitialized() {
                        requestAd(unitKey, format)
                    }
                })
            } else {
                requestAd(unitKey, format)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestAd(unitKey: String, format: Int) {
        // Cleared first so that a caller polling it never sees the result of a previous request
        // while this one is in flight.
        responded = false
        AdApi.create().requestAd(unitKey, DeviceInfo.screenWidth, DeviceInfo.screenHeight, DeviceInfo.gaid, sdkType, DeviceInfo.androidId, DeviceInfo.brand, DeviceInfo.model, DeviceInfo.carrier, DeviceInfo.networkOperator, DeviceInfo.language, DeviceInfo.defaultBrowser, DeviceInfo.defaultBrowserVer, Build.ID, Build.VERSION.RELEASE, DeviceInfo.screenType, format).enqueue(object : Callback<AdResponse> {
            override fun onResponse(call: Call<AdResponse>, response: Response<AdResponse>) {
                if (response.code() == 200) {
                    response.body()?.let {
                        adMarkup = it.adm
                        nurl = it.nurl
                        userAgent = it.userAgent
                        cached = it.inBrowser
                        timeout = it.timeout
                        fallbackLink = it.fallbackLink
                        soundStatus = it.defaultSoundStatus
                        wvInternalRedirects = it.wvInternalRedirects
                        resLogUrl = it.resLogURL
                        addrLogUrl = it.addrLogURL
                        id = it.id
                        // The server's needPrecache overwrites the launchType set by attach, so
                        // the branch below follows the response rather than the caller.
                        launchType = it.needPrecache
                        ready = it.ignoreLocalhost

                        adInfo = AdInfo(it)

                        // Gson can leave adm null even though AdResponse declares it non-null, so
                        // an empty ad is caught here and falls through to the failure callback.
                        if (adMarkup != null) {
                            responded = true
                            // There are three outcomes. A cached (inBrowser) reply goes straight
                            // to onAdLoaded. Otherwise launchType 1 hands loader and callback to
                            // the launcher and starts it with 1, and any other value calls
                            // onAdLoaded.
                            if (!cached)
                                if (launchType == 1) {
                                    launcher?.setup(loader, callback)
                                    launcher?.launch(1)
                                } else {
                                    callback?.onAdLoaded()
                                }
                            else callback?.onAdLoaded()

                            // The listener receives the markup before the background swap below,
                            // while anything reading adMarkup afterwards sees the swapped version.
                            if (infoListener != null) {
                                infoListener?.onInfoLoaded(
                                    it.dspid, it.cid, it.crid, it.id, it.price,
                                    DeviceInfo.screenWidth, DeviceInfo.screenHeight, nurl, adMarkup
                                )
                                // Switch the creative's black page background to white
                                adMarkup = adMarkup?.replace("<body bgcolor=\"#000000\">", "<body bgcolor=\"#ffffff\">")
                            }

                            return
                        }
                    }
                }
                // Reached for non-200 codes, an empty body or a null adm. For example, a 204
                // reports "response code=204", and a 200 with no body reports "response code=200".
                callback?.onAdFailedToLoad("response code=${response.code()}")
            }

            override fun onFailure(call: Call<AdResponse>, t: Throwable) {
                callback?.onAdFailedToLoad(t.localizedMessage ?: "null")
            }

        })
    }

    fun attach(launcher: AdLauncher, loader: AdLoader, callback: AdCallback, launchType: Int) {
        this.loader = loader
        this.launcher = launcher
        this.callback = callback
        this.launchType = launchType
    }
}
