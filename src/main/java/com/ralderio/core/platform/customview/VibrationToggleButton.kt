/*
 * A text button that switches between vibration-on and vibration-off labels and icons, and every
 * constructor starts it as on. onClick installs a listener that swaps the display, flips
 * isVibrationEnabled, and then reports the new value.
 */
package com.ralderio.core.platform.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralderio.R
import io.jaldazo.kit.extension.setDrawableStart

class VibrationToggleButton : AppCompatTextView {

    /**
     * There is no setter, so the state changes only through taps after onClick has been called.
     */
    private var isVibrationEnabled = true

    constructor(context: Context) : super(context) {
        setDrawableStart(R.drawable.ic_vibration_on)
        setText(R.string.vibration_on)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setDrawableStart(R.drawable.ic_vibration_on)
        setText(R.string.vibration_on)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        setDrawableStart(R.drawable.ic_vibration_on)
        setText(R.string.vibration_on)
    }

    fun onClick(onClicked: ((isVibrationEnabled: Boolean) -> Unit)) {
        setOnClickListener {
            if(isVibrationEnabled){
                setDrawableStart(R.drawable.ic_vibration_off)
                setText(R.string.vibration_off)
            }else {
                setDrawableStart(R.drawable.ic_vibration_on)
                setText(R.string.vibration_on)
            }
            // The flag is flipped after the display swap, so the callback gets the new state. The
            // first tap shows off and passes false.
            isVibrationEnabled = !isVibrationEnabled
            onClicked.invoke(isVibrationEnabled)
        }
    }
}
