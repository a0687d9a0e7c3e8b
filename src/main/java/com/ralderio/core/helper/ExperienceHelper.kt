/*
 * Maps a total experience count to a level from 1 to 40 using a fixed ascending table of
 * thresholds, where entry i is the minimum experience for level i + 1. getUserExperience asks
 * getLevelIndex for the table entry whose band holds the experience. It then packs the level
 * number, that band's lower bound and the band's width into UserExperience. The table is built
 * lazily once in the companion object and shared by all instances.
 */
package com.ralderio.core.helper

class ExperienceHelper {

    /**
     * maxProgress is the width of the current band, not an absolute target: 5000 falls in 3500
     * until 8000, giving level 3, minProgress 3500 and maxProgress 4500.
     */
    fun getUserExperience(experience: Long): UserExperience {
        val levelIndex = getLevelIndex(experience)
        val level = levelIndex + 1

        // The top level has no next threshold to subtract from, so its width is fixed at 1 instead
        // of reading past the end of the table.
        return if (level == levels.size) {
            UserExperience(levels.size, levels[levelIndex], levels[levelIndex] + 1 - levels[levelIndex])
        } else {
            UserExperience(level, levels[levelIndex], levels[level] - levels[levelIndex])
        }
    }

    private fun getLevelIndex(experience: Long): Int {
        for (level in levels.indices) {
            // Reaching the last index means no earlier band matched, so experience at or above
            // 7_400_000 lands on index 39, level 40.
            if (level + 1 == levels.size) {
                return levels.size - 1
            } else if (experience in levels[level] until levels[level + 1]) {
                return level
            }
        }
        return 1
    }

    data class UserExperience(
        val level: Int,
        val minProgress: Int,
        val maxProgress: Int
    )

    companion object {
        private val levels by lazy {
            intArrayOf(
            LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7, LEVEL_8, LEVEL_9, LEVEL_10,
            LEVEL_11, LEVEL_12, LEVEL_13, LEVEL_14, LEVEL_15, LEVEL_16, LEVEL_17, LEVEL_18, LEVEL_19, LEVEL_20,
            LEVEL_21, LEVEL_22, LEVEL_23, LEVEL_24, LEVEL_25, LEVEL_26, LEVEL_27, LEVEL_28, LEVEL_29, LEVEL_30,
            LEVEL_31, LEVEL_32, LEVEL_33, LEVEL_34, LEVEL_35, LEVEL_36, LEVEL_37, LEVEL_38, LEVEL_39, LEVEL_40
        ) }

        private const val LEVEL_1 = 0

        private const val LEVEL_2 = 1000
        private const val LEVEL_3 = 3500
        private const val LEVEL_4 = 8000
        private const val LEVEL_5 = 15000


        private const val LEVEL_6 = 25000
        private const val LEVEL_7 = 39000
        private const val LEVEL_8 = 57000
        private const val LEVEL_9 = 79000

        private const val LEVEL_10 = 106_000
        private const val LEVEL_11 = 139_000
        private const val LEVEL_12 = 177_000
        private const val LEVEL_13 = 221_000
        private const val LEVEL_14 = 271_000
        private const val LEVEL_15 = 330_000
        private const val LEVEL_16 = 393_000
        private const val LEVEL_17 = 470_000
        private const val LEVEL_18 = 550_000
        private const val LEVEL_19 = 640_000

        private const val LEVEL_20 = 750_000
        private const val LEVEL_21 = 870_000
        private const val LEVEL_22 = 1_010_000
        private const val LEVEL_23 = 1_165_000
        private const val LEVEL_24 = 1_335_000
        private const val LEVEL_25 = 1_525_000
        private const val LEVEL_26 = 1_735_000
        private const val LEVEL_27 = 1_965_000
        private const val LEVEL_28 = 2_215_000
        private const val LEVEL_29 = 2_500_000

        private const val LEVEL_30 = 2_800_000
        private const val LEVEL_31 = 3_130_000
        private const val LEVEL_32 = 3_480_000
        private const val LEVEL_33 = 3_860_000
        private const val LEVEL_34 = 4_260_000
        private const val LEVEL_35 = 4_700_000
        private const val LEVEL_36 = 5_170_000
        private const val LEVEL_37 = 5_670_000
        private const val LEVEL_38 = 6_220_000
        private const val LEVEL_39 = 6_800_000

        private const val LEVEL_40 = 7_400_000
    }

}
