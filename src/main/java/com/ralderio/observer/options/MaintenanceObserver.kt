/*
 * Watches the Boolean at o/mCT and forwards each snapshot to BaseObserver.update, typed as the
 * boxed Boolean class. The base observe runs first, so the observer is registered before the
 * listener is attached.
 */
package com.ralderio.observer.options

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.BaseObserver
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class MaintenanceObserver(private val database: DatabaseReference) : BaseObserver<Boolean>() {

	override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
		super.observe(lifecycleOwner, observer)
		database.child("o").child("mCT").addValueEventListener(object: ValueEventListener {
			// Cancellation is ignored: update is not called and no error reaches the observer.
			override fun onCancelled(databaseError: DatabaseError) {}
			override fun onDataChange(dataSnapshot: DataSnapshot) {
				update(dataSnapshot = dataSnapshot, clazz = Boolean::class.javaObjectType)
			}
		})
	}
}
