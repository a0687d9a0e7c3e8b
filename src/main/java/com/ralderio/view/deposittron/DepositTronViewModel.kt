/*
 * Drives a deposit flow by reading keys in a Firebase Realtime Database and calling two HTTPS
 * callable functions. Each result is pushed through update() as one of the ViewModelState classes
 * at the bottom, except a successful depositPHT, which goes to the caller's callback. playerUid is
 * fixed at construction, and every method except depositPHT returns without emitting anything when
 * it is null. No onCancelled handler emits a state, so a failed database read leaves the view with
 * no new state.
 */
package com.ralderio.view.deposittron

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

class DepositTronViewModel constructor(
    auth: FirebaseAuth,
    val database: DatabaseReference,
    private val mainServerRepository: MainServerRepository
) : BaseViewModel() {

    // Player keys in the database use the first 10 characters of the auth uid
    private val playerUid = auth.currentUser?.uid?.take(10)

    /**
     * Sends the address to the "dcrt" callable. The returned data is ignored, and every failure
     * maps to the same generic message. playerUid serves only as a guard here.
     */
    fun createRequest(depositAddress:String){
        if (playerUid == null) return
        // Create the arguments to the callable function.
        val data = hashMapOf("depositAddress" to depositAddress)

        FirebaseFunctions.getInstance().getHttpsCallable("dcrt")
            .call(data)
            .addOnCompleteListener{ task ->
                if (task.isSuccessful){
                    update(RequestSuccessful())
                }else{
                    update(ErrorState(messageResId = R.string.an_error_occurred ))
                }
            }

    }

    /**
     * Reads in two steps. It first checks p/<playerUid>/d/drt, for example p/abcdefghij/d/drt for
     * a uid beginning "abcdefghij". The address under "dat" is read only when that node exists.
     */
    fun checkDeposit(){
        if (playerUid == null) return
        database.child("p").child(playerUid).child("d").child("drt")
            .addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(requestTime: DataSnapshot) {
                    if(!requestTime.exists()){
                        // An absent request time is reported as NoDepositRequest, deferred through
                        // delay(300).
                        delay(300){
                            update(NoDepositRequest())
                        }
                    } else{
                        // Reads the player's deposit address, "dat". Its value is stringified as is,
                        // so a missing value becomes the text "null".
                        database.child("p").child(playerUid).child("d").child("dat").addListenerForSingleValueEvent(object : ValueEventListener{
                            override fun onDataChange(depositAddress: DataSnapshot) {
                                update(DepositDetails(depositAddress.value.toString()))
                            }

                            // A failure of this second read emits nothing, even though the first
                            // read succeeded.
                            override fun onCancelled(databaseError: DatabaseError) {}
                        })
                    }
                }
                override fun onCancelled(databaseError: DatabaseError) {
                }
            })
    }

    /**
     * Looks up the top-level drt/<depositAddress> node, not a node under the player. The address
     * is used directly as a path segment, so Firebase key rules apply to it.
     */
    fun checkExistingRequest(depositAddress: String){
        if (playerUid == null) return
        database.child("drt").child(depositAddress)
            .addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(requestTime: DataSnapshot) {
                    if(!requestTime.exists()){
                        update(GoodToGo())
                    } else{
                        update(RequestExists())
                    }
                }
                override fun onCancelled(databaseError: DatabaseError) {
                }
            })
    }

    /**
     * Same existence check as above, keyed by transaction hash under the top-level "dct" node.
     */
    fun checkCompletedHash(transactionHash: String){
        if (playerUid == null) return
        database.child("dct").child(transactionHash)
            .addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(requestTime: DataSnapshot) {
                    if(!requestTime.exists()){
                        update(GoodToDeposit())
                    } else{
                        update(DepositExists())
                    }
                }
                override fun onCancelled(databaseError: DatabaseError) {
                }
            })
    }

    /**
     * Unlike the other methods, this one has no playerUid guard. On success it hands back the same
     * sentPHT string that was passed in.
     */
    fun depositPHT(sentPHT: String, transactionHash: String, onSuccess: (sentPHT:String)-> Unit){

        val data = hashMapOf(
            "sentPHT" to sentPHT,
            "transactionHash" to transactionHash
        )

        FirebaseFunctions.getInstance().getHttpsCallable("dpt")
            .call(data)
            .addOnCompleteListener{ task ->
                if (task.isSuccessful){
                    onSuccess(sentPHT)
                }else{
                    val e  = task.exception
                    if (e is FirebaseFunctionsException) {
                        update(ErrorState(error = task.exception))
                    }else if (e is SocketTimeoutException || e is IOException){
                        update(ErrorState(messageResId = R.string.internet_connection_error ))
                    }else{
                        update(ErrorState(error = task.exception))
                    }
                }
            }
    }

    /**
     * Reads the shared "o/dat" value rather than a per-player one. A missing value is stringified
     * to the text "null" before the delayed emit.
     */
    fun checkDepositAddress(){
        if (playerUid == null) return
        database.child("o").child("dat")
            .addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(depositAdd: DataSnapshot) {
                    delay(300){
                        update(DepositAddress(depositAdd.value.toString()))
                    }
                }
                override fun onCancelled(databaseError: DatabaseError) {}
            })
    }

    /**
     * These are plain classes, not data classes, so two emitted states compare by identity only.
     * The view tells them apart by type.
     */
    class NoDepositRequest: ViewModelState()
    class GoodToGo: ViewModelState()
    class GoodToDeposit: ViewModelState()
    class RequestExists: ViewModelState()
    class DepositExists: ViewModelState()
    class RequestSuccessful: ViewModelState()
    /**
     * Carries the player's own address read from p/<playerUid>/d/dat.
     */
    class DepositDetails (val depositAddress:String): ViewModelState()
    /**
     * Carries the address read from the shared o/dat node.
     */
    class DepositAddress (val depositAdd:String): ViewModelState()
}
