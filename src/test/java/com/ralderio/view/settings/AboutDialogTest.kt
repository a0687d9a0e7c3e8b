/*
 * Opens settings, then the info dialog. It checks that each of nine link buttons starts an
 * activity with its page, and that the tutorial button opens the intro fragment, marked as started
 * from settings, with no dialog left. Each link is read from the application's next started
 * activity right after its click.
 */
package com.ralderio.view.settings

import android.view.View
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.view.latestDialog
import com.ralderio.view.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutDialogTest : AppTest() {

    @Test
    fun theLinksOpenTheirPagesAndTheTutorialOpensTheIntro() {
        val main = startMain()
        main.findViewById<View>(R.id.button_settings).performClick()
        idle()
        latestDialog!!.findViewById<View>(R.id.button_info).performClick()
        idle()
        // The about dialog is kept, because latestDialog changes once the intro opens.
        val about = latestDialog!!

        val links = listOf(R.id.button_telegram, R.id.button_twitter, R.id.button_youtube, R.id.button_facebook,
            R.id.button_instagram, R.id.button_website, R.id.button_faq, R.id.button_road_map, R.id.button_help)
            .map {
                about.findViewById<View>(it).performClick()
                // No idle between the click and the read, so each button must start its activity
                // straight from the click.
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString
            }
        assertEquals(listOf("https://www.t.me/examplestudio", "https://twitter.com/ExampleStudioMobile",
            "https://www.youtube.com/examplestudio", "https://www.facebook.com/examplestudio",
            "https://www.instagram.com/examplestudio/", "https://studio.example", "https://studio.example/#faq",
            "https://studio.example/#roadmap", "https://game.example/privacypolicy.html"), links)

        about.findViewById<View>(R.id.button_tutorial).performClick()
        idle()
        val intro = main.supportFragmentManager.findFragmentByTag("intro")!!
        // The intro must receive started_from_settings set to true.
        assertTrue(intro.requireArguments().getBoolean("started_from_settings"))
        // The test expects latestDialog to be null once the intro opens.
        assertNull(latestDialog)
    }
}
