package com.ralderio.core.di

import com.ralderio.core.helper.ExperienceHelper
import com.ralderio.core.helper.HintPopupWindowHelper
import com.ralderio.core.helper.PermissionHelper
import com.ralderio.core.helper.SecurityHelper
import com.ralderio.core.helper.ToastHelper
import com.ralderio.core.helper.ads.AdsHelper
import com.ralderio.core.helper.dialog.AboutDialogHelper
import com.ralderio.core.helper.dialog.BoostDialogHelper
import com.ralderio.core.helper.dialog.BuryGoldDialogHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.helper.dialog.InAppPurchaseDialogHelper
import com.ralderio.core.helper.googleplaygames.GooglePlayGamesHelper
import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.core.timer.TimersHolder
import com.ralderio.observer.FragmentObserver
import com.ralderio.observer.player.items.ItemsObserverHolder
import com.ralderio.view.patchbadges.PatchBadgesHelper
import com.ralderio.view.removeToken.RemoveHelper
import com.ralderio.view.withdraw.WithdrawHelper
import org.koin.core.qualifier.named
import org.koin.dsl.module

/* **
* Helper**/

val helperModule = module {

    // A single is created once, lazily, and shared app-wide.
    single { SecurityHelper() }

    single { DialogHelper() }
    single { HintPopupWindowHelper() }
    single { ExperienceHelper() }
    single { PermissionHelper() }

    single { BuryGoldDialogHelper() }
    single { AboutDialogHelper() }
    single { BoostDialogHelper() }
    single { InAppPurchaseDialogHelper() }

    // A factory gives every get() a new instance; nothing here is shared between callers.
    factory { InAppBillingHelper() }
    factory { AdsHelper() }
    single { GooglePlayGamesHelper() }

    factory { PatchBadgesHelper() }

    factory { ToastHelper() }

    factory { WithdrawHelper() }

    factory { RemoveHelper() }

}

/* *
* Holder**/

val holderModule = module {
    // The qualifier string must match the one used where the scope is created, and the one in
    // observerModule, or scoped lookups fail.
    scope(named("scope:main")) {
        // Each get() is resolved by the matching constructor parameter's type, so all four
        // dependencies must have a definition in this scope or at root level.
        scoped { ItemsObserverHolder(get(), get(), get(), get()) }
    }

    factory { TimersHolder() }
}

/* **
* Observer**/

val observerModule = module {
    scope(named("scope:main")) {
        scoped { FragmentObserver() }
    }
}
