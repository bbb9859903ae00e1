/*
 * Stores the conversion result collected by the launcher activity on it, then signals that
 * activity it is ready.
 */
package pl.obvolor.twa

import appsflyer.conversion.ConversionResult
import kotlinx.coroutines.flow.FlowCollector

class ConversionCollector(private val activity: LauncherActivity) : FlowCollector<ConversionResult> {
    override suspend fun emit(value: ConversionResult) {
        activity.conversionResult = value
        activity.onConversionReady()
    }
}
