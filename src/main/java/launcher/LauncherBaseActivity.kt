/*
 * Turns the manifest's default URL into a one-shot launch: onConversionReady views the URI from
 * getLaunchingUrl, then finishes so this activity does not stay behind the browser; subclasses may
 * override getLaunchingUrl.
 */
package launcher

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Opens the web app in the browser. Its onCreate launches nothing: a subclass calls
 * [onConversionReady] once the data for the launch is there.
 */
open class LauncherBaseActivity : Activity() {

    /**
     * The default URL that the manifest sets for this activity.
     */
    protected open fun getLaunchingUrl(): Uri {
        // Without GET_META_DATA the returned info carries no metaData bundle to read the URL from.
        val info = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA)
        return Uri.parse(info.metaData.getString(METADATA_DEFAULT_URL))
    }

    fun onConversionReady() {
        startActivity(Intent(Intent.ACTION_VIEW, getLaunchingUrl()))
        finish()
    }

    companion object {
        private const val METADATA_DEFAULT_URL = "android.support.customtabs.trusted.DEFAULT_URL"
    }
}
