/*
 * Checks the audio players against Robolectric's MediaPlayer shadow. Each player created during a
 * test is recorded, so the test can read its volume, source resource and state. One test turns
 * sounds off before building the home player; the other plays the reject and level-up sounds and
 * reads which sources started.
 */
package com.ralderio.core.audio

import android.app.Application
import android.media.MediaPlayer
import org.robolectric.RuntimeEnvironment
import com.ralderio.R
import com.ralderio.core.audio.levelup.LevelUpAudioPlayer
import com.ralderio.core.audio.reject.RejectAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import com.ralderio.data.setSoundsEnabled
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioPlayerTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val prefs = SecurePreferences(context)
    private val players = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun recordPlayers() {
        // Every source reports a duration of 1000 ms and no preparation delay, so the recorded
        // players can be prepared and started without real media.
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(1000, 0) }
        // Runs for each MediaPlayer built in the test, in creation order, including those built
        // inside the tap, reject and level-up players.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
    }

    private fun home() = HomeAudioPlayer(context, prefs, TapAudioPlayer(context, prefs), LevelUpAudioPlayer(context, prefs))

    private fun playing() = players.filter { it.state == ShadowMediaPlayer.State.STARTED }.map { it.sourceResId }

    @Test
    fun soundsOffMutesEveryHomeSound() {
        prefs.setSoundsEnabled(false)
        home()
        // With sounds off, every recorded player has a left volume of 0, so the distinct list
        // holds only 0.
        assertEquals(listOf(0f), players.map { it.leftVolume }.distinct())
        assertEquals(11 + 3 + 1, players.size) // home, tap and level-up players: all created to be muted
    }

    @Test
    fun rejectAndLevelUpReachTheirSounds() {
        home().playReject()
        MainAudioPlayer(context, prefs, TapAudioPlayer(context, prefs), RejectAudioPlayer(context, prefs),
            LevelUpAudioPlayer(context, prefs)).playLevelUp()
        // Only started players count: reject from the home player, then level-up from the main
        // player, in that order.
        assertEquals(listOf(R.raw.reject, R.raw.levelup), playing())
    }
}
