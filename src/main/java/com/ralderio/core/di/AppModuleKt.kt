package com.ralderio.core.di

import com.ralderio.core.audio.MainAudioPlayer
import com.ralderio.core.audio.QuestsAudioPlayer
import com.ralderio.core.audio.levelup.LevelUpAudioPlayer
import com.ralderio.core.audio.reject.RejectAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.quest.progressive.coinflip.CoinFlipQuestViewModel
import com.ralderio.view.sale.SaleViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.ModuleDeclaration

/**
 * Each viewModel entry is resolved lazily, when a screen first asks for it, so a dependency with
 * no Koin definition fails at that moment rather than at startup. Instances are kept per
 * ViewModelStoreOwner and survive configuration changes.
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

    // A bare get() takes its type from the matching constructor parameter. Two parameters of the
    // same type would receive the same resolved instance.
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
 * are fetched from the graph on every invocation of this factory.
 */
internal val mainAudioPlayerFactory: Scope.(DefinitionParameters) -> MainAudioPlayer = {
    val context: android.content.Context = androidContext()
    MainAudioPlayer(
        context,
        get<SecurePreferences>(),
        get<TapAudioPlayer>(),
        get<RejectAudioPlayer>(),
        get<LevelUpAudioPlayer>()
    )
}

/**
 * The named argument keeps the injected player bound to tapAudioPlayer even if the constructor's
 * parameter order changes.
 */
internal val questsAudioPlayerFactory: Scope.(DefinitionParameters) -> QuestsAudioPlayer = {
    QuestsAudioPlayer(
        tapAudioPlayer = get()
    )
}
