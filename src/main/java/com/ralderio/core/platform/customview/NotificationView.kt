/*
 * Shows a quest notification banner that slides down into place and later slides back up on its
 * own. init inflates the layout and loads the background image. The height that load reports
 * becomes viewHeight and parks the view at translationY -viewHeight. show picks an icon for the
 * quest type and animates translationY to 0. Its end listener schedules hide after 5000, which
 * animates back to -viewHeight.
 */
package com.ralderio.core.platform.customview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralderio.R
import com.ralderio.data.constants.FirebaseConstants
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import org.koin.core.KoinComponent

class NotificationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Stays -1 until the background image reports its height; hide slides up to minus this
     * amount.
     */
    private var viewHeight: Float = -1F

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification, this, true)
        // Until this callback runs, viewHeight is still -1, so a hide before then moves the view
        // to translationY 1 instead of above its own position.
        findViewById<AppCompatImageView>(R.id.image_notification_background).load(R.drawable.background_quest_ready, onSuccess = { _, height ->
            viewHeight = height.toFloat()
            translationY = -viewHeight
        })
        onClick {}
    }

    /**
     * A quest type that matches no branch keeps whatever icon was loaded before, and the slide-in
     * still runs.
     */
    fun show(questType: Int) {
        // Icon depends on the quest type
        when (questType) {
            FirebaseConstants.QUEST_TYPE_SPIN_THE_WHEEL -> {
                findViewById<AppCompatImageView>(R.id.image_icon).load(R.drawable.wheel)
            }
            FirebaseConstants.QUEST_TYPE_OPEN_CHESTS -> {
                findViewById<AppCompatImageView>(R.id.image_icon).load(R.drawable.chest_gold)
            }
            FirebaseConstants.QUEST_TYPE_BURY_GOLD -> {
                findViewById<AppCompatImageView>(R.id.image_icon).load(R.drawable.shovel)
            }
            FirebaseConstants.QUEST_TYPE_WATCH_VIDEOS -> {
                findViewById<AppCompatImageView>(R.id.image_icon).load(R.drawable.video_button)
            }
            FirebaseConstants.QUEST_TYPE_ROCK -> {
                findViewById<AppCompatImageView>(R.id.image_icon).load(R.drawable.rock_icon)
            }
        }
        // Slide down from -viewHeight back to 0. When it ends, hide is called after a delay of
        // 5000.
        animate().translationY(0f).setListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator?) {
                delay(5000,{
                    hide()
                })
            }
        })
    }

    internal fun hide() {
        // Passing null drops the listener set in show. animate() hands back the same animator each
        // time, so without this the slide-up would also end by scheduling another hide.
        animate().translationY(-viewHeight).setListener(null)
    }
}
