/*
 * Holds a quest's count, description, picture and name, and moves them through an Android Parcel
 * as one int followed by three strings.
 */
package com.ralderio.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Quest details.
 *
 * @property c count
 * @property de quest description
 * @property p quest picture
 * @property n quest name
 */

data class QuestDetails(
    val c: Int = 0,
    val de: String = "",
    val p: String = "",
    val n: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(c)
            writeString(de)
            writeString(p)
            writeString(n)
        }
    }

    companion object CREATOR : Parcelable.Creator<QuestDetails> {
        /**
         * Reads the fields in the same order writeToParcel wrote them; a null string read back
         * becomes empty, so the non-null properties stay valid.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            QuestDetails(
                readInt(),
                readString() ?: "",
                readString() ?: "",
                readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<QuestDetails?> = arrayOfNulls(size)
    }
}
