/*
 * Robolectric tests for the settings dialog opened from the main screen. Each test starts the main
 * activity, taps the settings button and keeps the newest dialog. Every media player created
 * during the test is collected through a shadow listener, so the volume button's effect on the
 * main music can be read. The logout test checks three results at once: cleared preferences, no
 * signed-in user and a return to the splash screen.
 */
package com.ralderio.view.settings

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.google.firebase.auth.FirebaseAuth
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getCoinFlipGoal
import com.ralderio.data.getSoundsEnabled
import com.ralderio.data.setCoinFlipGoal
import com.ralderio.view.latestDialog
import com.ralderio.view.main.MainActivity
import com.ralderio.view.splash.SplashActivity
import com.ralderio.view.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class SettingsViewTest : AppTest() {

    /**
     * Filled by the create listener set in openSettings, so it holds the shadow of every
     * MediaPlayer built after setup, whatever its source.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()
    private lateinit var main: MainActivity
    private lateinit var settings: Dialog

    @Before
    fun openSettings() {
        // The listener must be set before startMain, or players made while the main screen starts
        // would not be recorded.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        main = startMain()
        main.findViewById<View>(R.id.button_settings).performClick()
        idle()
        // The settings dialog is taken as the latest dialog right after the click, so no other
        // dialog may open in between.
        settings = latestDialog!!
    }

    /**
     * Keeps only players whose source is R.raw.main; the tests call single() on it, which fails if
     * that music was created zero or several times.
     */
    private val music get() = players.filter { it.sourceResId == R.raw.main }

    private val preferences get() = GlobalContext.get().koin.get<SecurePreferences>()

    /**
     * Takes the next activity started from the application and removes it from the queue, so each
     * call sees a later start, or null when none is left.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun theVolumeButtonTurnsTheSoundsOffAndOn() {
        settings.findViewById<View>(R.id.button_volume).performClick()
        // The first tap mutes: the stored flag reads false and the music's left volume becomes 0;
        // the second tap restores true and 1.
        assertEquals(false to 0f, preferences.getSoundsEnabled() to music.single().leftVolume)

        settings.findViewById<View>(R.id.button_volume).performClick()
        assertEquals(true to 1f, preferences.getSoundsEnabled() to music.single().leftVolume)
    }

    @Test
    fun rateOpensTheStorePage() {
        settings.findViewById<View>(R.id.button_rate).performClick()

        // The expected intent data is the store details page for the app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.ralderio", nextStarted()!!.dataString)
    }

    @Test
    fun logoutClearsThePreferencesAndSignsOut() {
        // A nonzero goal is stored first, so the later 0 shows that logout cleared the preferences
        // rather than just leaving a default.
        preferences.setCoinFlipGoal(7)
        settings.findViewById<View>(R.id.button_logout).performClick()
        // Logout asks for confirmation; the newest dialog is that prompt, and its positive button
        // carries on.
        latestDialog!!.findViewById<View>(R.id.positive_button).performClick()
        idle()

        assertEquals(0, preferences.getCoinFlipGoal())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(SplashActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
