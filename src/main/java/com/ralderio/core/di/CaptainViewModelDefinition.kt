package com.ralderio.core.di

import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.repository.InAppPurchaseRepository
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.captain.CaptainViewModel
import org.koin.core.parameter.DefinitionParameters

/**
 * DI definition for [CaptainViewModel].
 */
val CaptainViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    CaptainViewModel(
        scope.get<InAppBillingHelper>(),
        scope.get<InAppPurchaseRepository>(),
        scope.get<MainServerRepository>()
    )
}
