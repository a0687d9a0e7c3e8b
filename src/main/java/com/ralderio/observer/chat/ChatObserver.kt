/*
 * Keeps a live list of the last 30 children under the "n" node, rebuilding it from each snapshot
 * and passing it to the inherited updateParseList.
 */
package com.ralderio.observer.chat

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ralderio.observer.BaseObserver
import com.ralderio.view.pub.item.ChatMessageModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class ChatObserver(private val database : DatabaseReference) : BaseObserver<List<ChatMessageModel>>() {

    /**
     * Shared by every callback and cleared before each rebuild, so it holds only the latest
     * snapshot's messages.
     */
    val messagesList = mutableListOf<ChatMessageModel>()

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<List<ChatMessageModel>>) {
        super.observe(lifecycleOwner, observer)

        // A persistent listener fires again on each change inside the 30-item window; each observe
        // call attaches another one.
        database.child("n").limitToLast(30)
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {

                    messagesList.clear()

                    for (messageSnapshot in dataSnapshot.children) {

                        // Children whose value is null are skipped; otherwise the child's key is
                        // copied into the model's id.
                        messageSnapshot.getValue( ChatMessageModel::class.java )?.let {

                            it.id = messageSnapshot.key
                            messagesList.add(it)

                        }

                    }

                    updateParseList(messagesList)

                }

                override fun onCancelled(databaseError: DatabaseError) {
                }
            })
    }

}
