/*
 * Watches the String at o/vCTn and forwards each snapshot to BaseObserver.update after
 * super.observe has taken the observer.
 */
package com.ralderio.observer.options

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.BaseObserver
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class NewVersionObserver(private val database: DatabaseReference) : BaseObserver<String>() {

	override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<String>) {
		super.observe(lifecycleOwner, observer)
		// This is a plain value listener not given lifecycleOwner, so nothing here removes it and
		// it keeps firing on every change to o/vCTn.
		database.child("o").child("vCTn").addValueEventListener(object: ValueEventListener {
			override fun onCancelled(databaseError: DatabaseError) {}
			override fun onDataChange(dataSnapshot: DataSnapshot) {
				// String::class.java is already a reference type, so no javaObjectType is needed.
				update(dataSnapshot = dataSnapshot, clazz = String::class.java)
			}
		})
	}
}
