package com.ralderio.core.di

import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.repository.InAppPurchaseRepository
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.game_master.GameMasterViewModel
import org.koin.core.parameter.DefinitionParameters

/**
 * DI definition for [GameMasterViewModel].
 */
val GameMasterViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    GameMasterViewModel(
        scope.get<InAppBillingHelper>(),
        scope.get<InAppPurchaseRepository>(),
        scope.get<MainServerRepository>()
    )
}
