/*
 * Shows the list of quests in a RecyclerView and opens a detail screen when one is tapped. Data
 * arrives from two sources, the shared quests observer and the view model's loaded state, and
 * either one replaces the adapter contents. Each detail screen is opened with this fragment as its
 * target, so an OK result from it triggers a reload.
 */
package com.ralderio.view.quests

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import com.ralderio.core.audio.QuestsAudioPlayer
import com.ralderio.data.constants.Constants
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.PlayerQuest
import com.ralderio.data.model.Quest
import com.ralderio.observer.quests.QuestsObserver
import com.ralderio.view.ErrorState
import com.ralderio.view.auth.AuthFragment
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import com.ralderio.view.quest.progressive.coinflip.CoinFlipQuestFragment
import com.ralderio.view.quest.progressive.spinthewheel.ProgressiveQuestFragment
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.shrinkOnTouch
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuestsFragment : AuthFragment() {

    override val layoutId = R.layout.fragment_quests
    private val viewModel by viewModel<QuestsViewModel>()
    private val mainScope = getKoin().getScope("mainScope")
    private val questsObserver by inject<QuestsObserver>()
    /**
     * The audio player comes from the Koin scope named mainScope, and it is fetched when the
     * fragment is constructed.
     */
    private val audioPlayer = mainScope.get<QuestsAudioPlayer>()

    /**
     * The lazy cast assumes the host activity is a MainActivity and runs only on first use, here
     * in onDestroy.
     */
    private val mainActivity: MainActivity by lazy { activity as MainActivity }
    /**
     * Picks a detail fragment by quest type, passes the quest and player quest as parcelable
     * arguments, and shows it under the tag quest_details.
     */
    private val questsAdapter = QuestsAdapter { quest: Quest?, playerQuest: PlayerQuest? ->
        var questFragment: BaseFragment? = null
        // Quest type 2 opens the coin flip screen, the other listed types the progressive one
        when (quest?.t) {
            FirebaseConstants.QUEST_TYPE_PROGRESSIVE_COIN_FLIP -> questFragment = CoinFlipQuestFragment()
            FirebaseConstants.QUEST_TYPE_SPIN_THE_WHEEL,
            FirebaseConstants.QUEST_TYPE_OPEN_CHESTS,
            FirebaseConstants.QUEST_TYPE_WATCH_VIDEOS,
            FirebaseConstants.QUEST_TYPE_EARNING,
            FirebaseConstants.QUEST_TYPE_ROCK,
            FirebaseConstants.QUEST_TYPE_BURY_GOLD -> questFragment = ProgressiveQuestFragment()
        }
        // A null quest or a type not listed leaves questFragment null, so the bundle is built but
        // nothing is shown.
        val arguments = Bundle().apply {
            putParcelable("arg:quest", quest)
            putParcelable("arg:playerQuest", playerQuest)
        }
        questFragment?.apply {
            this.arguments = arguments
            // Registering this fragment as target with REFRESH_QUESTS_REQUEST_CODE is what lets
            // onActivityResult below reload the list when the detail screen returns RESULT_OK.
            setTargetFragment(this@QuestsFragment, Constants.REFRESH_QUESTS_REQUEST_CODE)
            this@QuestsFragment.showFragment(this, "quest_details")
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.image_background_quests).apply {
            load(R.drawable.background_shop_board)
        }

        // Each update pushed to the shared quests observer replaces the adapter data, with
        // it.first holding the quests and it.second the player quests.
        questsObserver.observe(this, Observer {
            val quests = it.first
            val playerQuests = it.second
            questsAdapter.addQuests(quests, playerQuests)
        })

        viewModel.states.observe(this, Observer {
            when (it) {
                is QuestsViewModel.QuestsLoadedViewState -> {
                    questsAdapter.addQuests(it.quests, it.playerQuests)

                    // The RecyclerView gets its layout manager and adapter only on a loaded state,
                    // so the list is attached after the first successful load and set again on
                    // each later one.
                    this@QuestsFragment.view!!.findViewById<RecyclerView>(R.id.quests_recycler_view).apply {
                        layoutManager = LinearLayoutManager(this.context)
                        adapter = questsAdapter
                    }
                }
                is ErrorState -> showToast(it.error?.localizedMessage)
            }
        })
        // This runs on every view creation, and the result arrives through the states observer
        // above.
        viewModel.loadQuests()

        view.findViewById<ImageView>(R.id.button_close_quests).apply {
            load(R.drawable.button_close)

            shrinkOnTouch()
            // Closing pops this fragment off the back stack and then plays the tap sound.
            onClick {
                fragmentManager?.popBackStack()
                audioPlayer.playTap()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.REFRESH_QUESTS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.loadQuests()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the host activity's questsOpened flag when this fragment is destroyed.
        mainActivity.questsOpened = false
    }
}
