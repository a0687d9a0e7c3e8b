package com.ralderio.core.di

import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.repository.InAppPurchaseRepository
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.captain.CaptainViewModel
import org.koin.core.parameter.DefinitionParameters

/**
 * DI 定义：为 [CaptainViewModel] 提供依赖注入定义
 */
val CaptainViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    CaptainViewModel(
        scope.get<InAppBillingHelper>(),
        scope.get<InAppPurchaseRepository>(),
        scope.get<MainServerRepository>()
    )
}
