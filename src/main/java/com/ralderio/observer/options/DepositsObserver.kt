/*
 * Watches the Boolean at o/dv under the given reference and hands every snapshot to
 * BaseObserver.update. super.observe gives the observer to the base class before the database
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

class DepositsObserver(private val database: DatabaseReference) : BaseObserver<Boolean>() {
	override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
		super.observe(lifecycleOwner, observer)
		database.child("o").child("dv").addValueEventListener(object : ValueEventListener {
			override fun onDataChange(dataSnapshot: DataSnapshot) {
				// javaObjectType is the boxed java.lang.Boolean, which can hold null, unlike the
				// primitive class that Boolean::class.java gives.
				update(dataSnapshot = dataSnapshot, clazz = Boolean::class.javaObjectType)
			}

			override fun onCancelled(databaseError: DatabaseError) {}
		})
	}
}
