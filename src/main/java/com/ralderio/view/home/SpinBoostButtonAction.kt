package com.ralderio.view.home

import android.view.View
import android.widget.TextView
import io.jaldazo.kit.extension.onClick

internal class SpinBoostButtonAction(val textView: TextView, val fragment: HomeFragment) : (View) -> Unit {

    /**
     * Only registers the dialog click on textView; nothing opens yet.
     */
    override fun invoke(view: View) {
        textView.onClick(SpinBoostDialogClick(this))
    }
}
