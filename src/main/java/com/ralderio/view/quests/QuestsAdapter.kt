/*
 * RecyclerView adapter that lists quests and pairs each one with the player's matching progress
 * record, then hands both to the click callback through the view holder. addQuests replaces both
 * lists together and keeps only quests whose v flag is true.
 */
package com.ralderio.view.quests

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralderio.R
import com.ralderio.data.model.PlayerQuest
import com.ralderio.data.model.Quest
import com.ralderio.view.quest.QuestViewHolder

class QuestsAdapter(private val onQuestClicked: (Quest?, PlayerQuest?) -> Unit
) : RecyclerView.Adapter<QuestViewHolder>() {

    private val quests = ArrayList<Quest>()
    /**
     * Entries may be null; any null entry never matches in the lookup below.
     */
    private val playerQuests = ArrayList<PlayerQuest?>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestViewHolder {
        return QuestViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_quest_list, parent, false))
    }

    override fun onBindViewHolder(holder: QuestViewHolder, position: Int) {
        val quest = quests[position]
        var playerQuest: PlayerQuest? = null
        if (playerQuests.isNotEmpty()) {
            // Pairs by localId and takes the first match. A quest with no match, or an empty list,
            // is bound with a null player quest.
            playerQuest = playerQuests.find { quest.localId == it?.localId }
        }
        holder.bind(quest, playerQuest, onQuestClicked)
    }

    override fun getItemCount() = quests.size

    fun addQuests(quests: List<Quest>, playerQuests: List<PlayerQuest>) {
        this.quests.clear()
        this.quests.addAll(quests.filter { it.v })
        this.playerQuests.clear()
        this.playerQuests.addAll(playerQuests)
        // The whole list is rebound because both lists may have changed at once.
        notifyDataSetChanged()
    }
}
