package com.ralderio.core.di

import com.ralderio.repository.MainServerRepository
import com.ralderio.view.deposit.DepositViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters

/**
 * DI definition for [DepositViewModel].
 */
val DepositViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    DepositViewModel(
        scope.get<FirebaseAuth>(),
        scope.get<DatabaseReference>(),
        scope.get<MainServerRepository>()
    )
}
