/*
 * Checks three small core rules without starting the app: which preferences clear() resets, where
 * the experience thresholds split the levels, and whether the decimal filter keeps or drops a
 * keystroke. Each test builds its own object against the Robolectric application, so the tests
 * share no state.
 */
package com.ralderio.core

import android.app.Application
import android.text.SpannableStringBuilder
import com.ralderio.core.helper.ExperienceHelper
import com.ralderio.core.platform.utils.DecimalDigitsInputFilter
import com.ralderio.data.SecurePreferences
import com.ralderio.data.clear
import com.ralderio.data.getCoinFlipGoal
import com.ralderio.data.getIntroPassed
import com.ralderio.data.getLuckyCharmExpirationTime
import com.ralderio.data.getSoundsEnabled
import com.ralderio.data.setCoinFlipGoal
import com.ralderio.data.setIntroPassed
import com.ralderio.data.setLuckyCharmExpirationTime
import com.ralderio.data.setSoundsEnabled
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreRulesTest {

    @Test
    fun clearResetsOnlyItsFour() {
        val prefs = SecurePreferences(RuntimeEnvironment.getApplication(), "key", "test.prefs")
        prefs.setSoundsEnabled(false)
        prefs.setIntroPassed(true)
        prefs.setLuckyCharmExpirationTime(1234L)
        prefs.setCoinFlipGoal(7)

        // After clear(), sounds are back on and the charm time and coin-flip goal are back to
        // zero, but the intro stays marked as passed. The asserts cover exactly the four keys set
        // above.
        prefs.clear()
        assertTrue(prefs.getSoundsEnabled())
        assertEquals(0L, prefs.getLuckyCharmExpirationTime())
        assertEquals(0, prefs.getCoinFlipGoal())
        assertTrue(prefs.getIntroPassed())
    }

    @Test
    fun aThresholdBelongsToTheHigherLevelAndTheTopLevelIsForty() {
        val helper = ExperienceHelper()
        // 1000 is the first experience of level 2, which runs from 1000 to 2500. One point less,
        // 999, still falls in level 1, which runs from 0 to 1000.
        assertEquals(ExperienceHelper.UserExperience(2, 1000, 2500), helper.getUserExperience(1000))
        assertEquals(ExperienceHelper.UserExperience(1, 0, 1000), helper.getUserExperience(999))
        // Ten million is far past every threshold and still yields level 40.
        assertEquals(40, helper.getUserExperience(10_000_000).level)
    }

    @Test
    fun amountsRefuseTooManyDecimals() {
        val filter = DecimalDigitsInputFilter(10, 2)
        // Simulates typing [typed] at the end of [before]: the source span is the whole typed
        // text, and the destination span is empty at before's length. A null result keeps the
        // keystroke, and an empty string drops it.
        fun type(before: String, typed: String) = filter.filter(typed, 0, typed.length, SpannableStringBuilder(before), before.length, before.length)
        // With two decimals allowed, "1.2" plus "5" gives "1.25" and is kept. A third decimal, or
        // a second point, is refused.
        assertNull(type("1.2", "5"))
        assertEquals("", type("1.25", "5"))
        assertEquals("", type("1.2", "."))
    }
}
