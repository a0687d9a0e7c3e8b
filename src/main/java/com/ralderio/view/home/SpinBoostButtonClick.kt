package com.ralderio.view.home

import android.view.View
import android.widget.TextView
import io.jaldazo.kit.extension.onClick

internal class SpinBoostButtonClick(val textView: TextView, val fragment: HomeFragment) : (View) -> Unit {

    /**
     * Each press only registers the dialog click on textView; nothing opens yet.
     */
    override fun invoke(p1: View) {
        textView.onClick(SpinBoostDialogClick(this))
    }
}
