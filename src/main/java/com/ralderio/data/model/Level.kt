package com.ralderio.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Level.
 *
 * @property gl game level
 * @property c number of coins at this level
 * @property ch number of charges at this level
 * @property xp number of xp
 * @property g number of gems at this level
 */

data class Level(
    val gl: Int = 0,
    val c: Int = 0,
    val ch: Int = 0,
    val xp: Int = 0,
    val g: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in declaration order, and createFromParcel reads them back in exactly
     * this order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(gl)
            writeInt(c)
            writeInt(ch)
            writeInt(xp)
            writeInt(g)
        }
    }

    companion object CREATOR : Parcelable.Creator<Level> {
        override fun createFromParcel(parcel: Parcel): Level {
            // Positional reads map to gl, c, ch, xp, g in the order writeToParcel wrote them.
            return Level(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Level?> = arrayOfNulls(size)
    }
}
