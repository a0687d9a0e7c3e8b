/*
 * A coin view that takes its front and back images from styleable attributes and turns over with
 * inflated animator sets when the front image is clicked. init fetches the vibrator, inflates the
 * layout and sets a camera distance on both faces before assigning the images.
 * setOnCoinClickedListener checks network availability on each click, may vibrate, ignores clicks
 * while a flip is running and reports true or false to the caller. flip picks each animator's
 * target from isFlipped and then toggles it, so consecutive flips alternate direction.
 */
package com.ralderio.core.platform.customview

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.content.Context
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ralderio.R
import io.jaldazo.kit.extension.isNetworkAvailable
import io.jaldazo.kit.extension.onClickFlip
import io.jaldazo.kit.extension.vibrate

class FlipCoinView : RelativeLayout {

    /**
     * isFlipped records which face the coin is turning toward and is toggled when a flip starts.
     * isFlipping is set by the animation listener and blocks overlapping flips.
     */
    private var isFlipped = false
    private var isFlipping = false
    private lateinit var vibrator: Vibrator


    var isVibrationEnabled = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        init(attrs)
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val array =
            getContext().theme.obtainStyledAttributes(attrs, R.styleable.FlipCoinView, 0, 0)

        try {
            LayoutInflater.from(getContext()).inflate(R.layout.view_flip_coin_view, this, true)
            setupCoinFlipAnimation()

            val coinFront = array.getDrawable(R.styleable.FlipCoinView_coinFront)
            val coinBack = array.getDrawable(R.styleable.FlipCoinView_coinBack)

            findViewById<ImageView>(R.id.coin_front_image_view).setImageDrawable(coinFront)
            findViewById<ImageView>(R.id.coin_back_image_view).setImageDrawable(coinBack)
        } finally {
            array.recycle()
        }
    }

    private fun setupCoinFlipAnimation() {
        val scale = resources.displayMetrics.density
        // The distance scales with screen density, so at density 2.0 it becomes 5000, and both
        // faces get the same value so they share one perspective.
        val cameraDistance = 2500 * scale

        findViewById<ImageView>(R.id.coin_front_image_view).cameraDistance = cameraDistance
        findViewById<ImageView>(R.id.coin_back_image_view).cameraDistance = cameraDistance
    }

    fun setOnCoinClickedListener(func: (Boolean) -> Unit) {
        // Only the front image carries the click handler. Vibration happens before the isFlipping
        // check, so a click during a flip still vibrates but neither flips nor calls func. With no
        // network, func receives false and no flip starts.
        findViewById<ImageView>(R.id.coin_front_image_view).onClickFlip {
            if (context.isNetworkAvailable()) {
                if (isVibrationEnabled) {
                    vibrator.vibrate()
                }

                if (isFlipping) return@onClickFlip
                flip()
                func(true)
            } else {
                func(false)
            }
        }
    }

    private fun flip() {
        val flipIn = AnimatorInflater.loadAnimator(context, R.animator.flip_in) as AnimatorSet
        val flipOut = AnimatorInflater.loadAnimator(context, R.animator.flip_out) as AnimatorSet
        val zoomIn = AnimatorInflater.loadAnimator(context, R.animator.zoom_in) as AnimatorSet
        val zoomOut = AnimatorInflater.loadAnimator(context, R.animator.zoom_out) as AnimatorSet

        // When isFlipped is true, flipIn and zoomOut target the front and flipOut and zoomIn
        // target the back; when it is false, these targets swap.
        if (isFlipped) {
            flipIn.setTarget(findViewById<ImageView>(R.id.coin_front_image_view))
            flipOut.setTarget(findViewById<ImageView>(R.id.coin_back_image_view))

            zoomIn.setTarget(findViewById<ImageView>(R.id.coin_back_image_view))
            zoomOut.setTarget(findViewById<ImageView>(R.id.coin_front_image_view))
        } else {
            flipIn.setTarget(findViewById<ImageView>(R.id.coin_back_image_view))
            flipOut.setTarget(findViewById<ImageView>(R.id.coin_front_image_view))

            zoomIn.setTarget(findViewById<ImageView>(R.id.coin_front_image_view))
            zoomOut.setTarget(findViewById<ImageView>(R.id.coin_back_image_view))
        }

        // flip_in y flip_out se ejecutan juntas dentro de zoom_in, sin retraso
        zoomIn.play(flipIn).with(flipOut).after(0)

        // zoom_out también se ejecuta dentro de zoom_in, sin retraso
        zoomIn.play(zoomOut).after(0)

        // Agregar un AnimatorListener para detectar cuando comienza y finaliza la animación de flip
        zoomIn.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                isFlipping = true
            }

            override fun onAnimationEnd(animation: Animator) {
                // La animación de flip ha finalizado
                isFlipping = false
            }
        })

        zoomIn.start()

        // The toggle happens right after start rather than at animation end, so the next call
        // already picks its targets for the face now being shown.
        isFlipped = !isFlipped
    }
}
