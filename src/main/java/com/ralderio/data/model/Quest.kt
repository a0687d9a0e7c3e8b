package com.ralderio.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.database.Exclude

/**
 * Quest.
 *
 * @property v true if quest is visible
 * @property d quest details
 * @property id quest game id
 * @property localId quest local id
 * @property o quest objectives
 * @property t quest type
 */

data class Quest(
    val v: Boolean = false,
    val d: QuestDetails = QuestDetails(),
    @field: Exclude
    var id: String? = "",
    @field: Exclude
    var localId: String? = "",
    val o: QuestObjectives = QuestObjectives(),
    val t: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(if (v) 1 else 0)
            // The nested details are written inline without class information, so the reader calls
            // QuestDetails.createFromParcel directly at this same position.
            d.writeToParcel(this, 0)
            // id and localId are left out of Firebase but kept when parceling.
            writeString(id)
            writeString(localId)
            o.writeToParcel(this, 0)
            writeInt(t)
        }
    }

    companion object CREATOR : Parcelable.Creator<Quest> {
        /**
         * Reads must follow writeToParcel's order: v, details, id, localId, objectives, then t.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            Quest(
                readInt() != 0,
                QuestDetails.createFromParcel(parcel),
                readString(),
                readString(),
                QuestObjectives.CREATOR.createFromParcel(parcel),
                readInt()
            )
        }

        override fun newArray(size: Int): Array<Quest?> = arrayOfNulls(size)
    }
}
