/*
 * Drives the signed-in player's deposit flow. It reads the player's pending request and deposit
 * address, checks a candidate address and transaction hash against shared database nodes, and
 * calls the callable functions "dcr" and "dp". Most results are published as the ViewModelState
 * subclasses declared at the bottom, through the inherited update, while depositPHT and
 * getServerTime also report success through callbacks. Every database method returns without
 * reading when playerUid is null, but depositPHT has no such check.
 */
package com.ralderio.view.deposit

import com.ralderio.R
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import io.jaldazo.kit.extension.delay
import java.io.IOException
import java.net.SocketTimeoutException

class DepositViewModel(
        auth: FirebaseAuth,
        val database: DatabaseReference,
        private val mainServerRepository: MainServerRepository
) : BaseViewModel() {

    /**
     * Holds the first ten characters of the uid, taken once at construction, so a later sign-in is
     * not reflected. A shorter uid is kept whole, and it is null when no user is signed in.
     */
    val playerUid: String? = auth.currentUser?.uid?.take(10)

    fun createRequest(depositAddress: String) {
        if (playerUid == null) return
        val map = hashMapOf(
                "depositAddress" to depositAddress
        )
        // Calls the "dcr" function with the address. Any failure maps to the generic error string,
        // and the exception itself is discarded.
        FirebaseFunctions.getInstance()
                .getHttpsCallable("dcr")
                .call(map)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        update(RequestSuccessful())
                    } else {
                        update(ErrorState(null, R.string.an_error_occurred))
                    }
                }
    }

    /**
     * Emits NoDepositRequest after 300 ms if "p/<player>/d/dr" is absent. Otherwise it emits
     * DepositDetails holding the player's deposit address, "p/<player>/d/da", as text.
     */
    fun checkDeposit() {
        if (playerUid == null) return
        database.child("p").child(playerUid)
                .child("d").child("dr")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(requestTime: DataSnapshot) {
                        if (!requestTime.exists()) {
                            300L.delay {
                                update(NoDepositRequest())
                            }
                        } else {
                            // The player's address is read only after "dr" is found. A cancelled
                            // read at either step emits no state at all.
                            database.child("p").child(playerUid)
                                    .child("d").child("da")
                                    .addListenerForSingleValueEvent(object : ValueEventListener {
                                        override fun onDataChange(depositAddress: DataSnapshot) {
                                            // The string template turns a missing value into the
                                            // text "null".
                                            update(DepositDetails("${depositAddress.value}"))
                                        }

                                        override fun onCancelled(databaseError: DatabaseError) {

                                        }
                                    })
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
    }

    /**
     * Only the presence of "dr/<address>/a" matters: if absent it emits GoodToGo, and if present
     * it emits RequestExists.
     */
    fun checkExistingRequest(depositAddress: String) {
        if (playerUid == null) return
        database.child("dr")
                .child(depositAddress)
                .child("a")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(requestTime: DataSnapshot) {
                        if (!requestTime.exists()) {
                            update(GoodToGo())
                        } else {
                            update(RequestExists())
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
    }

    /**
     * A hash already stored under "dc" yields DepositExists, and an unseen hash yields
     * GoodToDeposit. The stored value is not inspected.
     */
    fun checkCompletedHash(transactionHash: String) {
        if (playerUid == null) return
        database.child("dc")
                .child(transactionHash)
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(requestTime: DataSnapshot) {
                        if (!requestTime.exists()) {
                            update(GoodToDeposit())
                        } else {
                            update(DepositExists())
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
    }

    fun depositPHT(
            sentPHT: String,
            transactionHash: String,
            onSuccess: (String) -> Unit
    ) {
        val map = hashMapOf(
                "sentPHT" to sentPHT,
                "transactionHash" to transactionHash
        )
        FirebaseFunctions.getInstance()
                .getHttpsCallable("dp")
                .call(map)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // The callback receives the caller's own sentPHT string, not any data
                        // returned by the function.
                        onSuccess(sentPHT)
                    } else {
                        val exception = task.exception
                        if (exception is FirebaseFunctionsException) {
                            update(ErrorState(task.exception))
                        } else if (exception is SocketTimeoutException || exception is IOException) {
                            update(ErrorState(null, R.string.internet_connection_error))
                        } else {
                            // Any other failure, including a null exception, is wrapped unchanged.
                            update(ErrorState(task.exception))
                        }
                    }
                }
    }

    fun checkDepositAddress() {
        if (playerUid == null) return
        // Reads the shared "o/da" node, not a per-player one, and emits DepositAddress after 300
        // ms. A missing value becomes "null".
        database.child("o").child("da")
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(depositAdd: DataSnapshot) {
                        300L.delay {
                            update(DepositAddress("${depositAdd.value}"))
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
    }

    fun getServerTime(onSuccess: (Long) -> Unit) {
        // Delegates to the repository, which supplies the time through the callback.
        mainServerRepository.getServerTime(onSuccess)
    }

    /**
     * DepositDetails carries the player's own stored address, while DepositAddress carries the
     * shared "o/da" value.
     */
    class RequestSuccessful : ViewModelState()
    class NoDepositRequest : ViewModelState()
    class GoodToDeposit : ViewModelState()
    class RequestExists : ViewModelState()
    class DepositExists : ViewModelState()
    class DepositDetails(val depositAddress: String) : ViewModelState()
    class DepositAddress(val depositAdd: String) : ViewModelState()
    class GoodToGo : ViewModelState()
}
