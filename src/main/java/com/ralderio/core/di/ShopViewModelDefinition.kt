/*
 * Koin definition lambda that constructs a ShopViewModel, resolving its three dependencies from
 * the given scope on each call.
 */
package com.ralderio.core.di

import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.repository.InAppPurchaseRepository
import com.ralderio.view.shop.ShopViewModel
import com.google.firebase.database.DatabaseReference
import org.koin.core.parameter.DefinitionParameters

/**
 * Arguments follow constructor order: DatabaseReference, InAppBillingHelper, then
 * InAppPurchaseRepository; definition parameters are ignored.
 */
val ShopViewModelDefinition = { scope: org.koin.core.scope.Scope, _: DefinitionParameters ->
    ShopViewModel(
        scope.get<DatabaseReference>(),
        scope.get<InAppBillingHelper>(),
        scope.get<InAppPurchaseRepository>()
    )
}
