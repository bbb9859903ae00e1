/*
 * Builds the launch URL from a base URL plus the AppsFlyer ID and selected attribution fields. On
 * creation it races a 2.5-second timeout against the application's conversion flow on the main
 * thread, keeping only the first emission. The collector stores that emission in conversionResult
 * and triggers onConversionReady. getLaunchingUrl then reads that field and adds conversion fields
 * only for a Success. The coroutine scope lives for the activity and is cancelled in onDestroy.
 */
package pl.obvolor.twa

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import appsflyer.conversion.ConversionResult
import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import launcher.LauncherBaseActivity

class LauncherActivity : LauncherBaseActivity() {
    /**
     * Null until the first emission arrives; set by ConversionCollector from the main-thread
     * coroutine.
     */
    var conversionResult: ConversionResult? = null

    override fun getLaunchingUrl(): Uri {
        val launchingUrl = super.getLaunchingUrl()

        val appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this)
        val afConversionResult = conversionResult

        val builder = launchingUrl.buildUpon()
        // The ID is added only when non-empty, independent of any conversion result.
        if (!TextUtils.isEmpty(appsFlyerId)) {
            builder.appendQueryParameter("appsflyer_id", appsFlyerId)
        }

        val result = builder.build()
        val uri =
            if (afConversionResult is ConversionResult.Success) {
                val conversionBuilder = result.buildUpon()
                // Only keys in appsFlyerKeys with non-null, non-empty values are appended; e.g.
                // {campaign=x, foo=y, af_ad=null} adds just campaign=x.
                afConversionResult.data?.entries?.forEach { (key, value) ->
                    if (appsFlyerKeys.contains(key) && value != null && value.toString().isNotEmpty()) {
                        conversionBuilder.appendQueryParameter(key, value.toString())
                    }
                }
                conversionBuilder.build()
            } else {
                // Null or an Error, including the timeout, leaves only the base URL and ID.
                Log.d("LauncherActivity", "getLaunchingUrl() called else afConversionResult=$afConversionResult")
                result
            }

        Log.d("LauncherActivity", "getLaunchingUrl() returned: $uri")

        return uri
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending timeout or collection so neither touches the activity after
        // destruction.
        scope.cancel("Activity:onDestroy")
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        scope.launch {
            with(application as Application) {
                val timeoutFlow = flow {
                    delay(2500)
                    emit(ConversionResult.Error("Timeoutted"))
                }
                // The first of the timeout result and the conversion result is used
                merge(timeoutFlow, conversions)
                    .take(1)
                    .collect(ConversionCollector(this@LauncherActivity))
            }
        }
    }

    companion object {
        val appsFlyerKeys = listOf(
            "media_source",
            "campaign",
            "campaign_id",
            "af_adset",
            "adset",
            "af_ad",
            "af_ad_type",
            "af_keywords",
            "advertising_id",
            "af_r"
        )
    }
}
