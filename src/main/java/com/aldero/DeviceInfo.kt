/*
 * Collects device, network and browser details once into shared fields, which AdLoader and AdInfo
 * read when building requests; it also opens URLs in the chosen browser. init must run before
 * those fields are read, because the lateinit strings throw until they are set. initialized
 * becomes true only after the advertising id is fetched on a background thread, and the listener
 * is then called on that same thread. If init throws part way through, the listener is still
 * called, with whatever fields were already filled.
 */
package com.aldero

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import android.webkit.WebSettings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.Locale
import kotlin.concurrent.thread

object DeviceInfo {

    interface InitListener {
        fun onInitialized()
    }

    var initialized = false
    var screenWidth = 0
    var screenHeight = 0
    var androidId: String? = null
    /**
     * Readable from anywhere but written only inside this object, by init.
     */
    var gaid: String? = null
        private set
    var brand: String? = null
    var model: String? = null
    var carrier: String? = null
    var networkOperator: String? = null
    lateinit var language: String
    lateinit var defaultBrowser: String
    lateinit var defaultBrowserVer: String
    lateinit var userAgent: String
    var screenType: Int = 0

    fun openUrl(context: Context, url: String) {
        val uri = Uri.parse(url)
        openUri(context, uri)
    }

    fun openUri(context: Context, uri: Uri) {
        try {
            val intent = Intent("android.intent.action.VIEW")
            intent.addCategory("android.intent.category.BROWSABLE")
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The prefix test matches both http and https; other schemes go to whatever app the
            // system picks.
            if (uri.toString().startsWith("http")) {
                // The package is pinned only when the browser is installed; otherwise the intent
                // falls back to normal resolution instead of failing.
                if (isPackageInstalled(context, defaultBrowser)) {
                    intent.setPackage(defaultBrowser)
                }
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scans the whole installed application list for an exact package name match.
     */
    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return context.packageManager
            .getInstalledApplications(0)
            .find { it.packageName == packageName } != null
    }

    private fun readVersionName(context: Context, packageName: String): String {
        // An empty name means no browser was found, so it returns "" without asking
        // PackageManager.
        if (packageName == "") {
            return ""
        }
        try {
            return context.packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        }
    }

    @Suppress("DEPRECATION")
    private fun isLargeScreen(context: Context): Boolean {
        // Masks the size bits of screenLayout. Both LARGE and XLARGE compare as >= LARGE, so
        // either class counts as large.
        val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    // Device type reported to the server: 5 for large screens, 4 otherwise
    private fun computeScreenType(context: Context): Int {
        return if (isLargeScreen(context)) 5 else 4
    }

    private fun readSimOperator(context: Context): String? {
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return telephonyManager.simOperatorName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @Suppress("DEPRECATION")
    private fun readNetworkOperator(context: Context): String? {
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return telephonyManager.networkOperatorName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun resolveDefaultBrowser(context: Context): String {
        try {
            // Resolving a bare http URL with MATCH_DEFAULT_ONLY finds the app that would handle a
            // plain web link by default.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
            val resolveInfo = context.packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)
            @Suppress("DEPRECATION")
            val currentDefaultPackage = resolveInfo?.activityInfo?.packageName ?: ""
            var result = currentDefaultPackage
            // A match on any of these three packages is treated as having no default, which sends
            // the lookup on to the fallback list.
            if (currentDefaultPackage == "com.google.android.setupwizard" ||
                currentDefaultPackage == "android" ||
                currentDefaultPackage == "com.huawei.android.internal.app")
                result = ""
            if (result == "") {
                // Fallbacks are tried in the listed order and the first installed one wins. If
                // none is installed the result stays "", which readVersionName then turns into an
                // empty version.
                result = if (isPackageInstalled(context, "com.android.chrome")) "com.android.chrome"
                else if (isPackageInstalled(context, "com.sec.android.app.sbrowser")) "com.sec.android.app.sbrowser"
                else if (isPackageInstalled(context, "com.UCMobile.intl")) "com.UCMobile.intl"
                else result
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    private fun readUserAgent(context: Context): String {
        try {
            return WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            // If the WebView agent can't be read, the JVM http.agent property is used, and the
            // literal "android" is used if that is unset too.
            return System.getProperty("http.agent") ?: "android"
        }
    }

    private fun readAdvertisingId(context: Context): String? {
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            // Returns null when the user has limited ad tracking, so the id is then left out of
            // the ad request.
            return if (adInfo.isLimitAdTrackingEnabled) null else adInfo.id
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    @SuppressLint("HardwareIds")
    fun init(context: Context, sdkType: Int, listener: InitListener) {
        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val scale: Float = context.resources.displayMetrics.density
            val size = Point()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getSize(size)
            // Converts pixels to density-independent units and truncates. For example, 1080 x 2340
            // px at density 3.0 gives 360 x 780.
            screenWidth = (size.x / scale).toInt()
            screenHeight = (size.y / scale).toInt()
            // The Android id is collected only when sdkType is 2; otherwise it stays null and is
            // omitted from requests.
            androidId = if (sdkType == 2) Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) else null
            brand = Build.BRAND
            model = Build.MODEL
            carrier = readSimOperator(context)
            networkOperator = readNetworkOperator(context)
            defaultBrowser = resolveDefaultBrowser(context)
            defaultBrowserVer = readVersionName(context, defaultBrowser)
            language = Locale.getDefault().toString()
            userAgent = readUserAgent(context)
            screenType = computeScreenType(context)

            // The advertising id can't be read on the main thread
            thread {
                gaid = readAdvertisingId(context.applicationContext)
                // initialized is set before the listener runs, so a loadAd issued from inside
                // onInitialized goes straight to requestAd.
                initialized = true
                listener.onInitialized()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Callers still get their callback on failure, so a pending load is not left waiting
            // forever.
            listener.onInitialized()
        }
    }
}
