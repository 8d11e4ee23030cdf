/*
 * Shape of the ad reply that Gson fills from JSON. Several keys differ from the property names,
 * such as uagent for userAgent and ClsTmt for timeout. Gson does not enforce Kotlin nullability,
 * so a missing string key arrives as null despite the non-null type, and missing numbers and
 * booleans arrive as 0 and false.
 */
package com.aldero

import com.google.gson.annotations.SerializedName

class AdResponse (
    @SerializedName("dspid") val dspid: String,
    @SerializedName("id") val id: String,
    @SerializedName("nurl") val nurl: String,
    @SerializedName("adm") val adm: String,
    @SerializedName("cid") val cid: String,
    @SerializedName("crid") val crid: String,
    @SerializedName("price") val price: Float,
    @SerializedName("uagent") val userAgent: String?,
    @SerializedName("inBrowser") val inBrowser: Boolean,
    @SerializedName("ClsTmt") val timeout: Int,
    @SerializedName("fallbackLink") val fallbackLink: String,
    @SerializedName("defaultSoundStatus") val defaultSoundStatus: Int,
    @SerializedName("wvInternalRedirects") val wvInternalRedirects: Boolean,
    @SerializedName("resLogURL") val resLogURL: String,
    @SerializedName("addrLogURL") val addrLogURL: String,
    @SerializedName("needPrecache") val needPrecache: Int,
    @SerializedName("ignoreLocalhost") val ignoreLocalhost: Boolean
)
