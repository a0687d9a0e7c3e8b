package com.ralderio.core.di

import com.ralderio.core.audio.MainAudioPlayer
import com.ralderio.core.audio.QuestsAudioPlayer
import com.ralderio.core.audio.levelup.LevelUpAudioPlayer
import com.ralderio.core.audio.reject.RejectAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.auth.AuthViewModel
import com.ralderio.view.captain.CaptainViewModel
import com.ralderio.view.challenge.ChallengeViewModel
import com.ralderio.view.deposit.DepositViewModel
import com.ralderio.view.deposittron.DepositTronViewModel
import com.ralderio.view.emailenter.EmailViewModel
import com.ralderio.view.game_master.GameMasterViewModel
import com.ralderio.view.home.HomeViewModel
import com.ralderio.view.intro.IntroViewModel
import com.ralderio.view.main.MainViewModel
import com.ralderio.view.profile.ProfileViewModel
import com.ralderio.view.pub.PubViewModel
import com.ralderio.view.quest.progressive.coinflip.CoinFlipQuestViewModel
import com.ralderio.view.quest.progressive.spinthewheel.ProgressiveQuestViewModel
import com.ralderio.view.quests.QuestsViewModel
import com.ralderio.view.referrals.ReferralCodeViewModel
import com.ralderio.view.referrals.ReferralViewModel
import com.ralderio.view.rock.RpsViewModel
import com.ralderio.view.sale.SaleViewModel
import com.ralderio.view.shop.ShopViewModel
import com.ralderio.view.splash.SplashViewModel
import com.ralderio.view.trades.PostTradeViewModel
import com.ralderio.view.trades.TradesViewModel
import com.ralderio.view.trades.UsernameViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import org.koin.android.ext.koin.androidContext
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Each viewModel entry is resolved lazily, when a screen first asks for it, so a dependency with
 * no Koin definition fails at that moment rather than at startup. Instances are kept per
 * ViewModelStoreOwner and survive configuration changes.
 */
val appModule = module {
    viewModel { SplashViewModel(get()) }
    // The explicit type arguments must follow the constructor's parameter order. Reordering the
    // constructor breaks compilation here instead of silently swapping arguments.
    viewModel { MainViewModel(get<FirebaseAuth>(), get<MainServerRepository>(), get<SecurePreferences>()) }
    viewModel { HomeViewModel(get<SecurePreferences>(), get<MainServerRepository>()) }
    viewModel { AuthViewModel(get<FirebaseAuth>(), get<MainServerRepository>(), get<SecurePreferences>()) }
    viewModel { IntroViewModel(get<FirebaseAuth>(), get<MainServerRepository>(), get<SecurePreferences>()) }
    viewModel { CaptainViewModel(get<SecurePreferences>(), get<MainServerRepository>()) }
    viewModel { GameMasterViewModel(get<SecurePreferences>(), get<MainServerRepository>()) }
    viewModel { ShopViewModel(get<SecurePreferences>()) }

    viewModel { SaleViewModel(get<DatabaseReference>(), get<FirebaseAuth>(), get<MainServerRepository>()) }

    viewModel { QuestsViewModel(get<FirebaseAuth>(), get()) }
    viewModel { ProfileViewModel(get<SecurePreferences>()) }

    // A bare get() takes its type from the matching constructor parameter. Two parameters of the
    // same type would receive the same resolved instance.
    viewModel { CoinFlipQuestViewModel(get(), get(), get(), get()) }
    viewModel { RpsViewModel(get(), get()) }
    viewModel { ProgressiveQuestViewModel(get(), get(), get(), get(),get()) }
    viewModel { PubViewModel(get(),get()) }
    viewModel { TradesViewModel(get(), get()) }
    viewModel { UsernameViewModel(get()) }
    viewModel { PostTradeViewModel(get()) }
    viewModel { ChallengeViewModel(get()) }
    viewModel { DepositViewModel(get()) }
    viewModel { DepositTronViewModel(get()) }
    viewModel { EmailViewModel(get()) }
    viewModel { ReferralCodeViewModel(get()) }
    viewModel { ReferralViewModel(get()) }


}

/**
 * androidContext() throws if Koin was started without an Android context. The three sub-players
 * are fetched from the graph on every invocation of this factory.
 */
private val mainAudioPlayerFactory: Scope.(DefinitionParameters) -> MainAudioPlayer = {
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
private val questsAudioPlayerFactory: Scope.(DefinitionParameters) -> QuestsAudioPlayer = {
    QuestsAudioPlayer(
        tapAudioPlayer = get()
    )
}
