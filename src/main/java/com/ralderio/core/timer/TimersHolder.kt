/*
 * Lazily creates one instance of each countdown timer for callers to share, and cancelTimers stops
 * all four.
 */
package com.ralderio.core.timer

class TimersHolder {
    val buryGoldTimer: BuryGoldTimer by lazy { BuryGoldTimer() }

    val luckyCharmTimer: LuckyCharmTimer by lazy { LuckyCharmTimer() }

    val wheelSpinsTimer: WheelSpinsTimer by lazy { WheelSpinsTimer() }

    val rockGamesTimer: RockGamesTimer by lazy { RockGamesTimer() }

    /**
     * Reading each property here creates any timer never started. Its cancel then does nothing
     * because its countdown is still null.
     */
    fun cancelTimers() {
        buryGoldTimer.cancel()
        luckyCharmTimer.cancel()
        wheelSpinsTimer.cancel()
        rockGamesTimer.cancel()
    }
}
