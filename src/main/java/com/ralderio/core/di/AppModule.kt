/*
 * Registers the app's dependency graph with Koin as nine module declarations, gathered into one
 * list for loading. Data access, audio players, views, helpers, holders and view models each live
 * in their own module, but any definition can resolve types from the others. Lifetimes differ on
 * purpose: single gives one instance per container, factory a new one on every request, and scoped
 * one per open scope instance. Anything declared inside scope:main or scope:wallets can only be
 * resolved through an open scope with that qualifier, not from the root.
 */
package com.ralderio.core.di

import com.ralderio.core.audio.MainAudioPlayer
import com.ralderio.core.audio.QuestsAudioPlayer
import com.ralderio.core.audio.TreasureAudioPlayer
import com.ralderio.core.audio.levelup.LevelUpAudioPlayer
import com.ralderio.core.audio.reject.RejectAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.core.helper.ExperienceHelper
import com.ralderio.core.helper.HintPopupWindowHelper
import com.ralderio.core.helper.PermissionHelper
import com.ralderio.core.helper.dialog.AboutDialogHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.helper.dialog.InAppPurchaseDialogHelper
import com.ralderio.core.helper.googleplaygames.GooglePlayGamesHelper
import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.core.platform.customview.LoadingView
import com.ralderio.core.timer.TimersHolder
import com.ralderio.data.SecurePreferences
import com.ralderio.observer.player.items.ItemsObserverHolder
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.crypto.CryptoDetailsView
import com.ralderio.view.patchbadges.PatchBadgesHelper
import com.ralderio.view.patchbadges.PatchBadgesView
import com.ralderio.view.profile.ProfileView
import com.ralderio.view.quest.progressive.coinflip.CoinFlipQuestViewModel
import com.ralderio.view.removeToken.RemoveView
import com.ralderio.view.sale.SaleViewModel
import com.ralderio.view.settings.SettingsView
import com.ralderio.view.wallets.WalletsView
import com.ralderio.view.withdraw.WithdrawView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.module

val audioPlayerModuleDeclaration: ModuleDeclaration = {
    scope(named("scope:main")) {
        // The main player is scoped, so its definition runs once per scope:main instance; the tap,
        // reject and level-up players it pulls in are scoped in the same scope, so it shares them
        // with anything else resolved there.
        scoped(definition = mainAudioPlayerDefinition)
        scoped(definition = TapAudioPlayerDefinition)
        scoped(definition = RejectAudioPlayerDefinition)
        scoped(definition = LevelUpAudioPlayerDefinition)
        scoped(definition = HomeAudioPlayerDefinition)
        // Factory definitions inside a scope still return a new instance on every get, but they
        // can see the scope's scoped players.
        factory(definition = SettingsAudioPlayerDefinition)
        factory(definition = PatchBadgeAudioPlayerDefinition)
        factory(definition = QuestAudioPlayerDefinition)
        factory(definition = RockAudioPlayerDefinition)
        // Each QuestsAudioPlayer is new, but its tap player is the scope's shared one, so all
        // quest players and the main player use one tap instance.
        factory(definition = questsAudioPlayerFactory)
        factory(definition = ShopAudioPlayerDefinition)
    }

    factory { TreasureAudioPlayer(androidContext(), get<SecurePreferences>()) }
}

/**
 * Each of these services is built lazily, once per Koin container, and shared by every consumer.
 */
val dataModuleDeclaration: ModuleDeclaration = {
    single<FirebaseAuth> { FirebaseAuth.getInstance() }
    single<DatabaseReference> { FirebaseDatabase.getInstance("https://treasure-db.example").reference }
    single<StorageReference> { FirebaseStorage.getInstance().reference }
    // Encryption key is supplied as a Koin property
    single { SecurePreferences(androidContext(), getProperty("ENCRYPTION_KEY"), "com.ralderio.sharedprefs") }
    single<FirebaseFunctions> { FirebaseFunctions.getInstance() }
}

/**
 * Each view in scope:wallets is rebuilt on every request and needs an open wallets scope. Its
 * constructor arguments are inferred from the parameter types, so changing a view's constructor
 * changes what it pulls from the graph.
 */
val viewModuleDeclaration: ModuleDeclaration = {
    scope(named("scope:wallets")) {
        factory { WalletsView(get(), get()) }
        factory { CryptoDetailsView(get(), get(), get()) }
        factory { WithdrawView(get(), get(), get(), get(), get(), get()) }
        factory { RemoveView(get(), get(), get(), get()) }
    }
    single { LoadingView() }
    factory { SettingsView(androidContext()) }
    factory { ProfileView() }
    factory { PatchBadgesView() }
}

/**
 * Each view model is created and kept by the Android ViewModel store of its owner, not by Koin's
 * single lifetime.
 */
