/*
 * Parcelable holder of the four resource ids that describe one intro page.
 */
package com.ralderio.view.intro

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class IntroItem(
        var backgroundImageResId: Int,
        var foregroundImageResId: Int,
        var titleResId: Int,
        var descriptionResId: Int
) : Parcelable
