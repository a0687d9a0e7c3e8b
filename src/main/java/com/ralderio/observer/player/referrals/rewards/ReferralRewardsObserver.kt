/*
 * Groups six referral reward observers behind one object built from a single database reference
 * and auth instance. Three come from the claimed package and three from the toclaim package. Each
 * one is created only when its property is first read and is then reused on later reads. Callers
 * reach each observer through its property and call that observer's own methods.
 */
package com.ralderio.observer.player.referrals.rewards

import com.ralderio.observer.player.referrals.rewards.claimed.ReferralChestsHundredObserver
import com.ralderio.observer.player.referrals.rewards.claimed.ReferralLevelTenObserver
import com.ralderio.observer.player.referrals.rewards.claimed.ReferralLevelThreeObserver
import com.ralderio.observer.player.referrals.rewards.toclaim.ReferralChestsHundredToClaimObserver
import com.ralderio.observer.player.referrals.rewards.toclaim.ReferralLevelTenToClaimObserver
import com.ralderio.observer.player.referrals.rewards.toclaim.ReferralLevelThreeToClaimObserver
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class ReferralRewardsObserver(
    database: DatabaseReference,
    auth : FirebaseAuth
) {

    // claimed
    val referralLevelThreeObserver : ReferralLevelThreeObserver by lazy {
        // The constructor parameters are not stored as fields. The lazy lambdas capture them, so
        // every observer gets the same database and auth instances.
        ReferralLevelThreeObserver(database, auth)
    }

    val referralLevelTenObserver : ReferralLevelTenObserver by lazy {
        ReferralLevelTenObserver(database, auth)
    }

    val referralChestsHundredObserver : ReferralChestsHundredObserver by lazy {
        ReferralChestsHundredObserver(database, auth)
    }

    // to claim
    val referralLevelThreeToClaimObserver : ReferralLevelThreeToClaimObserver by lazy {
        // Kotlin's default lazy is synchronized, so concurrent first accesses still create only
        // one instance per property.
        ReferralLevelThreeToClaimObserver(database, auth)
    }

    val referralLevelTenToClaimObserver : ReferralLevelTenToClaimObserver by lazy {
        ReferralLevelTenToClaimObserver(database, auth)
    }

    val referralChestsHundredToClaimObserver : ReferralChestsHundredToClaimObserver by lazy {
        ReferralChestsHundredToClaimObserver(database, auth)
    }
}
