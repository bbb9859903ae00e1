/*
 * Mirrors AppsFlyer's four callbacks as values; Application turns both successes into
 * ConversionResult.Success and both failures into ConversionResult.Error.
 */
package appsflyer.conversion

/**
 * One AppsFlyer conversion callback, as [AppsFlyerListener] hands it on.
 */
sealed class AFConversionResult {
    data class ConversionSuccess(val map: Map<String, Any>) : AFConversionResult()

    data class ConversionFailure(val message: String) : AFConversionResult()

    data class AppOpenAttribution(val map: Map<String, String>) : AFConversionResult()

    data class AttributionFailure(val message: String) : AFConversionResult()
}
