package com.ralderio.core.di

import com.ralderio.view.emailenter.EmailViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters

/**
 * DI definition for [EmailViewModel].
 */
val EmailViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    EmailViewModel(
        scope.get<DatabaseReference>(),
        scope.get<FirebaseAuth>()
    )
}
