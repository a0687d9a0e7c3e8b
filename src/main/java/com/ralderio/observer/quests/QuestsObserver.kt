/*
 * Publishes, for the signed-in player, a pair of lists: every quest under the "q" node, and the
 * player's own quest records under "p/<uid>/q". Each change to "q" rebuilds the quest list, with
 * quests the player has taken placed last. It then starts a one-time read of that player's
 * records, which puts completed records last. The pair reaches update only once that second read
 * returns, so nothing is published while playerUid is null.
 */
package com.ralderio.observer.quests

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.data.constants.FirebaseConstants.COMPLETED_PLAYER_QUEST_TYPE
import com.ralderio.data.model.PlayerQuest
import com.ralderio.data.model.Quest
import com.ralderio.data.model.Quests
import com.ralderio.data.model.player.PlayerQuests
import com.ralderio.observer.player.PlayerObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class QuestsObserver(val database: DatabaseReference, auth: FirebaseAuth) :
    PlayerObserver<Pair<ArrayList<Quest>, ArrayList<PlayerQuest>>>(auth) {

    /**
     * Each call attaches a further persistent listener to "q"; nothing here removes it.
     */
    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Pair<ArrayList<Quest>, ArrayList<PlayerQuest>>>) {
        super.observe(lifecycleOwner, observer)
        database.child("q").addValueEventListener(
            object : ValueEventListener {

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    val allQuests = dataSnapshot.getValue(Quests::class.java)
                    val listTaken = arrayListOf<Quest>()
                    val listAvailable = arrayListOf<Quest>()
                    // The map key is copied into id. A daily quest counts as taken when its o.r
                    // map holds an entry for the current playerUid.
                    allQuests?.k?.forEach { daily ->
                        daily.value.id = daily.key
                        if (daily.value.o.r?.get(playerUid) != null) {
                            listTaken.add(daily.value)
                        } else {
                            listAvailable.add(daily.value)
                        }
                    }

                    allQuests?.p?.forEach { primary ->
                        primary.value.id = primary.key
                        // Progressive quests also get a prefixed localId, so key "a1" becomes
                        // "progressive:a1"; daily quests get no localId here.
                        primary.value.localId = "progressive:${primary.key}"
                        if (primary.value.o.r?.get(playerUid) != null) {
                            listTaken.add(primary.value)
                        } else {
                            listAvailable.add(primary.value)
                        }
                    }
                    // Monthly quests skip the taken check and always go to the available list.
                    allQuests?.m?.forEach { monthly ->
                        monthly.value.id = monthly.key
                        listAvailable.add(monthly.value)
                    }
                    // The first list ends up ordered as untaken daily, untaken progressive,
                    // monthly, then taken daily and progressive quests.
                    listAvailable.addAll(listTaken)

                    playerUid?.let {
                        database.child("p")
                            .child(it)
                            .child("q")
                            .addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    val alreadyTaken = arrayListOf<PlayerQuest>()
                                    val alreadyCompleted = arrayListOf<PlayerQuest>()
                                    val playerQuests = dataSnapshot.getValue(PlayerQuests::class.java)
                                    playerQuests?.k?.forEach {
                                        it.value.id = it.key
                                        // The status field s decides the split. Any value other
                                        // than COMPLETED_PLAYER_QUEST_TYPE counts as still in
                                        // progress.
                                        if (it.value.s == COMPLETED_PLAYER_QUEST_TYPE) {
                                            alreadyCompleted.add(it.value)
                                        } else {
                                            alreadyTaken.add(it.value)
                                        }
                                    }
                                    playerQuests?.p?.forEach {
                                        it.value.id = it.key
                                        it.value.localId = "progressive:${it.key}"
                                        if (it.value.s == COMPLETED_PLAYER_QUEST_TYPE) {
                                            alreadyCompleted.add(it.value)
                                        } else {
                                            alreadyTaken.add(it.value)
                                        }
                                    }
                                    // With records A (in progress), B (completed) and C (in
                                    // progress), the published list reads A, C, B.
                                    alreadyTaken.addAll(alreadyCompleted)
                                    update(Pair(listAvailable, alreadyTaken))
                                }

                                // A failed player read publishes nothing for this change.
                                override fun onCancelled(databaseError: DatabaseError) {
                                }
                            })
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    // not used
                }
            }
        )
    }

}
