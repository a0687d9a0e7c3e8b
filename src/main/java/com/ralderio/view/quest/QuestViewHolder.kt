/*
 * Binds one quest row in a RecyclerView list. It fills the background, image, category label,
 * title and fee text from the Quest. It then picks the icon on the single state ImageView from
 * three inputs: the signed-in user's entry in quest.o.r, the category code and the optional
 * PlayerQuest. Each later check can overwrite the icon set by an earlier one, so the order of the
 * checks decides what is shown. The click listener is attached last, outside the quest block, and
 * passes both arguments back as received.
 */
package com.ralderio.view.quest

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ralderio.R
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.PlayerQuest
import com.ralderio.data.model.Quest
import com.google.firebase.auth.FirebaseAuth

import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick

import kotlinx.android.extensions.LayoutContainer

class QuestViewHolder(override val containerView: View)
    : RecyclerView.ViewHolder(containerView), LayoutContainer {

    /**
     * Either argument may be null, and the listener receives exactly the quest and playerQuest
     * given here.
     */
    fun bind(quest: Quest?, playerQuest: PlayerQuest?, listener: (quest: Quest?, playerQuest: PlayerQuest?) -> Unit) {
        quest?.let { quest ->
            val details = quest.d
            containerView.findViewById<ConstraintLayout>(R.id.main_layout).loadBackground(R.drawable.background_brown)
            containerView.findViewById<ImageView>(R.id.image_view).loadFirebaseStorage(details.p)
            // Codes 0 to 4 have their own labels; any other value, including 5 and negatives,
            // shows Minigame, so c = 7 also reads Minigame.
            containerView.findViewById<TextView>(R.id.category_text_view).text = when (details.c) {
                0 -> "Daily Quest"
                1 -> "Weekly Quest"
                2 -> "Video Quest"
                3 -> "Progressive"
                4 -> "Premium"
                else -> "Minigame"
            }
            containerView.findViewById<TextView>(R.id.title_text_view).text = details.n

            val weight = quest.o.f

            // A value at or below zero shows Free; for example 0 gives Free and 3 gives 3.
            containerView.findViewById<TextView>(R.id.fee_text_view).text = if (weight > 0) weight.toInt().toString() else "Free"

            val objectives = quest.o
            val uid = FirebaseAuth.getInstance().uid
            val attributes = objectives.r
            // Without a signed-in user or a result map nothing else is bound but the click listener
            if (uid == null || attributes == null) return@let

            // Completion counts only for the current user's uid, and the mere presence of a key
            // counts, whatever value it maps to.
            val isCompleted = attributes[uid] != null
            if (isCompleted) {
                containerView.findViewById<ImageView>(R.id.state_image_view).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.state_image_view).load(R.drawable.icon_completed)
            }

            // This runs after the completion check: a minigame shows the active icon, any other
            // quest not completed hides it. It is the final state when playerQuest is null or
            // matches no branch below.
            if (quest.d.c == 5) {
                containerView.findViewById<ImageView>(R.id.state_image_view).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.state_image_view).load(R.drawable.icon_active)
            } else if (!isCompleted) {
                containerView.findViewById<ImageView>(R.id.state_image_view).visibility = View.GONE
            }

            playerQuest?.let { playerQuest ->
                val state = playerQuest.s
                // Each branch needs the state and the completion flag to agree. A COMPLETED state
                // with no uid entry, or an unlisted state, changes nothing and keeps the icon from
                // the checks above.
                if (state == FirebaseConstants.NOT_ACTIVATED_PLAYER_QUEST_TYPE && !isCompleted) {
                    containerView.findViewById<ImageView>(R.id.state_image_view).visibility = View.GONE
                } else if (playerQuest.s == FirebaseConstants.ACTIVATED_PLAYER_QUEST_TYPE && !isCompleted) {
                    containerView.findViewById<ImageView>(R.id.state_image_view).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.state_image_view).load(R.drawable.icon_active)

                } else if (state == FirebaseConstants.POSTPONED_PLAYER_QUEST_TYPE && !isCompleted) {
                    containerView.findViewById<ImageView>(R.id.state_image_view).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.state_image_view).load(R.drawable.icon_active)

                } else if (state == FirebaseConstants.COMPLETED_PLAYER_QUEST_TYPE && isCompleted) {
                    containerView.findViewById<ImageView>(R.id.state_image_view).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.state_image_view).load(R.drawable.icon_completed)
                }

                // quest is ready to be completed
                if (playerQuest.p == playerQuest.g && !isCompleted) {
                    containerView.findViewById<ImageView>(R.id.state_image_view).visibility = View.VISIBLE
                    containerView.findViewById<ImageView>(R.id.state_image_view).load(R.drawable.icon_ready_completed)

                    // animate state
                    val animation = AnimationUtils.loadAnimation(containerView.findViewById<ImageView>(R.id.state_image_view).context, R.anim.pulse)
                    containerView.findViewById<ImageView>(R.id.state_image_view).startAnimation(animation)
                }
            }
        }
        // Because this sits outside quest?.let, a row with a null quest, no signed-in user or no
        // result map still gets a click listener.
        containerView.findViewById<ConstraintLayout>(R.id.main_layout).onClick { listener(quest, playerQuest) }

    }

}
