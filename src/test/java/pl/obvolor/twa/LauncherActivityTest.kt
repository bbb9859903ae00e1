/*
 * Drives LauncherActivity under Robolectric by calling the listener that AppsFlyerLib kept,
 * advancing the main looper and reading the URL of the next started activity; every expected URL
 * begins with defaultUrl, which carries the stub's appsflyer_id.
 */
package pl.obvolor.twa

import android.os.Looper
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets a freshly set-up activity.
     */
    private val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
    private val defaultUrl = "https://example.com/?appsflyer_id=" + AppsFlyerLib.getInstance().getAppsFlyerUID(activity)

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun openedUrl() = shadowOf(activity).nextStartedActivity?.data?.toString()

    /** The URL opened right after the AppsFlyer server makes [callback], before any timeout. */
    private fun openedAfter(callback: AppsFlyerConversionListener.() -> Unit): String? {
        AppsFlyerLib.getInstance().listener!!.callback()
        // Zero ms runs only tasks already due, without moving the clock, so the timeout launch
        // cannot show up here.
        idle(0)
        return openedUrl()
    }

    @Test
    fun withoutConversionOpensDefaultUrlAfterTimeout() {
        // Nothing opens at 2499 ms and the default URL opens one ms later, pinning the timeout at
        // 2500 ms of looper time.
        idle(2499)
        assertNull(openedUrl())
        idle(1)
        assertEquals(defaultUrl, openedUrl())
        assertTrue(activity.isFinishing)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun conversionSuccessAddsListedKeysWithValues() {
        val data = mapOf(
            "media_source" to "ads net", "campaign" to "", "af_ad" to null, "click_id" to "7", "af_r" to 1
        ) as Map<String, Any>
        // Only media_source and af_r come through. The empty campaign and the null af_ad are left
        // out, click_id is not added, 1 becomes "1", and the space becomes %20.
        assertEquals("$defaultUrl&media_source=ads%20net&af_r=1", openedAfter { onConversionDataSuccess(data) })
    }

    @Test
    fun appOpenAttributionAddsItsData() {
        assertEquals("$defaultUrl&campaign=spring", openedAfter { onAppOpenAttribution(mapOf("campaign" to "spring")) })
    }

    @Test
    fun conversionFailureOpensWithoutConversionKeys() {
        assertEquals(defaultUrl, openedAfter { onConversionDataFail("no data") })
    }

    @Test
    fun attributionFailureOpensWithoutConversionKeys() {
        assertEquals(defaultUrl, openedAfter { onAttributionFailure("no attribution") })
    }
}
