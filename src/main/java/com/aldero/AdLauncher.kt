/*
 * Gets the loader and callback through setup, then launch with a type.
 */
package com.aldero

interface AdLauncher {
    fun setup(loader: AdLoader?, callback: AdCallback?)
    fun launch(type: Int)
}
