/*
 * Groups jaldazo wallet observation behind observeAmount, which forwards to one
 * JaldazoAmountObserver that the lazy delegate builds on the first call and reuses for every later
 * call.
 */
package com.ralderio.observer.player.wallet.jaldazo

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class JaldazoObserver(database: DatabaseReference, auth: FirebaseAuth){

    private val jaldazoAmountObserver: JaldazoAmountObserver by lazy {
        JaldazoAmountObserver(database, auth)
    }

    fun observeAmount(lifecycleOwner: LifecycleOwner, observer: Observer<Double>){
        jaldazoAmountObserver.observe(lifecycleOwner, observer)
    }

}
