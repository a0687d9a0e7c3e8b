/*
 * Wraps a video-ad button, whose background comes from an XML attribute, together with a text
 * showing how many ads remain. updateRemaining writes the count through the remaining setter and
 * hides the button once the count is 0 or below. onBarrelClick routes taps on the button to the
 * caller.
 */
package com.ralderio.core.platform.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralderio.R
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import org.koin.core.KoinComponent

class RewardedVideoAdView : ConstraintLayout, KoinComponent {

    constructor(context: Context) : super(context)

    /**
     * The initial 0 goes straight to the backing field without running the setter, so no view
     * lookup happens before the layout is inflated. Later assignments update the text before
     * storing the value.
     */
    private var remaining = 0
        set(value) {
            findViewById<AppCompatTextView>(R.id.text_ads_remaining).text = value.toString()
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
            R.styleable.RewardedVideoAdView, 0, 0
        )
        try {
            LayoutInflater.from(context).inflate(R.layout.view_rewarded_video_ad, this, true)
            if(isInEditMode) {
                val drawableBackground = array.getDrawable(R.styleable.RewardedVideoAdView_background)
                findViewById<ScaleButton>(R.id.button_video_ad).apply{
                    background = drawableBackground
                }
            }else{
                // When the background attribute is absent, loadBackground gets -1.
                findViewById<ScaleButton>(R.id.button_video_ad).loadBackground(array.getResourceId(R.styleable.RewardedVideoAdView_background, -1))
            }
        } finally {
            array.recycle()
        }
    }

    fun updateRemaining(remaining: Int) {
        this.remaining = remaining
        // The count text is updated even when the button is hidden. For example, 0 shows "0" with
        // no button.
        if(remaining > 0) {
            findViewById<ScaleButton>(R.id.button_video_ad).visibility = View.VISIBLE
        }else {
            findViewById<ScaleButton>(R.id.button_video_ad).visibility = View.GONE
        }
    }

    fun onBarrelClick(onClicked: (() -> Unit)) {
        findViewById<ScaleButton>(R.id.button_video_ad).onClick{
            onClicked()
        }
    }
}
