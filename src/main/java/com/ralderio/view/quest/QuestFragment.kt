/*
 * Fills a shared quest detail screen from the Quest and PlayerQuest passed in the fragment
 * arguments, then hands control to the subclass through the abstract onViewCreated hook.
 * Background images are loaded first, then the close button, the quest info, and completion or
 * active state. After that come the logo and the description. Completion is judged by whether the
 * signed-in user's id has an entry in the quest objectives' r map, and that one flag drives both
 * the start button and which state icon appears. A confirmed reset goes through the coin flip view
 * model while MainActivity shows its loading view, and leaving the screen restores MainActivity's
 * profile views.
 */
package com.ralderio.view.quest

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralderio.R
import com.ralderio.core.audio.QuestAudioPlayer
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.data.constants.Constants
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.PlayerQuest
import com.ralderio.data.model.Quest
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import com.ralderio.view.quest.progressive.coinflip.CoinFlipQuestViewModel
import com.google.firebase.auth.FirebaseAuth

import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.findImageView
import io.jaldazo.kit.extension.findTextView
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.loadFirebaseStorage
import io.jaldazo.kit.extension.onClick

import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Base for quest screens: subclasses supply a layout with the view ids used below and do their own
 * setup in the parameterless onViewCreated.
 */
abstract class QuestFragment : BaseFragment() {

    // -----------------------------------
    // Koin
    // -----------------------------------
    private val mainScope = getKoin().getScope("mainScope")
    /**
     * Resolved lazily from the root Koin scope, so it is only looked up the first time a reset is
     * confirmed or a subclass uses it.
     */
    val dialogHelper: DialogHelper by lazy { getKoin().rootScope.get<DialogHelper>() }
    /**
     * Resolved eagerly while the fragment is constructed, so the "mainScope" Koin scope must
     * already exist before any QuestFragment is instantiated.
     */
    internal val audioPlayer: QuestAudioPlayer = mainScope.get()
    /**
     * Created on first use, which in this class is only inside the reset confirmation callback.
     */
    private val viewModel: CoinFlipQuestViewModel by lazy { getViewModel<CoinFlipQuestViewModel>() }

    /**
     * The cast requires the host activity to be MainActivity.
     */
    private val mainActivity: MainActivity by lazy { activity as MainActivity }

