/*
 * Watches the Int at o/cr/p, three levels below the given reference, and passes each snapshot to
 * BaseObserver.update after super.observe has registered the observer.
 */
package com.ralderio.observer.options

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ralderio.observer.BaseObserver
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class PhtPrizePoolObserver(private val database: DatabaseReference) : BaseObserver<Int>() {

	override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
		super.observe(lifecycleOwner, observer)
		database.child("o").child("cr").child("p").addValueEventListener(object: ValueEventListener {
			override fun onCancelled(databaseError: DatabaseError) {}
			override fun onDataChange(dataSnapshot: DataSnapshot) {
				// javaObjectType gives java.lang.Integer rather than the primitive int, so the
				// class can stand for a missing, null value.
				update(dataSnapshot = dataSnapshot, clazz = Int::class.javaObjectType)
			}
		})
	}
}
