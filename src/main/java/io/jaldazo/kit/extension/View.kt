package io.jaldazo.kit.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import io.jaldazo.kit.customview.ScaleButton

private const val PRESSED_SCALE = 0.9f
private const val PRESS_DURATION = 100L
private const val FADE_DURATION = 500L
private const val PULSE_SCALE = 1.1f

/**
 * Runs action with the clicked view on every click, replacing any click listener set before.
 */
fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

/**
 * Shrinks the view a little while a finger is down on it. The touch is not consumed, so clicks
 * still reach the view.
 */
fun View.shrinkOnTouch() {
    setOnTouchListener { view, event ->
        view.scaleOnPress(event)
        false
    }
}

/**
 * Scales down on a press and back to full size when the press ends or is cancelled.
 */
internal fun View.scaleOnPress(event: MotionEvent) {
    when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE)
            .setDuration(PRESS_DURATION).start()
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> animate().scaleX(1f).scaleY(1f)
            .setDuration(PRESS_DURATION).start()
    }
}

/**
 * Sets the drawable resource as the view's background, then calls onLoaded with the view.
 */
fun View.loadBackground(@DrawableRes resId: Int, onLoaded: ((View) -> Unit)? = null) {
    background = ContextCompat.getDrawable(context, resId)
    onLoaded?.invoke(this)
}

fun <T : View> View.findView(@IdRes id: Int): T = findViewById(id)

@JvmName("findAnyView")
fun View.findView(@IdRes id: Int): View = findViewById(id)

fun View.findTextView(@IdRes id: Int): TextView = findViewById(id)

fun View.findImageView(@IdRes id: Int): ImageView = findViewById(id)

fun View.findButton(@IdRes id: Int): Button = findViewById(id)

fun View.findScaleButton(@IdRes id: Int): ScaleButton = findViewById(id)

/**
 * Makes the view visible and fades it in from transparent.
 */
fun View.fadeIn(duration: Long = FADE_DURATION) {
    // Ends a running fade first, so a fade-out's end action cannot hide the view afterwards.
    animate().cancel()
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}

/**
 * Fades the view out, then makes it INVISIBLE, or GONE when gone is true.
 */
fun View.fadeOut(duration: Long = FADE_DURATION, gone: Boolean = false) {
    animate().cancel()
    animate().alpha(0f).setDuration(duration)
        .withEndAction { visibility = if (gone) View.GONE else View.INVISIBLE }
        .start()
}

fun View.fadeOut(gone: Boolean) = fadeOut(FADE_DURATION, gone)

/**
 * Starts growing and shrinking the view without end, one way per duration. Cancelling the
 * returned animator puts the view back to full size; start() runs it again.
 */
fun View.startPulseAnimation(duration: Long): ObjectAnimator =
    ObjectAnimator.ofPropertyValuesHolder(
        this,
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, PULSE_SCALE),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, PULSE_SCALE)
    ).apply {
        this.duration = duration
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                scaleX = 1f
                scaleY = 1f
            }
        })
        start()
    }

/**
 * Calls callback with the view's width once the view is laid out (at once if it already is).
 */
fun View.getWidth(callback: (Int) -> Unit) {
    doOnLayout { callback(it.width) }
}
