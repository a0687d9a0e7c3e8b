package com.ralderio.core.di

import com.ralderio.core.helper.ExperienceHelper
import com.ralderio.core.helper.HintPopupWindowHelper
import com.ralderio.core.helper.PermissionHelper
import com.ralderio.core.helper.dialog.AboutDialogHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.helper.dialog.InAppPurchaseDialogHelper
import com.ralderio.core.helper.googleplaygames.GooglePlayGamesHelper
import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.core.timer.TimersHolder
import com.ralderio.observer.player.items.ItemsObserverHolder
import com.ralderio.view.patchbadges.PatchBadgesHelper
import org.koin.core.qualifier.named
import org.koin.dsl.ModuleDeclaration

/* **
* Helper**/

val helperModuleDeclaration: ModuleDeclaration = {

    // A single is created once, lazily, and shared app-wide.
    single(definition = SecurityHelperDefinition)

    single { DialogHelper() }
    single { HintPopupWindowHelper() }
    single { ExperienceHelper() }
    single { PermissionHelper() }

    single(definition = BuryGoldDialogHelperDefinition)
    single { AboutDialogHelper() }
    single(definition = BoostDialogHelperDefinition)
    single { InAppPurchaseDialogHelper() }

    // A factory gives every get() a new instance; nothing here is shared between callers.
    factory { InAppBillingHelper() }
    factory(definition = AdsHelperDefinition)
    single { GooglePlayGamesHelper() }

    factory { PatchBadgesHelper() }

    factory(definition = ToastHelperDefinition)

    factory(definition = WithdrawHelperDefinition)

    factory(definition = RemoveHelperDefinition)

}

/* *
* Holder**/

val holderModuleDeclaration: ModuleDeclaration = {
    // The qualifier string must match the one used where the scope is created, and the one in
    // observerModule, or scoped lookups fail.
    scope(named("scope:main")) {
        // Each get() is resolved by the matching constructor parameter's type, so all four
        // dependencies must have a definition in this scope or at root level.
        scoped { ItemsObserverHolder(get(), get(), get(), get()) }
    }

    factory { TimersHolder() }
}
