/*
 * Combines two experience sources. The total is read from the database for the signed-in player.
 * The gained value is held locally: callers push it with updateGained and read it with
 * observeGained. Neither inner observer is built until its first use.
 */
package com.ralderio.observer.player.stats

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class ExperienceObserver(
    database: DatabaseReference,
    auth: FirebaseAuth
) {

    private val totalExperienceObserver by lazy { TotalExperienceObserver(database, auth) }
    private val gainedExperienceObserver by lazy { GainedExperienceLocalObserver() }

    fun observeTotal(lifecycleOwner: LifecycleOwner, observer: Observer<Long>) = totalExperienceObserver.observe(lifecycleOwner, observer)

    fun observeGained(lifecycleOwner: LifecycleOwner, observer: Observer<Int?>) = gainedExperienceObserver.observe(lifecycleOwner, observer)

    /**
     * The value goes to the local observer unchanged, null included.
     */
    fun updateGained(gainedExperience: Int?) = gainedExperienceObserver.update(gainedExperience)
}
