/*
 * Runs under Robolectric with a plain Application and checks helpers by their output: reward
 * amounts from an Int or a String gain a unit suffix or a plus sign, an email fails when it lacks
 * either the at sign or the dot, and a block given to delay runs on the main looper no earlier
 * than its delay.
 */
package io.jaldazo.kit.extension

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KitRulesTest {

    @Test
    fun formatsRewardAmounts() {
        assertEquals("150 Gold", 150.goldSuffix())
        assertEquals("150 Gold", "150".goldSuffix())
        assertEquals("150 XP", 150.xpSuffix())
        assertEquals("+3", 3.plusPrefix())
        // Cut, not rounded, and always eight places.
        assertEquals("1.12345678", 1.123456789.eightDecimals())
        assertEquals("0.30000000", 0.3.eightDecimals())
    }

    @Test
    fun emailNeedsAtSignAndDot() {
        assertTrue("player@mail.com".isValidEmail())
        assertFalse("player.mail.com".isValidEmail())
        assertFalse("player@mailcom".isValidEmail())
    }

    @Test
    fun delayRunsOnMainLooperOnlyAfterTheTime() {
        var ran = false
        delay(200) { ran = true }

        // Advancing 199 ms and then 1 ms more pins the boundary at exactly 200 ms.
        ShadowLooper.idleMainLooper(199, TimeUnit.MILLISECONDS)
        assertFalse(ran)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertTrue(ran)
    }
}
