/*
 * An immutable reward record made Parcelable by hand: writeToParcel and Creator.createFromParcel
 * must handle the same three values in the same order.
 */
package com.ralderio.data.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ChestReward(
        val a : Number = 0,
        val i : String = "",
        val n : String = ""
) : Parcelable {

        class Creator : Parcelable.Creator<ChestReward> {
                override fun createFromParcel(ps: Parcel): ChestReward {
                        // Reads the fields back in the order they were written; the i and n
                        // properties are non-null, so the !! checks hold for parcels written by
                        // writeToParcel.
                        return ChestReward(
                                ps.readSerializable() as Number,
                                ps.readString()!!,
                                ps.readString()!!
                        )
                }

                override fun newArray(size: Int): Array<ChestReward?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ChestReward> = Creator()
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // java.lang.Number implements Serializable, so this cast holds for any value of a.
                parcel.writeSerializable(a as Serializable)
                parcel.writeString(i)
                parcel.writeString(n)
        }
}
