/*
 * Reads front and back drawable resource ids from XML attributes and loads the front one into this
 * view when it is created. A missing attribute leaves its id at 0.
 */
package com.ralderio.core.platform.customview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.ralderio.R
import io.jaldazo.kit.extension.load

class VerticalFlipImageView : AppCompatImageView {

    private var backDrawableResId: Int = 0
    private var frontDrawableResId: Int = 0

    /**
     * Skips init, so both ids stay 0 and nothing is loaded.
     */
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

        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.VerticalFlipImageView, 0, 0
        )
        try {
            frontDrawableResId = array.getResourceId(R.styleable.VerticalFlipImageView_front, 0)
            backDrawableResId = array.getResourceId(R.styleable.VerticalFlipImageView_back, 0)
            inflate()
        } finally {
            array.recycle()
        }
    }

    private fun inflate() {
        // Runs inside the try in init, after both ids are read, so the TypedArray is recycled even
        // if loading throws.
        load(frontDrawableResId)
    }
}
