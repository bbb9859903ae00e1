/*
 * Success allows a null map and null values inside it; Error keeps the callback's failure message.
 */
package appsflyer.conversion

/**
 * What the launch gets from AppsFlyer: the attribution data, or why there is none.
 */
sealed class ConversionResult {
    data class Success(val data: Map<String, Any?>?) : ConversionResult()

    data class Error(val message: String) : ConversionResult()
}
