/*
 * Stand-in for the AppsFlyer SDK, an attribution service that can't be had here. There is no
 * attribution server, so it calls no callback by itself: whoever plays that server calls the
 * kept [AppsFlyerLib.listener].
 */
package com.appsflyer

import android.content.Context
import java.util.UUID

class AppsFlyerLib private constructor() {
    var listener: AppsFlyerConversionListener? = null
        private set

    /**
     * A new random ID each process, unlike AppsFlyer's, which stays the same for the install.
     */
    private val uid = UUID.randomUUID().toString()

    fun init(devKey: String?, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        this.listener = listener
        return this
    }

    /** Nothing to start: no attribution server answers here. */
    fun start(context: Context) {}

    fun getAppsFlyerUID(context: Context): String = uid

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
