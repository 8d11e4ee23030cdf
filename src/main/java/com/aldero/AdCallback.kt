/*
 * Told when an ad has loaded, or why its load failed.
 */
package com.aldero

interface AdCallback {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: String)
}
