package com.ralderio.core.di

import com.ralderio.core.platform.customview.LoadingView
import com.ralderio.view.crypto.CryptoDetailsView
import com.ralderio.view.patchbadges.PatchBadgesView
import com.ralderio.view.profile.ProfileView
import com.ralderio.view.removeToken.RemoveView
import com.ralderio.view.settings.SettingsView
import com.ralderio.view.wallets.WalletsView
import com.ralderio.view.withdraw.WithdrawView
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.ModuleDeclaration

val viewModuleDeclaration: ModuleDeclaration = {
    // These views resolve only inside a scope opened with this qualifier, and each request builds
    // a new instance.
    scope(named("scope:wallets")) {
        factory { WalletsView(get(), get()) }
        factory { CryptoDetailsView(get(), get(), get()) }
        factory { WithdrawView(get(), get(), get(), get(), get(), get()) }
        factory { RemoveView(get(), get(), get(), get()) }
    }
    // Every consumer shares one LoadingView instance.
    single { LoadingView() }
    // androidContext() fails unless Koin was started with an Android context.
    factory { SettingsView(androidContext()) }
    factory { ProfileView() }
    factory { PatchBadgesView() }
}
