/*
 * Stand-in for the AppsFlyer SDK, an attribution service that can't be had here.
 */
package com.appsflyer

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(map: Map<String, Any>)

    fun onConversionDataFail(s: String)

    fun onAppOpenAttribution(map: Map<String, String>)

    fun onAttributionFailure(s: String)
}
