/*
 * Provides epoch timestamps in seconds and groups history points by day of month, summing their
 * values into SumModel entries.
 */
package com.ralderio.core.helper.ads

import com.ralderio.data.model.SumModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class DateHelper {
    companion object {
        @JvmStatic
        val currentDate: Long
            get() {
                val date = Date()
                return date.time / 1000
            }

        @JvmStatic
        val monthAgoDate: Long
            get() {
                val calendar = Calendar.getInstance()
                // -6 * 5 + 1 is -29, so this is 29 days before now, returned in seconds.
                calendar.add(Calendar.DAY_OF_YEAR, -6 * 5 + 1)
                val d = calendar.time
                return d.time / 1000
            }

        @JvmStatic
        fun calculateAverageDateFormat(historyList: List<List<Float>>): ArrayList<SumModel> {
            val list = ArrayList<SumModel>()

            for (i in 0 until historyList.size) {
                // Each point is read as a millisecond timestamp followed by a value, and the day
                // is formatted as two digits in the default time zone.
                val d = Date(historyList[i][0].toLong())
                val date = SimpleDateFormat("dd").format(d).toString()

                // Presence is judged by SumModel equality on a model built from the day alone. A
                // repeated day adds its value to the last entry.
                if (!list.contains(SumModel(date))) {
                    list.add(SumModel(date, historyList[i][1]))
                } else {
                    list[list.size - 1].addInSum(historyList[i][1])
                }
            }


            return list
        }
    }
}
