/*
 * Two calls share one bubble list. emitBubble adds bubbles just under the bottom edge and asks for
 * a frame. Each onDraw first drops bubbles that have left the top. It then moves every remaining
 * bubble up, sets its alpha from its height, draws it and asks for another frame. Drawing
 * therefore keeps going only while bubbles remain, and stops on its own.
 */
package com.ralderio.core.helper

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

/**
 * Bubbles rise from the bottom edge and fade out as they reach the top.
 */
class BubbleEmitterView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private class Bubble(val x: Float, var y: Float, val radius: Float, val speed: Float)

    private val bubbles = mutableListOf<Bubble>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun emitBubble(count: Int) {
        // Before layout the size is zero, so a call made that early adds nothing.
        if (width == 0 || height == 0) return
        repeat(count) {
            // nextInt(4, 16) gives 4 to 15, so at density 2 the radius is 4 to 15 pixels.
            val radius = Random.nextInt(4, 16) * resources.displayMetrics.density / 2
            // Starting at height + radius puts the whole circle below the view. Speed is 2 to 7
            // pixels per frame.
            bubbles.add(Bubble(Random.nextFloat() * width, height + radius, radius, Random.nextInt(2, 8).toFloat()))
        }
        postInvalidateOnAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bubbles.removeAll { it.y < -it.radius }
        bubbles.forEach {
            it.y -= it.speed
            // Alpha follows height: with height 1000, a bubble at y = 500 gets 127, and one at or
            // above 0 gets 0.
            paint.alpha = (255 * (it.y / height).coerceIn(0f, 1f)).toInt()
            canvas.drawCircle(it.x, it.y, it.radius, paint)
        }
        if (bubbles.isNotEmpty()) postInvalidateOnAnimation()
    }
}
