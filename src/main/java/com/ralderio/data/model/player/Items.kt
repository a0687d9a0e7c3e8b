/*
 * Groups six nullable item slots; only k and q default to fresh instances, while the other four
 * start as null.
 */
package com.ralderio.data.model.player

import com.ralderio.data.model.Magnet
import com.ralderio.data.model.JaldazoKey
import com.ralderio.data.model.Shovel

data class Items(
        var l: LuckyCharm? = null,
        var m: Magnet? = null,
        var k: JaldazoKey? = JaldazoKey(),
        var q: QuestBoost? = QuestBoost(),
        var sh: Shovel? = null,
        var sb: SpinBoost? = null
) {
}
