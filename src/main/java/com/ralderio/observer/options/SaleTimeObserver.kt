/*
 * Watches the Long at o/sd/t and hands each snapshot to BaseObserver.update. Unlike the plain
 * listeners used for the other option paths, it registers the database listener with
 * lifecycleOwner.
 */
package com.ralderio.observer.options

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.BaseObserver
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class SaleTimeObserver(private val database: DatabaseReference) : BaseObserver<Long>() {

	override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Long>) {
		super.observe(lifecycleOwner, observer)
		// Keeps listening on o/sd/t until lifecycleOwner is destroyed, so a changed time reaches
		// observers without another observe call.
		database.child("o").child("sd").child("t").addValueEventListener(lifecycleOwner, object: ValueEventListener {
			override fun onDataChange(dataSnapshot: DataSnapshot) {
				// javaObjectType is java.lang.Long, the boxed class, so a null value can be
				// represented where the primitive long could not.
				update(dataSnapshot = dataSnapshot, clazz = Long::class.javaObjectType)
			}

			// Cancellation is dropped without calling update.
			override fun onCancelled(databaseError: DatabaseError) {}
		})
	}
}
