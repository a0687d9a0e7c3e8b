/*
 * Handles taps on the quest boost view and shakes it each time. It opens the quests screen only
 * while questsOpened is false, then sets that flag.
 */
package com.ralderio.view.main

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.ralderio.R
import com.ralderio.core.platform.customview.BoostView
import com.ralderio.data.getFirstTimePassed
import com.ralderio.data.setFirstTimePassed
import com.ralderio.view.quests.QuestsFragment

class QuestButtonClick(private val view: BoostView, private val activity: MainActivity): (View) -> Unit {
    override fun invoke(clickedView: View) {
        // On the first tap ever, this hides the red arrow hint and stops its animation and the
        // view's. It then stores the flag in shared preferences so later taps skip this block.
        if (!activity.sharedPreferences.getFirstTimePassed()) {
            val redArrow: ImageView = activity.findViewById(R.id.red_arrow)
            redArrow.visibility = View.GONE
            redArrow.clearAnimation()
            view.clearAnimation()
            activity.sharedPreferences.setFirstTimePassed(true)
        }
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.shakeonce))
        if (!activity.questsOpened) {
            activity.audioPlayer.playTap()
            activity.fragmentObserver.update(Pair(QuestsFragment(), "quests"))
            activity.questsOpened = true
        }
    }
}
