/*
 * The test does the work; main runs it with JUnitCore, prints each failure trace to stderr and
 * exits with 0 only if it passed.
 */
package pl.obvolor.twa

import android.os.Looper
import com.appsflyer.AppsFlyerLib
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start here, with Robolectric as its Android host (see the README): builds the
 * launcher activity as Android would, hands the conversion data of the system property
 * "conversion" (key=value pairs; none, no conversion) to the listener that the app gave AppsFlyer,
 * as AppsFlyer's server would, and prints the URL that the launcher opens.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        // For example, conversion set to "media_source=ads x campaign=a=b" splits on spaces and
        // drops x, which has no '='. Each pair splits at its first '=', giving media_source to ads
        // and campaign to a=b. An unset property gives an empty map, so no callback is made.
        val conversion = System.getProperty("conversion").orEmpty().split(' ').filter { '=' in it }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
        if (conversion.isNotEmpty()) {
            AppsFlyerLib.getInstance().listener!!.onConversionDataSuccess(conversion)
        }
        // Advances the main looper's clock 100 ms per pass until the launcher starts an activity;
        // with no conversion that happens only at its timeout, 2500 ms in LauncherActivityTest.
        while (shadowOf(activity).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        println("Opened: ${shadowOf(activity).nextStartedActivity.data}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(Launch::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
