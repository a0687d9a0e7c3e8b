/*
 * Watches the Boolean at o/dvt under the given reference and passes each snapshot to
 * BaseObserver.update after super.observe has taken the observer.
 */
package com.ralderio.observer.options

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.BaseObserver
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class DepositsTronObserver(private val database: DatabaseReference) : BaseObserver<Boolean>() {
	override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Boolean>) {
		super.observe(lifecycleOwner, observer)
		// addValueEventListener delivers the current value and then every change, and each observe
		// call attaches one more listener on o/dvt.
		database.child("o").child("dvt").addValueEventListener(object : ValueEventListener {
			override fun onDataChange(dataSnapshot: DataSnapshot) {
				update(dataSnapshot = dataSnapshot, clazz = Boolean::class.javaObjectType)
			}

			// A cancelled read never reaches update, so observers get no value for it.
			override fun onCancelled(databaseError: DatabaseError) {}
		})
	}
}
