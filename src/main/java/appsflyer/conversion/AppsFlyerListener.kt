/*
 * Turns each AppsFlyer conversion callback into an AFConversionResult and emits it on a shared
 * flow, so collectors of that flow receive attribution and conversion outcomes as a stream. Every
 * callback logs its argument, then launches a coroutine in the given scope to emit, so the SDK
 * callback returns without suspending.
 */
package appsflyer.conversion

import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AppsFlyerListener(
    @JvmField val scope: CoroutineScope,
    @JvmField val flow: MutableSharedFlow<AFConversionResult>
) : AppsFlyerConversionListener {

    override fun onAppOpenAttribution(map: Map<String, String>) {
        Log.d(TAG, "onAppOpenAttribution() called with: map = [$map]")

        // emit may suspend, which a plain callback cannot do, so it runs in a launched coroutine;
        // if the scope is already cancelled, the result is not emitted.
        scope.launch {
            flow.emit(
                value = AFConversionResult.AppOpenAttribution(
                    map = map
                )
            )
        }
    }

    override fun onAttributionFailure(s: String) {
        Log.d(TAG, "onAttributionFailure() called with: s = [${s}]")

        scope.launch {
            flow.emit(
                value = AFConversionResult.AttributionFailure(
                    message = s
                )
            )
        }
    }

    override fun onConversionDataFail(s: String) {
        Log.d(TAG, "onConversionDataFail() called with: s = [${s}]")

        scope.launch {
            flow.emit(
                value = AFConversionResult.ConversionFailure(
                    message = s
                )
            )
        }
    }

    override fun onConversionDataSuccess(map: Map<String, Any>) {
        Log.d(TAG, "onConversionDataSuccess() called with: map = [$map]")

        scope.launch {
            flow.emit(
                value = AFConversionResult.ConversionSuccess(
                    map = map
                )
            )
        }
    }

    companion object {
        private const val TAG = "AppsFlyerConversion"
    }
}
