package com.ralderio

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/**
 * Base of the tests that run the app as it is joined: JaldazoApp starts Koin, the database
 * stand-in holds the default data file, the default player is signed in, and the server's
 * functions are answered by the handlers a test registers.
 */
abstract class AppTest {
    private val handlers = mutableListOf<String>()

    @Before
    fun resetStandIns() {
        System.clearProperty("jaldazo.user")
        FirebaseDatabase.reset()
        FirebaseAuth.getInstance().signIn()
        // Robolectric's media player plays what it is told the length of. Each sound lasts about
        // 12 days here: its looping doubles its events at each turn, so a loop must never turn.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(Int.MAX_VALUE / 2, 0) }
    }

    @After
    fun tearDown() {
        handlers.forEach { FirebaseFunctions.getInstance().setHandler(it, null) }
        stopKoin()
    }

    /** Plays the server's function [name]: [answer] gets the call's data and gives the result. */
    protected fun server(name: String, answer: (Any?) -> Any?) {
        handlers += name
        FirebaseFunctions.getInstance().setHandler(name) { answer(it) }
    }

    protected fun db(path: String): DatabaseReference = FirebaseDatabase.getInstance().reference.child(path)

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}