val appModuleDeclaration: ModuleDeclaration = {
    viewModel(definition = SplashViewModelDefinition)
    viewModel(definition = MainViewModelDefinition)
    viewModel(definition = HomeViewModelDefinition)
    viewModel(definition = AuthViewModelDefinition)
    viewModel(definition = IntroViewModelDefinition)
    viewModel(definition = CaptainViewModelDefinition)
    viewModel(definition = GameMasterViewModelDefinition)
    viewModel(definition = ShopViewModelDefinition)

    viewModel { SaleViewModel(get<DatabaseReference>(), get<FirebaseAuth>(), get<MainServerRepository>()) }

    viewModel(definition = QuestsViewModelDefinition)
    viewModel(definition = ProfileViewModelDefinition)

    viewModel { CoinFlipQuestViewModel(get(), get(), get(), get()) }
    viewModel(definition = RpsViewModelDefinition)
    viewModel(definition = ProgressiveQuestViewModelDefinition)
    viewModel(definition = PubViewModelDefinition)
    viewModel(definition = TradesViewModelDefinition)
    viewModel(definition = UsernameViewModelDefinition)
    viewModel(definition = PostTradeViewModelDefinition)
    viewModel(definition = ChallengeViewModelDefinition)
    viewModel(definition = DepositViewModelDefinition)
    viewModel(definition = DepositTronViewModelDefinition)
    viewModel(definition = EmailViewModelDefinition)
    viewModel(definition = ReferralCodeViewModelDefinition)
    viewModel(definition = ReferralViewModelDefinition)


}

/**
 * androidContext() throws if Koin was started without an Android context. The three sub-players
 * are fetched from the graph on every invocation of this definition.
 */
private val mainAudioPlayerDefinition: Scope.(DefinitionParameters) -> MainAudioPlayer = {
    MainAudioPlayer(
        androidContext(),
        get<SecurePreferences>(),
        get<TapAudioPlayer>(),
        get<RejectAudioPlayer>(),
        get<LevelUpAudioPlayer>()
    )
}

/**
 * Uses a named argument, so a reorder of QuestsAudioPlayer's parameters does not change which
 * argument receives the tap player.
 */
private val questsAudioPlayerFactory: Scope.(DefinitionParameters) -> QuestsAudioPlayer = {
    QuestsAudioPlayer(
        tapAudioPlayer = get()
    )
}

/**
 * Dialog, hint, experience, permission and Play Games helpers are shared singles, while billing,
 * ads, badge, toast, withdraw and remove helpers are rebuilt on each request.
 */
val helperModuleDeclaration: ModuleDeclaration = {

    single(definition = SecurityHelperDefinition)

    single { DialogHelper() }
    single { HintPopupWindowHelper() }
    single { ExperienceHelper() }
    single { PermissionHelper() }

    single(definition = BuryGoldDialogHelperDefinition)
    single { AboutDialogHelper() }
    single(definition = BoostDialogHelperDefinition)
    single { InAppPurchaseDialogHelper() }

    factory { InAppBillingHelper() }
    factory(definition = AdsHelperDefinition)
    single { GooglePlayGamesHelper() }

    factory { PatchBadgesHelper() }

    factory(definition = ToastHelperDefinition)

    factory(definition = WithdrawHelperDefinition)

    factory(definition = RemoveHelperDefinition)

}

val holderModuleDeclaration: ModuleDeclaration = {
    scope(named("scope:main")) {
        // Declared with the same scope:main qualifier as the audio players, so it lives and dies
        // with the same scope instances.
        scoped { ItemsObserverHolder(get(), get(), get(), get()) }
    }

    factory { TimersHolder() }
}

/**
 * With override off, a second definition of the same type and qualifier anywhere in the loaded
 * modules fails at load time. With createdAtStart off, singles are only built on first request.
 */
val appModule = module(override = false, createdAtStart = false, moduleDeclaration = appModuleDeclaration)
val dataModule = module(override = false, createdAtStart = false, moduleDeclaration = dataModuleDeclaration)
val helperModule = module(override = false, createdAtStart = false, moduleDeclaration = helperModuleDeclaration)
val observerModule = module(override = false, createdAtStart = false, moduleDeclaration = ObserverModuleDefinitions)
val audioPlayerModule = module(override = false, createdAtStart = false, moduleDeclaration = audioPlayerModuleDeclaration)
val viewModule = module(override = false, createdAtStart = false, moduleDeclaration = viewModuleDeclaration)
val holderModule = module(override = false, createdAtStart = false, moduleDeclaration = holderModuleDeclaration)
val repositoryModule = module(override = false, createdAtStart = false, moduleDeclaration = RepositoryModuleDefinitions)
val otherModule = module(override = false, createdAtStart = false, moduleDeclaration = OtherModuleDefinitions)

/**
 * Loading this list as a whole is what lets definitions in one module resolve dependencies
 * declared in another.
 */
val application = listOf<Module>(
    appModule, dataModule, helperModule, observerModule, audioPlayerModule, viewModule, holderModule, repositoryModule, otherModule
)
