/*
 * A LinearLayout that swaps between two background resources taken from its styleable attributes
 * by rotating itself about the X axis when clicked. The first click shows the to-load background,
 * and each later click alternates between the two. onFlipped receives the state from before the
 * toggle.
 */
package com.ralderio.core.platform.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ralderio.R
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick

class HorizontalFlipLayout : LinearLayout {
    private var isFlipped = false
    private var onFlipped: ((Boolean) -> Unit)? = null
    private var backgroundToLoadResId = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val array =
            context.theme.obtainStyledAttributes(attrs, R.styleable.HorizontalFlipLayout, 0, 0)

        try {
            // Both ids default to 0 when their attribute is missing.
            val backgroundInitialRes = array.getResourceId(R.styleable.HorizontalFlipLayout_flipBackgroundInitial, 0)
            val backgroundToLoadRes = array.getResourceId(R.styleable.HorizontalFlipLayout_flipBackgroundToLoad, 0)
            inflate(backgroundInitialRes, backgroundToLoadRes)
        } finally {
            array.recycle()
        }
    }

    private fun inflate(backgroundInitialRes: Int, backgroundToLoadRes: Int) {
        backgroundToLoadResId = backgroundToLoadRes

        this.loadBackground(backgroundInitialRes)
        // A click turns the view 90 degrees edge-on over 300 ms. It then swaps the background
        // while the view is edge-on, jumps to -90 and turns back to 0 over another 300 ms.
        onClick { view ->
            view.animate().withLayer().rotationX(90.0f)
                .setDuration(300)
                .withEndAction {
                    view.loadBackground(backgroundToLoadResId)
                    view.rotationX = -90.0f

                    view.animate().withLayer().rotationX(0.0f)
                        .setDuration(300)
                        .start()
                    // The next background is chosen before toggling. On the first click isFlipped
                    // is false, so backgroundInitialRes is queued. On the second click it is true,
                    // so backgroundToLoadRes is queued again.
                    backgroundToLoadResId =
                        if (isFlipped) backgroundToLoadRes else backgroundInitialRes
                    onFlipped?.invoke(isFlipped)
                    isFlipped = !isFlipped


                }
                .start()

        }
    }
}
