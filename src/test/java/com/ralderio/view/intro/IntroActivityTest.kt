/*
 * Starts IntroActivity alone and taps next four times, idling after each so that every page change
 * runs. The test expects this to pass the last page, store the intro as passed in the
 * SecurePreferences taken from Koin, start MainActivity and finish the intro.
 */
package com.ralderio.view.intro

import android.widget.Button
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getIntroPassed
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest : AppTest() {

    @Test
    fun nextThroughEveryPageEndsTheIntroOnTheMainScreen() {
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val next = intro.findViewById<Button>(R.id.next_button)

        repeat(4) { next.performClick(); idle() }

        assertTrue(GlobalContext.get().koin.get<SecurePreferences>().getIntroPassed())
        assertEquals(MainActivity::class.java.name, shadowOf(intro).nextStartedActivity?.component?.className)
        assertTrue(intro.isFinishing)
    }
}
