/*
 * Holds a Double, a list of Level values and an optional string map, and flattens them into an
 * Android Parcel and back. Both directions must keep the same order: the Double, the level count
 * and then each Level, then a presence flag followed, when set, by the entry count and key/value
 * pairs.
 */
package com.ralderio.data.model

import android.os.Parcel
import android.os.Parcelable

data class QuestObjectives(
    val f: Double = 0.0,
    val l: ArrayList<Level> = ArrayList(),
    val r: HashMap<String, String>? = HashMap()
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeDouble(f)
            writeInt(l.size)
            for (level in l) {
                // Each Level writes itself inline, so its own reader must consume exactly what it
                // wrote or every later field shifts.
                level.writeToParcel(this, 0)
            }
            // A leading 1/0 flag marks whether the map is present
            val map = r
            if (map != null) {
                writeInt(1)
                writeInt(map.size)
                for ((key, value) in map) {
                    writeString(key)
                    writeString(value)
                }
            } else {
                writeInt(0)
            }
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuestObjectives> = object : Parcelable.Creator<QuestObjectives> {
            override fun createFromParcel(source: Parcel): QuestObjectives {
                val f = source.readDouble()
                var levelCount = source.readInt()
                val levels = ArrayList<Level>(levelCount)
                // Counts down from the stored size; a count of zero adds no levels.
                while (levelCount != 0) {
                    levels.add(Level.CREATOR.createFromParcel(source))
                    levelCount--
                }
                val map: HashMap<String, String>?
                if (source.readInt() != 0) {
                    var entryCount = source.readInt()
                    map = HashMap(entryCount)
                    while (entryCount != 0) {
                        // Both strings are forced non-null, so a null key or value in the parcel
                        // throws here.
                        map[source.readString()!!] = source.readString()!!
                        entryCount--
                    }
                } else {
                    // A zero flag restores the map as null rather than as an empty map.
                    map = null
                }
                return QuestObjectives(f, levels, map)
            }

            override fun newArray(size: Int): Array<QuestObjectives?> = arrayOfNulls(size)
        }
    }
}
