package io.jaldazo.kit.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import io.jaldazo.kit.extension.scaleOnPress

/**
 * A button that shrinks a little while it is pressed and springs back when released.
 */
class ScaleButton : AppCompatButton {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleOnPress(event)
        return super.onTouchEvent(event)
    }
}
