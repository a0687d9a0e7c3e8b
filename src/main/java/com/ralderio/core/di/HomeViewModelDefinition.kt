package com.ralderio.core.di

import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.data.SecurePreferences
import com.ralderio.repository.InAppPurchaseRepository
import com.ralderio.repository.MainServerRepository
import com.ralderio.repository.PlayerRepository
import com.ralderio.view.home.HomeViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters

// The last constructor parameter keeps its default value.
val HomeViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    HomeViewModel(
        scope.get<DatabaseReference>(),
        scope.get<FirebaseAuth>(),
        scope.get<PlayerRepository>(),
        scope.get<InAppBillingHelper>(),
        scope.get<InAppPurchaseRepository>(),
        scope.get<SecurePreferences>(),
        scope.get<MainServerRepository>()
    )
}
