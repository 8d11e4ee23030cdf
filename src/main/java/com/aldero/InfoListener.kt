/*
 * Receives the fields of one loaded ad; nurl and markup may be null.
 */
package com.aldero

interface InfoListener {
    fun onInfoLoaded(
        dspid: String, cid: String, crid: String, id: String, price: Float,
        width: Int, height: Int, nurl: String?, adMarkup: String?
    )
}
