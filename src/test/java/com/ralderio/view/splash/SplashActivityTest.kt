/*
 * Robolectric tests for where the splash activity sends a player. screenAfterSplash starts the
 * splash, lets 2 seconds of scheduled work run and returns the class name of the next activity it
 * started, or null if it started none. The tests vary the stored intro flag, the signed-in user
 * and the reply of the "cp" server stub. The last test signs out so the splash opens its sign-in
 * screen for a result, then cancels that result.
 */
package com.ralderio.view.splash

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FirebaseFunctionsException
import com.ralderio.AppTest
import com.ralderio.R
import com.ralderio.data.SecurePreferences
import com.ralderio.data.setIntroPassed
import com.ralderio.view.intro.IntroActivity
import com.ralderio.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest : AppTest() {

    private fun screenAfterSplash(): String? {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Two seconds of idle time let the splash run its delay and any server replies before the
        // check.
        idleFor(2_000)
        // Null when the splash started nothing, as in the failure case.
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun aPlayerWithARecordWhoSawTheIntroGoesToTheMainScreen() {
        // Setting the intro as passed for the default test player should skip the intro and lead
        // to the main screen.
        GlobalContext.get().koin.get<SecurePreferences>().setIntroPassed(true)

        assertEquals(MainActivity::class.java.name, screenAfterSplash())
    }

    @Test
    fun aNewPlayerIsCreatedByTheServerThenSeesTheIntro() {
        // The property names the user who signs in next; a newcomer id is used so the splash
        // treats the player as new and calls "cp".
        System.setProperty("jaldazo.user", "newcomer0000000000000000")
        FirebaseAuth.getInstance().signIn()
        var created = false
        server("cp") { created = true; null }

        assertEquals(IntroActivity::class.java.name, screenAfterSplash())
        // Checks that the server was asked to create the player, not only that the intro was
        // shown.
        assertTrue(created)
    }

    @Test
    fun aNewPlayerWhomTheServerRefusesIsToldItFailed() {
        System.setProperty("jaldazo.user", "newcomer0000000000000000")
        FirebaseAuth.getInstance().signIn()
        server("cp") { throw FirebaseFunctionsException("refused", FirebaseFunctionsException.Code.INTERNAL, null) }

        // A refused creation starts no next screen and shows the failed toast instead.
        assertNull(screenAfterSplash())
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingTheSignInWithoutSigningInClosesTheSplash() {
        FirebaseAuth.getInstance().signOut()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With no user signed in, the splash's first start is the sign-in screen, awaited for a
        // result.
        val signIn = shadowOf(splash).nextStartedActivityForResult.intent

        // A cancelled result means the player left without signing in, and the splash must finish.
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_CANCELED, null)

        assertTrue(splash.isFinishing)
    }
}
