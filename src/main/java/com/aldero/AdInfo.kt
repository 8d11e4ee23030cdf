package com.aldero

import com.google.gson.annotations.SerializedName

/**
 * Event payload built from an ad response. The first five fields are copied from the response at
 * construction, and custom1 is read from DeviceInfo.defaultBrowser, which must already be set.
 * custom2 and custom3 stay null unless the caller assigns them.
 */
class AdInfo (mainResponse: AdResponse) {

    @SerializedName("dspid") val dspId: String = mainResponse.dspid
    @SerializedName("cid") val cid = mainResponse.cid
    @SerializedName("crid") val crid = mainResponse.crid
    @SerializedName("id") val id = mainResponse.id
    @SerializedName("price") val price = mainResponse.price
    @SerializedName("custom1") var custom1: String = DeviceInfo.defaultBrowser
    @SerializedName("custom2") var custom2: String? = null
    @SerializedName("custom3") var custom3: String? = null
}
