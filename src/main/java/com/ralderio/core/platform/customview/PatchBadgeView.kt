/*
 * Shows a badge built from a background image and a foreground image taken from XML attributes,
 * plus an optional count. The attribute constructors inflate the layout and load both images. In
 * the layout editor they are set directly as drawables, and at runtime they are loaded by resource
 * id. setup tints the foreground black and disables the view when the amount is 0. It clears the
 * tint and enables the view when the amount is positive, and shows the count only above 1.
 */
package com.ralderio.core.platform.customview

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralderio.R
import io.jaldazo.kit.extension.color
import io.jaldazo.kit.extension.load

class PatchBadgeView : ConstraintLayout {

    /**
     * Does not call init, so no layout is inflated and no images are loaded.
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
        val array =
            context.theme.obtainStyledAttributes(attrs, R.styleable.PatchBadgeView, 0, 0)
        try {
            LayoutInflater.from(context).inflate(R.layout.view_patch_badge, this, true)
            if (isInEditMode) {
                val drawableBackground = array.getDrawable(R.styleable.PatchBadgeView_background)
                findViewById<ImageView>(R.id.image_background).setImageDrawable(drawableBackground)
                val drawableForeground = array.getDrawable(R.styleable.PatchBadgeView_foreground)
                findViewById<ImageView>(R.id.image_foreground).setImageDrawable(drawableForeground)
            } else {
                // When the attribute is missing, load gets -1 as the resource id.
                findViewById<ImageView>(R.id.image_background).load(
                    array.getResourceId(
                        R.styleable.PatchBadgeView_background,
                        -1
                    )
                )
                findViewById<ImageView>(R.id.image_foreground).load(
                    array.getResourceId(
                        R.styleable.PatchBadgeView_foreground,
                        -1
                    )
                )
            }
        } finally {
            // The finally block recycles the TypedArray even if inflation or loading throws.
            array.recycle()
        }
    }

    fun setup(amount: Int?) {
        // A null amount changes nothing and leaves the previous state on screen.
        amount?.let {
            if (amount > 0) {
                findViewById<ImageView>(R.id.image_foreground).colorFilter = null
                isEnabled = true
            }
            if (amount == 0) {
                // SRC_ATOP paints black only over the foreground's non-transparent pixels, which
                // leaves a silhouette.
                findViewById<ImageView>(R.id.image_foreground).setColorFilter(
                    context.color(R.color.black),
                    PorterDuff.Mode.SRC_ATOP
                )
                isEnabled = false
            }
            // For example, 3 shows "3", while 1 and 0 hide the text. A negative amount skips both
            // branches above, so it keeps the last tint and enabled state and hides the text.
            if (amount > 1) {
                findViewById<AppCompatTextView>(R.id.text_amount).apply {
                    visibility = View.VISIBLE
                    text = it.toString()
                }
            } else {
                findViewById<AppCompatTextView>(R.id.text_amount).visibility = View.GONE
            }
        }
    }
}
