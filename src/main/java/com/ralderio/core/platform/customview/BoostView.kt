/*
 * A compound view that inflates a layout holding a background image, an icon image and a text
 * label, and fills them from the boostIcon styleable attribute. Setting text writes straight into
 * the inflated label, so the layout must already be inflated. The pulse animator is created on the
 * first startPulse and reused afterwards, and stopPulse only cancels it.
 */
package com.ralderio.core.platform.customview

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralderio.R
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.startPulseAnimation

class BoostView : ConstraintLayout {

    /**
     * The setter looks up the label on each assignment and pushes the value to it before storing
     * it in the backing field.
     */
    var text = ""
        set(value) {
            val textBoost = findViewById<TextView>(R.id.text_boost)
            textBoost.text = value
            field = value
        }

    private var objectAnimator: ObjectAnimator? = null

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
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.BoostView, 0, 0)
        try {
            LayoutInflater.from(context).inflate(R.layout.view_boost, this, true)

            // In the layout editor the images are set with the framework setters and the icon is
            // read as a Drawable. At runtime the resource ids go to the load extensions instead,
            // with -1 as the icon id when boostIcon is absent.
            if (isInEditMode) {
                findViewById<ImageView>(R.id.image_background).setImageResource(R.drawable.button_background)
                findViewById<TextView>(R.id.text_boost).setBackgroundResource(R.drawable.background_booster_time)

                val resBoost = array.getDrawable(R.styleable.BoostView_boostIcon)
                findViewById<ImageView>(R.id.image_boost).setImageDrawable(resBoost)
            } else {
                findViewById<ImageView>(R.id.image_background).load(R.drawable.button_background)

                findViewById<TextView>(R.id.text_boost).loadBackground(R.drawable.background_booster_time)

                val resBooster = array.getResourceId(R.styleable.BoostView_boostIcon, -1)
                findViewById<ImageView>(R.id.image_boost).load(resBooster)
            }
        } finally {
            // Recycling in finally returns the TypedArray even if inflation or image loading
            // throws.
            array.recycle()
        }
    }

    /**
     * The first call builds and keeps the animator, and later calls restart that same instance, so
     * a pulse that was cancelled resumes without a new animator being created.
     */
    fun startPulse() {
        if (objectAnimator == null) {
            objectAnimator = startPulseAnimation(500)
        } else {
            objectAnimator?.start()
        }
    }

    fun stopPulse() {
        objectAnimator?.cancel()
    }
}
