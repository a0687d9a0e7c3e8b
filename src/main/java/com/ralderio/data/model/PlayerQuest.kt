package com.ralderio.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.database.Exclude

/**
 * Player quest.
 *
 * @property ca true if active
 * @property g number of gold
 * @property id game id
 * @property localId local id
 * @property p quest progress
 * @property q true if qualified
 * @property s number of quest stars
 * @property c number of coins
 * @property t quest total time
 */

data class PlayerQuest(
    val ca: Boolean = false,
    val g: Int? = null,
    @field: Exclude
    var id: String? = "",
    @field: Exclude
    var localId: String? = "",
    val p: Int? = null,
    val q: Boolean = false,
    val s: Int = 0,
    val c: Int = 0,
    val t: Int? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The Boolean is stored as an int, 1 for true and 0 for false.
            writeInt(if (ca) 1 else 0)
            // A nullable Int is written as a presence flag, 1 followed by the value, or a lone 0
            // for null, so the reader knows whether to read a value.
            if (g != null) {
                writeInt(1)
                writeInt(g)
            } else {
                writeInt(0)
            }
            // id and localId are left out of Firebase but still carried across the parcel.
            writeString(id)
            writeString(localId)
            if (p != null) {
                writeInt(1)
                writeInt(p)
            } else {
                writeInt(0)
            }
            writeInt(if (q) 1 else 0)
            writeInt(s)
            writeInt(c)
            if (t != null) {
                writeInt(1)
                writeInt(t)
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PlayerQuest> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Reads must follow the write order exactly. Any flag other than 0 means an Int value
            // follows.
            PlayerQuest(
                readInt() != 0, // ca
                when (readInt()) { // g
                    // For a null value only the flag was written, so no value is read.
                    0 -> null
                    else -> readInt()
                },
                readString(), // id
                readString(), // localId
                when (readInt()) { // p
                    0 -> null
                    else -> readInt()
                },
                readInt() != 0, // q
                readInt(), // s
                readInt(), // c
                when (readInt()) { // t
                    0 -> null
                    else -> readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<PlayerQuest?> = arrayOfNulls(size)
    }
}
