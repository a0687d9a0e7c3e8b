/*
 * Loads the quest definitions and the signed-in player's own quest records from the Firebase
 * Realtime Database and publishes both as one view state. loadQuests reads the "q" node once and
 * tags each quest with its key. It moves a quest to the end when the player's key has an entry
 * under its o.r map. Only then does it call getPlayerQuests, which reads the player's "q" node
 * under "p". Both lists put finished items last and keep read order within each group, and a
 * cancelled read is published as an ErrorState.
 */
package com.ralderio.view.quests

import com.ralderio.data.SecurePreferences
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.PlayerQuest
import com.ralderio.data.model.Quest
import com.ralderio.data.model.Quests
import com.ralderio.data.model.player.PlayerQuests
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

open class QuestsViewModel constructor(database: DatabaseReference, auth: FirebaseAuth, protected val sharedPreferences: SecurePreferences) : BaseViewModel() {
    protected val playersReference: DatabaseReference = database.child("p")
    private val questsReference: DatabaseReference = database.child("q")
    /**
     * Holds at most the first 10 characters of the signed-in user's uid, or null with no signed-in
     * user; it keys both the o.r lookup and the player node.
     */
    protected val playerUid = auth.currentUser?.uid?.take(10)

    fun loadQuests() {
        questsReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var questsDataSnapshot = dataSnapshot.getValue(Quests::class.java)
                val sortedQuests = ArrayList<Quest>()
                val completedQuests = ArrayList<Quest>()
                questsDataSnapshot?.p?.entries?.forEach { entry ->
                    val quest = entry.value
                    quest.id = entry.key
                    // The "progressive:" prefix is the same format getPlayerQuests gives the
                    // player's progressive entries, so a quest and the player's record for it
                    // share one localId.
                    quest.localId = "progressive:${entry.key}"
                    // Quests already rewarded to this player go to the end of the list
                    if (quest.o.r?.get(playerUid) != null) {
                        completedQuests.add(quest)
                    } else {
                        sortedQuests.add(quest)
                    }
                }
                sortedQuests.addAll(completedQuests)
                // The state is published only inside this callback, so when playerUid is null
                // nothing is emitted at all, not even an error.
                getPlayerQuests { it ->
                    update(QuestsLoadedViewState(sortedQuests, it))
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                update(ErrorState(databaseError.toException()))
            }
        })
    }

    internal fun getPlayerQuests(onSuccess: (List<PlayerQuest>) -> Unit) {
        playerUid?.let {
            playersReference.child(it).child("q").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    val questsDataSnapshot = dataSnapshot.getValue(PlayerQuests::class.java)
                    val quests = ArrayList<PlayerQuest>()
                    val completedQuests = ArrayList<PlayerQuest>()
                    // Quests with state 3 are placed after the others
                    questsDataSnapshot?.k?.forEach { entry ->
                        entry.value.id = entry.key
                        if (entry.value.s == FirebaseConstants.COMPLETED_PLAYER_QUEST_TYPE) {
                            completedQuests.add(entry.value)
                        } else {
                            quests.add(entry.value)
                        }
                    }
                    questsDataSnapshot?.p?.forEach { entry ->
                        entry.value.id = entry.key
                        entry.value.localId = "progressive:${entry.key}"
                        if (entry.value.s == FirebaseConstants.COMPLETED_PLAYER_QUEST_TYPE) {
                            completedQuests.add(entry.value)
                        } else {
                            quests.add(entry.value)
                        }
                    }
                    // Example: k holding A (completed) and B, with p holding C and D (completed),
                    // gives B, C, A, D.
                    quests.addAll(completedQuests)
                    onSuccess.invoke(quests)
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    update(ErrorState(databaseError.toException()))
                }
            })
        }
    }

    /**
     * Published once both reads succeed; quests has rewarded ones last, and playerQuests has
     * completed ones last.
     */
    data class QuestsLoadedViewState(val quests: List<Quest>, val playerQuests: List<PlayerQuest>) : ViewModelState()
    class CodeQuestEndedState : ViewModelState()
    class QuestRewardAlreadyClaimedState : ViewModelState()
    class NotEnoughPHMtoStartQuest : ViewModelState()
}
