/*
 * Loads one page of chat messages from the "n" child of a Firebase Realtime Database reference and
 * returns them through a callback, posting a MessageSend state to the base ViewModel.
 */
package com.ralderio.view.pub

import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseViewModel
import com.ralderio.view.pub.item.ChatMessageModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

open class PubViewModel(protected val database: DatabaseReference) : BaseViewModel() {

    /**
     * Queries only when pos is 0. endAt is inclusive and limitToLast(20) keeps the highest keys,
     * so from = "56" yields up to 20 messages with keys at or below "56".
     */
    fun getMessage(from: String, pos: Int, onSuccess: (List<ChatMessageModel>) -> Unit){
        if (pos == 0){
            val data = ArrayList<ChatMessageModel>()
            database
                .child("n")
                .orderByKey()
                .endAt(from)
                .limitToLast(20)
                .addListenerForSingleValueEvent(object : ValueEventListener {

                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        data.clear()
                        // Children that fail to map are dropped, and each message takes its
                        // database key as id.
                        dataSnapshot.children.mapNotNullTo(data) {
                            it.getValue<ChatMessageModel>(ChatMessageModel::class.java)?.also { messageModel ->
                                messageModel.id = it.key
                            }
                        }
                        onSuccess.invoke(data)
                    }

                    // A cancelled query leaves onSuccess uncalled.
                    override fun onCancelled(databaseError: DatabaseError) {}
                })
            // Posted as soon as the query starts, before any data arrives.
            update(MessageSend())
        }
    }

    class MessageSend : ViewModelState()

}
