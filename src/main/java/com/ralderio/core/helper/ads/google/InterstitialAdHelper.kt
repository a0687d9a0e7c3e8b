/*
 * Loads and shows one interstitial ad, checking a per-user database flag before each show. setup
 * must run first: it creates the ad, wires a listener and starts the first load. showAd reads the
 * lateinit ad, which throws if it is unset. Both closing an ad and skipping it by the flag reload
 * the ad and report onClosed to the caller's listener.
 */
package com.ralderio.core.helper.ads.google

import android.content.Context
import com.ralderio.core.helper.ads.InterstitialAdListenerAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class InterstitialAdHelper(protected val database: DatabaseReference) {
    private lateinit var interstitialAd: InterstitialAd

    private var adListener: InterstitialAdListenerAdapter? = null

    fun setup(context: Context?, adUnitId: String, listener: GoogleInterstitialAdListener) {
        // Each call makes a new ad object and listener, replacing any earlier ones.
        interstitialAd = InterstitialAd(context)
        interstitialAd.adUnitId = adUnitId
        adListener = object : InterstitialAdListenerAdapter() {
            override fun onAdClosed() {
                interstitialAd.loadAd(AdRequest.Builder().build())
                listener.onClosed()
            }

            override fun onAdFailedToShow() {
                listener.onFailedToShow()
            }
        }

        interstitialAd.adListener = adListener
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    fun showAd() {
        // Needs a signed-in user. The key path uses the first ten characters of the uid, and the
        // value is read once rather than kept attached.
        database.child("p").child(FirebaseAuth.getInstance().currentUser!!.uid.take(10)).child("a").child("n").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A true flag skips the ad and runs the close path. A false or absent flag shows a
                // loaded ad or reports onFailedToShow, and a cancelled read does neither.
                if (dataSnapshot.value != null && dataSnapshot.value as Boolean) {
                    adListener?.onAdClosed()
                } else {
                    if (interstitialAd.isLoaded) {
                        interstitialAd.show()
                    } else {
                        adListener?.onAdFailedToShow()
                    }
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })
    }

    interface GoogleInterstitialAdListener {
        fun onClosed()
        fun onFailedToShow()
    }
}
