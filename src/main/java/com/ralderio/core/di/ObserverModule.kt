package com.ralderio.core.di

import com.ralderio.observer.ShopObserver
import com.ralderio.observer.badges.BadgeObserver
import com.ralderio.observer.chat.ChatObserver
import com.ralderio.observer.chat.MessageRemovedObserver
import com.ralderio.observer.options.DepositsObserver
import com.ralderio.observer.options.DepositsTronObserver
import com.ralderio.observer.options.MaintenanceObserver
import com.ralderio.observer.options.NewVersionObserver
import com.ralderio.observer.options.PhtPrizePoolObserver
import com.ralderio.observer.options.SaleImageObserver
import com.ralderio.observer.options.SaleTimeObserver
import com.ralderio.observer.options.VersionObserver
import com.ralderio.observer.player.EmailObserver
import com.ralderio.observer.player.GameMasterExpiry
import com.ralderio.observer.player.LuckyCharmExpirationObserver
import com.ralderio.observer.player.PlayerGameMaster
import com.ralderio.observer.player.PlayerVIP
import com.ralderio.observer.player.StarterPackObserver
import com.ralderio.observer.player.TransactionsObserver
import com.ralderio.observer.player.VipExpiry
import com.ralderio.observer.player.ads.AdsObserver
import com.ralderio.observer.player.chests.ChestObserver
import com.ralderio.observer.player.details.ProfilePictureObserver
import com.ralderio.observer.player.quests.FlipCoinObserver
import com.ralderio.observer.player.quests.ProgressiveQuestProgressObserver
import com.ralderio.observer.player.referrals.ReferralCodeObserver
import com.ralderio.observer.player.referrals.ReferralFirstTimeObserver
import com.ralderio.observer.player.referrals.ReferralPlayersInvitedObserver
import com.ralderio.observer.player.referrals.rewards.ReferralRewardsObserver
import com.ralderio.observer.player.rock.RockObserver
import com.ralderio.observer.player.stats.ExperienceObserver
import com.ralderio.observer.player.stats.LevelObserver
import com.ralderio.observer.player.stats.OpenedChallengeChestsObserver
import com.ralderio.observer.player.stats.OpenedChestsObserver
import com.ralderio.observer.player.wallet.gold.GoldWalletAmountObserver
import com.ralderio.observer.player.wallet.jaldazo.JaldazoObserver
import com.ralderio.observer.player.wheel.WheelObserver
import com.ralderio.observer.quests.QuestsObserver
import com.ralderio.observer.trades.TradeRemovedObserver
import com.ralderio.observer.trades.TradesObserver
import com.ralderio.view.challenge.ChallengeBoardObserver
import com.ralderio.view.challenge.ChallengeImageObserver

import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Implemented as a function of Module so it can be applied to whichever module is being built;
 * invoke only adds definitions and creates no objects itself.
 */
internal object ObserverModule: (Module) -> Unit {
    override fun invoke(module: Module) {
        module.scope(named("scope:main")) {
        }

        module.scope(named("scope:main")) {
        }

        module.scope(named("scope:wallets")) {
        }

        module.scope(named("scope:wallets")) {
        }

        // A factory definition builds a new observer on every get() or inject, so each consumer
        // holds its own instance and nothing is shared between them.
        module.factory {
            ExperienceObserver(experienceRepository = get())
        }

        module.factory {
            ShopObserver(shopRepository = get())
        }

        module.factory {
            ChestObserver(chestRepository = get())
        }

        module.factory {
            ChatObserver(playerChatRepository = get())
        }

        module.factory {
            TradesObserver(tradesRepository = get())
        }

        module.factory {
            ProfilePictureObserver(
                userRepository = get(),
                dataStoreRepository = get(),
                encryptionKeyProvider = get()
            )
        }

        module.factory {
            OpenedChestsObserver(chestRepository = get())
        }

        module.factory {
            OpenedChallengeChestsObserver(chestRepository = get())
        }

        module.factory {
            LevelObserver(levelRepository = get())
        }

        // A single definition is created lazily on first request, and that same instance is
        // returned to every consumer for the life of the Koin container.
        module.single {
            MaintenanceObserver(dataStorage = get())
        }

        module.single {
            DepositsObserver(dataStorage = get())
        }

        module.single {
            DepositsTronObserver(dataStorage = get())
        }

        // Each get() is resolved by the type of the constructor parameter it fills. If no
        // definition for that type is registered, the failure surfaces when this observer is first
        // requested, not when the module loads.
        module.factory {
            PlayerVIP(
                usersRepository = get(),
                playerVipRepository = get(),
                dataStorage = get()
            )
        }

        module.factory {
            PlayerGameMaster(
                usersRepository = get(),
                playerGameMasterRepository = get(),
                dataStorage = get()
            )
        }

        // VipExpiry receives whatever definition the graph holds for the type of playerVipData.
        // Because this is a factory, a new VipExpiry is built on each request.
        module.factory {
            VipExpiry(playerVipData = get())
        }

        module.factory {
            GameMasterExpiry(playerGameMasterData = get())
        }

        // FlipCoinObserver is a single, so every consumer shares one instance and whatever state
        // it keeps. Turning it into a factory would give each consumer separate state.
        module.single {
            FlipCoinObserver(
                userRepository = get(),
                dataStoreRepository = get(),
                shopRepository = get(),
                encryptionKeyProvider = get()
            )
        }

        module.single {
            VersionObserver(dataStorage = get())
        }

        module.single {
            NewVersionObserver(dataStorage = get())
        }

        module.single {
            PhtPrizePoolObserver(dataStorage = get())
        }

        // SaleTimeObserver and SaleImageObserver both take a saleImageRepository. Whether they
        // share one repository instance depends on how that type is defined, not on this block.
        module.single {
            SaleTimeObserver(dataStorage = get(), saleImageRepository = get())
        }

        module.single {
            SaleImageObserver(saleImageRepository = get())
        }

        module.single {
            ChallengeImageObserver(dataStorage = get())
        }

        module.single {
            ChallengeBoardObserver(dataStorage = get())
        }

        module.single {
            JaldazoObserver(dataStorage = get())
        }

        // Unlike JaldazoObserver above, the gold wallet observer is a factory, so consumers of the
        // two wallets differ in whether their instance is shared.
        module.factory {
            GoldWalletAmountObserver(userRepository = get())
        }

        module.factory {
            TransactionsObserver(dataStorage = get())
        }

        module.factory {
            QuestsObserver(questsRepository = get())
        }

        module.factory {
            EmailObserver(dataStorage = get())
        }

        module.factory {
            LuckyCharmExpirationObserver(dataStorage = get())
        }

        module.factory {
            StarterPackObserver(shopRepository = get(), dataStorage = get())
        }

        module.factory {
            AdsObserver(dataStorage = get())
        }

        module.factory {
            WheelObserver(dataStorage = get())
        }

        module.factory {
            RockObserver(dataStorage = get())
        }

        module.factory {
            BadgeObserver(dataStorage = get())
        }

        module.factory {
            ProgressiveQuestProgressObserver(questsRepository = get())
        }

        module.factory {
            MessageRemovedObserver(playerChatRepository = get())
        }

        module.factory {
            TradeRemovedObserver(tradesRepository = get())
        }

        module.factory {
            ReferralFirstTimeObserver(dataStorage = get())
        }

        module.factory {
            ReferralCodeObserver(dataStorage = get())
        }

        module.factory {
            ReferralPlayersInvitedObserver(dataStorage = get())
        }

        module.factory {
            ReferralRewardsObserver(dataStorage = get())
        }
    }
}
