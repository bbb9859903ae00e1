/*
 * Starts AppsFlyer when the process starts and republishes its callbacks. The listener writes each
 * AFConversionResult into a shared flow that replays one value, and conversions maps that into a
 * ConversionResult. A collector that subscribes after the callback arrived therefore still gets
 * the latest one. The AppsFlyer dev key comes from the application's manifest meta-data.
 */
package pl.obvolor.twa

import android.content.pm.PackageManager
import appsflyer.conversion.AFConversionResult
import appsflyer.conversion.AppsFlyerListener
import appsflyer.conversion.ConversionResult
import com.appsflyer.AppsFlyerLib
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map

class Application : android.app.Application() {
    /**
     * Only the newest result is kept; with no subscriber an emit does not wait, it just replaces
     * the replayed value.
     */
    private val afConversions = MutableSharedFlow<AFConversionResult>(replay = 1)

    /**
     * Each AppsFlyer conversion callback, the latest one replayed to a late collector.
     */
    val conversions: Flow<ConversionResult> = afConversions.map { result ->
        when (result) {
            is AFConversionResult.ConversionSuccess -> ConversionResult.Success(result.map)
            is AFConversionResult.AppOpenAttribution -> ConversionResult.Success(result.map)
            is AFConversionResult.ConversionFailure -> ConversionResult.Error(result.message)
            is AFConversionResult.AttributionFailure -> ConversionResult.Error(result.message)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Coroutines started in this scope run on the main thread, and SupervisorJob keeps one
        // child's failure from cancelling the others.
        val listener = AppsFlyerListener(CoroutineScope(SupervisorJob() + Dispatchers.Main), afConversions)
        val devKey = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData.getString(METADATA_DEV_KEY)
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.init(devKey, listener, this)
        appsFlyer.start(this)
    }

    companion object {
        private const val METADATA_DEV_KEY = "appsflyer.DEV_KEY"
    }
}