    /**
     * Subclass setup runs last, so subclasses see views that are already filled in and can
     * override what was set here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load images.
        loadImages()

        // Button close click operation.
        requireView().findViewById<ImageView>(R.id.button_quest_profile_close)?.apply {
            // Load image from resources.
            loadBackground(R.drawable.button_close) {
                // Set click listener.
                onClick {
                    // Just back button.
                    fragmentManager?.popBackStack()

                    // Play tap sound.
                    audioPlayer.playTap()
                }
            }
        }

        // Get quest.
        val quest = arguments?.getParcelable<Quest>("arg:quest")

        // Checks quest is valid.
        if (quest != null) {
            // Get quest details.
            val details = quest.d

            // Info layout.
            val infoLayout = requireView().findViewById<View>(R.id.info_layout)

            // Load quest image.
            infoLayout.findImageView(R.id.quest_image_view).loadFirebaseStorage(details.p)

            // Show type.
            infoLayout.findTextView(R.id.quest_type_text_view).text = when (details.c) {
                // Codes 0 to 4 get their own label, and any other value, including negative ones,
                // shows "Minigame".
                0 -> "Daily Quest"
                1 -> "Weekly Quest"
                2 -> "Video Quest"
                3 -> "Progressive"
                4 -> "Premium"
                else -> "Minigame"
            }

            // Show name text.
            infoLayout.findTextView(R.id.quest_name_text_view).text = details.n

            // Xp text.
            infoLayout.findTextView(R.id.xp_text_view).text = quest.o.f.let{
                // An xp value of 150 shows "150", while 0 or any negative value shows "Free"
                // instead of a number.
                if(it > 0) {
                    it.toInt().toString()
                } else {
                    "Free"
                }
            }

            // The same objectives object holds both the xp value above and the r map of per-user
            // entries used for the completion check.
            val objectives = quest.o

            // Get Firebase user id.
            val firebaseUser = FirebaseAuth.getInstance().uid

            // Get user attributes.
            val attributes = objectives.r

            // Check quest is completed by user; without a user or attributes it is not.
            val questCompletedByUser = firebaseUser != null && attributes?.get(firebaseUser) != null

            // Check quest is completed by user.
            if (questCompletedByUser) {
                // Show indicator.
                requireView().findViewById<ImageView>(R.id.state_image_view).apply {
                    // Visible.
                    visibility = View.VISIBLE

                    // Load image.
                    load(R.drawable.icon_completed)
                }

                // Get reset type.
                val resetType = quest.t

                // A reset type of 0 locks the button as completed, and any other value turns it
                // into a reset action.
                if (resetType == 0) {
                    // Start button.
                    requireView().findViewById<ScaleButton>(R.id.start_button).apply {
                        setText(R.string.completed)
                        // Disabled so a completed quest cannot be started again from this screen.
                        isEnabled = false
                    }
                } else {
                    // Start button.
                    requireView().findViewById<ScaleButton>(R.id.start_button).apply {
                        // Set text.
                        setText(R.string.reset)

                        // Set on click listener.
                        onClick {
                            // The reset only starts after the user confirms. The loading view is
                            // shown before the call, and the quest id and name are taken from
                            // viewModel.quest, not from the argument quest.
                            dialogHelper.showConfirmationDialog(
                                context = this.context,
                                titleResId = R.string.reset_quest,
                                contentResId = R.string.reset_quest_desc,
                                onPositive = {
                                    mainActivity.showLoadingView()
                                    viewModel.reset(viewModel.quest.id, viewModel.quest.d.n)
                                })
                        }
                    }
                }
            }

            // Get player quest.
            val playerQuest = arguments?.getParcelable<PlayerQuest>("arg:playerQuest")

            // Check player is valid.
            if (playerQuest != null) {
                // The active icon is shown only when the quest is not completed, so it never
                // replaces the completed icon set above.
                if (playerQuest.s == FirebaseConstants.ACTIVATED_PLAYER_QUEST_TYPE && !questCompletedByUser) {
                    // Show indicator.
                    requireView().findViewById<ImageView>(R.id.state_image_view).apply {
                        // Visible.
                        visibility = View.VISIBLE

                        // Load image.
                        load(R.drawable.icon_active)
                    }
                }
            }

            // Get logo image view.
            val logoImageView = view.findImageView(R.id.quest_details_image_view)

            // Check image is empty.
            val isEmptyImage = details.p.isEmpty()

            // An empty storage path hides the logo instead of trying to load it, although the info
            // layout image above is loaded from the same path either way.
            if (isEmptyImage) {
                // Hide image view.
                logoImageView.visibility = View.GONE
            } else {
                // Show image view.
                logoImageView.visibility = View.VISIBLE

                // Load image.
                logoImageView.loadFirebaseStorage(details.p)
            }

            // Get details title text view.
            val detailsTitleTextView = requireView().findViewById<TextView>(R.id.details_title_text_view)

            // Show description.
            detailsTitleTextView.text = details.de
        }

        // Call on view created.
        onViewCreated()
    }

    /**
     * Asks the target fragment to refresh all quests.
     */
    fun refreshAllQuests() {
        // Sends the result straight to the target fragment's onActivityResult with its own request
        // code, and does nothing when no target fragment is set.
        targetFragment?.onActivityResult(targetRequestCode,
            Activity.RESULT_OK, Intent().apply {
                // The receiver can recognise a refresh request by this extra name and value.
                putExtra(Constants.REFRESH_QUESTS_REQUEST_CODE_NAME, Constants.REFRESH_QUESTS_REQUEST_CODE)
            })
    }

    // -----------------------------------
    // Load images from resources
    // -----------------------------------
    private fun loadImages() {
        // Scroll layout.
        requireView().findViewById<ConstraintLayout>(R.id.scroll_layout).loadBackground(R.drawable.background_quest_profile)

        // Info layout.
        val infoLayout = requireView().findViewById<View>(R.id.info_layout)
        // Typed as a plain View because only its background is set here.
        infoLayout.loadBackground(R.drawable.background_brown)

        // Stats layout.
        requireView().findViewById<ConstraintLayout>(R.id.stats_layout).loadBackground(R.drawable.background_brown)

        // Times and success image view.
        requireView().findViewById<ImageView>(R.id.times_completed_image_view).load(R.drawable.gold_coin)
        // The success row reuses the xp button image as its icon.
        requireView().findViewById<ImageView>(R.id.success_image_view).load(R.drawable.button_xp)

        // Difficulty layout.
        requireView().findViewById<ConstraintLayout>(R.id.difficulty_layout).loadBackground(R.drawable.background_brown)
        // The difficulty row reuses the same completed icon that marks finished quests.
        requireView().findViewById<ImageView>(R.id.difficulty_image_view).load(R.drawable.icon_completed)

        // Details layout.
        requireView().findViewById<ConstraintLayout>(R.id.details_layout).loadBackground(R.drawable.background_brown)

        // Start button.
        requireView().findViewById<ScaleButton>(R.id.start_button).loadBackground(R.drawable.button_background)

        // Abandon button.
        requireView().findViewById<ScaleButton>(R.id.abandon_button).loadBackground(R.drawable.button_background)
    }

    /**
     * Runs whenever this screen's view is torn down, including after the close button pops the
     * back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Brings back the MainActivity profile views when this screen goes away.
        mainActivity.showProfileViews()
    }

    // ------------------------------------
    // Abstract methods
    // ------------------------------------
    /**
     * Called on view is created.
     */
    protected abstract fun onViewCreated()
}
