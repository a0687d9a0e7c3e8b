/*
 * Registers five shared singletons on a Koin module: Firebase handles plus SecurePreferences. Each
 * lambda runs on first request, and its result is reused afterwards. AdsHelperDefinition consumes
 * the DatabaseReference, and RemoveHelperDefinition and WithdrawHelperDefinition consume
 * FirebaseFunctions.
 */
package com.ralderio.core.di

import com.ralderio.data.SecurePreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import org.koin.core.module.Module

internal object DataModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            single<FirebaseAuth> { FirebaseAuth.getInstance() }
            single<DatabaseReference> { FirebaseDatabase.getInstance().reference }
            single<StorageReference> { FirebaseStorage.getInstance().reference }
            // get() resolves the constructor argument by its type when SecurePreferences is first
            // requested.
            single<SecurePreferences> { SecurePreferences(get()) }
            single<FirebaseFunctions> { FirebaseFunctions.getInstance() }
        }
    }
}
