package com.ralderio.core.timer

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WheelSpinsTimerTest {

    @Test
    fun countsDownEachSecondAndEndsNotRunning() {
        val ticks = mutableListOf<Pair<Boolean, String>>()
        WheelSpinsTimer().start(0L, 3_000L) { isRunning, time -> ticks.add(isRunning to time) }

        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)

        assertEquals(true to "00:00:02", ticks.first())
        assertEquals(false to "", ticks.last())
    }
}
