/*
 * Shows a stat as an icon, taken from an XML attribute, over a fixed background, with a text field
 * set through text. init inflates the layout and then fills in the drawables. In the layout editor
 * it assigns them directly and sets the image background as a view background. At runtime it loads
 * that background as image content instead.
 */
package com.ralderio.core.platform.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralderio.R
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground

class StatView : ConstraintLayout {

    /**
     * Does not call init, so the layout is never inflated.
     */
    constructor(context: Context) : super(context)

    /**
     * A null value displays "0". The initial empty string is stored without running the setter, so
     * the text view keeps its layout value until the first assignment.
     */
    var text: String? = ""
        set(value) {
            findViewById<AppCompatTextView>(R.id.text_stat).text = value ?: 0.toString()
            field = value
        }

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
            R.styleable.StatView, 0, 0
        )
        try {
            LayoutInflater.from(context).inflate(R.layout.view_stat, this, true)
            if(isInEditMode){
                findViewById<AppCompatImageView>(R.id.image_stat_background).setBackgroundResource(R.drawable.button_background)
                findViewById<AppCompatTextView>(R.id.text_stat).setBackgroundResource(R.drawable.background_booster_time)
                val drawableIcon = array.getDrawable(R.styleable.StatView_icon)
                findViewById<ImageView>(R.id.image_stat_icon).setImageDrawable(drawableIcon)
            }else {
                findViewById<AppCompatImageView>(R.id.image_stat_background).load(R.drawable.button_background)
                findViewById<AppCompatTextView>(R.id.text_stat).loadBackground(R.drawable.background_booster_time)
                // -1 is passed when the icon attribute is absent.
                findViewById<ImageView>(R.id.image_stat_icon).load(
                    array.getResourceId(
                        R.styleable.StatView_icon,
                        -1
                    )
                )
            }
        } finally {
            array.recycle()
        }
    }
}
