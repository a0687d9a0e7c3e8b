package com.ralderio.core.di

import com.ralderio.repository.MainServerRepository
import com.ralderio.view.deposittron.DepositTronViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters

/**
 * DI definition for [DepositTronViewModel].
 */
val DepositTronViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    DepositTronViewModel(
        scope.get<FirebaseAuth>(),
        scope.get<DatabaseReference>(),
        scope.get<MainServerRepository>()
    )
}
