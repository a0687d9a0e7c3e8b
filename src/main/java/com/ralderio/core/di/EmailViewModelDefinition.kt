package com.ralderio.core.di

import com.ralderio.view.emailenter.EmailViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters

/**
 * DI 定义：为 [EmailViewModel] 提供依赖注入定义。
 */
val EmailViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    EmailViewModel(
        scope.get<DatabaseReference>(),
        scope.get<FirebaseAuth>()
    )
}
