/*
 * Reads the String at o/sd/i once per observe call and hands the snapshot to BaseObserver.update
 * after super.observe has taken the observer.
 */
package com.ralderio.observer.options

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.BaseObserver
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class SaleImageObserver(private val database: DatabaseReference) : BaseObserver<String>() {

	override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<String>) {
		super.observe(lifecycleOwner, observer)
		// addListenerForSingleValueEvent fires one time and then detaches, so later changes to
		// o/sd/i do not reach observers until observe is called again.
		database.child("o").child("sd").child("i").addListenerForSingleValueEvent(object: ValueEventListener {
			override fun onDataChange(dataSnapshot: DataSnapshot) {
				update(dataSnapshot = dataSnapshot, clazz = String::class.java)
			}

			override fun onCancelled(databaseError: DatabaseError) {}
		})
	}
}
