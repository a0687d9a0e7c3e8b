/*
 * Watches the String at o/vCT and forwards each snapshot to BaseObserver.update. The listener is
 * registered with lifecycleOwner after super.observe has taken the observer.
 */
package com.ralderio.observer.options

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.BaseObserver
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class VersionObserver(private val database: DatabaseReference) : BaseObserver<String>() {

	override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<String>) {
		super.observe(lifecycleOwner, observer)
		// The same lifecycleOwner goes to super.observe and to this listener registration.
		database.child("o").child("vCT").addValueEventListener(lifecycleOwner, object: ValueEventListener {
			// A cancelled read is ignored, and update is not called.
			override fun onCancelled(databaseError: DatabaseError) {}
			override fun onDataChange(dataSnapshot: DataSnapshot) {
				// String needs no boxed class, so String::class.java is passed as is.
				update(dataSnapshot = dataSnapshot, clazz = String::class.java)
			}
		})
	}
}
