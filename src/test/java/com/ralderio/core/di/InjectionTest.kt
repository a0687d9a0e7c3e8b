/*
 * Turns each short name into a class under com.ralderio and asks a Koin scope for an instance of
 * it, so a missing or failing definition fails the test with Koin's own exception. The three lists
 * go through three scopes. The main and wallets scopes are made with the app's scope ids and
 * qualifiers. The main scope is created before the root list is resolved, because root types may
 * reach into it while they are built.
 */
package com.ralderio.core.di

import com.ralderio.AppTest
import com.ralderio.data.constants.Constants
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.robolectric.RobolectricTestRunner

/**
 * Every type the app injects resolves where the app asks for it: the root scope (by inject(),
 * by viewModel(), rootScope.get()), the scope "scope:main" (mainScope.get()) and the scope
 * "scope:wallets" (walletsScope.get()). The lists are read off the app's injection sites.
 */
@RunWith(RobolectricTestRunner::class)
class InjectionTest : AppTest() {

    /**
     * Names are relative to com.ralderio, and resolve adds the prefix. A class that is renamed or
     * moved therefore fails with ClassNotFoundException before Koin is asked for it.
     */
    private val root = listOf(
        "core.audio.TreasureAudioPlayer", "core.helper.ExperienceHelper", "core.helper.HintPopupWindowHelper",
        "core.helper.PermissionHelper", "core.helper.ads.AdsHelper", "core.helper.dialog.AboutDialogHelper",
        "core.helper.dialog.BoostDialogHelper", "core.helper.dialog.BuryGoldDialogHelper",
        "core.helper.dialog.DialogHelper", "core.helper.dialog.InAppPurchaseDialogHelper",
        "core.helper.googleplaygames.GooglePlayGamesHelper", "core.platform.customview.LoadingView",
        "core.timer.TimersHolder", "data.SecurePreferences", "observer.ShopObserver",
        "observer.badges.BadgeObserver", "observer.chat.ChatObserver", "observer.chat.MessageRemovedObserver",
        "observer.options.DepositsObserver", "observer.options.DepositsTronObserver",
        "observer.options.MaintenanceObserver", "observer.options.NewVersionObserver",
        "observer.options.PhtPrizePoolObserver", "observer.options.SaleImageObserver",
        "observer.options.SaleTimeObserver", "observer.options.VersionObserver", "observer.player.EmailObserver",
        "observer.player.GameMasterExpiry", "observer.player.PlayerGameMaster", "observer.player.PlayerVIP",
        "observer.player.StarterPackObserver", "observer.player.TransactionsObserver", "observer.player.VipExpiry",
        "observer.player.ads.AdsObserver", "observer.player.chests.ChestObserver",
        "observer.player.details.ProfilePictureObserver", "observer.player.quests.FlipCoinObserver",
        "observer.player.quests.ProgressiveQuestProgressObserver", "observer.player.referrals.ReferralCodeObserver",
        "observer.player.referrals.ReferralFirstTimeObserver",
        "observer.player.referrals.ReferralPlayersInvitedObserver",
        "observer.player.referrals.rewards.ReferralRewardsObserver", "observer.player.rock.RockObserver",
        "observer.player.stats.ExperienceObserver", "observer.player.stats.LevelObserver",
        "observer.player.wallet.gold.GoldWalletAmountObserver", "observer.player.wallet.jaldazo.JaldazoObserver",
        "observer.player.wheel.WheelObserver", "observer.quests.QuestsObserver",
        "observer.trades.TradeRemovedObserver", "observer.trades.TradesObserver", "view.auth.AuthViewModel",
        "view.captain.CaptainViewModel", "view.challenge.ChallengeBoardObserver",
        "view.challenge.ChallengeImageObserver", "view.challenge.ChallengeViewModel",
        "view.deposit.DepositViewModel", "view.deposittron.DepositTronViewModel", "view.emailenter.EmailViewModel",
        "view.game_master.GameMasterViewModel", "view.home.HomeViewModel", "view.intro.IntroViewModel",
        "view.main.MainViewModel", "view.patchbadges.PatchBadgesHelper", "view.patchbadges.PatchBadgesView",
        "view.profile.ProfileView", "view.profile.ProfileViewModel", "view.pub.PubViewModel",
        "view.quest.progressive.coinflip.CoinFlipQuestViewModel",
        "view.quest.progressive.spinthewheel.ProgressiveQuestViewModel", "view.quests.QuestsViewModel",
        "view.referrals.ReferralCodeViewModel", "view.referrals.ReferralViewModel", "view.rock.RpsViewModel",
        "view.sale.SaleViewModel", "view.settings.SettingsView", "view.shop.ShopViewModel",
        "view.splash.SplashViewModel", "view.trades.PostTradeViewModel", "view.trades.TradesViewModel",
        "view.trades.UsernameViewModel"
    )
    /**
     * Resolved only in the "scope:main" scope, which the test creates under
     * Constants.SCOPE_ID_MAIN. These names are not tried in the root scope.
     */
    private val main = listOf(
        "observer.FragmentObserver", "core.audio.HomeAudioPlayer", "observer.player.items.ItemsObserverHolder",
        "core.audio.MainAudioPlayer", "core.audio.PatchBadgeAudioPlayer", "core.audio.QuestAudioPlayer",
        "observer.quests.QuestReadyToCompleteObserver", "core.audio.QuestsAudioPlayer", "core.audio.RockAudioPlayer",
        "core.audio.ShopAudioPlayer", "core.audio.tap.TapAudioPlayer"
    )
    /**
     * Resolved in a scope made under Constants.SCOPE_ID_WALLETS with the "scope:wallets"
     * qualifier, after the root and main lists have passed.
     */
    private val wallets = listOf(
        "view.crypto.CryptoDetailsView", "observer.QrCodeObserver", "view.wallets.WalletsView",
        "observer.WalletsLocalObserver"
    )

    /**
     * Calls get with a KClass, no qualifier and no parameters, so each type must be bound without
     * a qualifier. Each call also runs the lookups that its definition makes. forEach stops at the
     * first name that throws, so one failure hides any failures after it.
     */
    private fun Scope.resolve(names: List<String>) =
        names.forEach { get<Any>(Class.forName("com.ralderio.$it").kotlin, null, null) }

    @Test
    fun everyInjectedTypeResolvesInItsScope() {
        // The globally started Koin instance: its definitions are the ones these scopes are built
        // from.
        val koin = GlobalContext.get().koin
        // Views and fragments of the root scope look "scope:main" up when they are built.
        val mainScope = koin.getOrCreateScope(Constants.SCOPE_ID_MAIN, named("scope:main"))
        // Runs after mainScope exists, per the comment above. Swapping these two lines could fail
        // root types that look up "scope:main" while they are being built.
        koin.rootScope.resolve(root)
        mainScope.resolve(main)
        // getOrCreateScope returns the existing scope if one with this id is already open, and
        // otherwise creates it.
        koin.getOrCreateScope(Constants.SCOPE_ID_WALLETS, named("scope:wallets")).resolve(wallets)
    }
}
