package com.ralderio.core.di

import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.data.SecurePreferences
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.main.MainViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters

/**
 * DI definition for [MainViewModel].
 */
val MainViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    MainViewModel(
        scope.get<InAppBillingHelper>(),
        scope.get<MainServerRepository>(),
        scope.get<SecurePreferences>(),
        scope.get<DatabaseReference>(),
        scope.get<FirebaseAuth>()
    )
}
