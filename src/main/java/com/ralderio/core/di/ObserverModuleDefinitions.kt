/*
 * Registers the app's observers with a Koin module. The object is itself a function from Module to
 * Unit, and invoking it adds every definition to the given module. Each definition gets one of
 * three lifetimes: scoped ones live inside the named scopes "scope:main" and "scope:wallets",
 * factories give a fresh instance on every lookup, and singles share one instance. No observer is
 * built here; a definition runs only when its type is requested.
 */
package com.ralderio.core.di

import com.ralderio.observer.FragmentObserver
import org.koin.core.module.Module
import org.koin.core.qualifier.named

/**
 * Implementing the function type lets callers apply it like a lambda, as
 * ObserverModuleDefinitions(module).
 */
internal object ObserverModuleDefinitions: (Module) -> Unit {
    override fun invoke(module: Module) {
        module.scope(named("scope:main")) {
            // Within one open main scope, every lookup gets this same FragmentObserver, and
            // closing that scope drops it.
            scoped { FragmentObserver() }
        }

        // This reuses the qualifier above, so its definitions join the same main scope; the scope
        // DSL is passed as this so the registration adds to it.
        module.scope(named("scope:main")) {
            QuestReadyToCompleteObserverRegistration(this)
        }

        // These resolve only from a scope created with the "scope:wallets" qualifier, not from the
        // root or main scope.
        module.scope(named("scope:wallets")) {
            QrCodeObserverRegistration(this)
        }

        module.scope(named("scope:wallets")) {
            walletsLocalObserver()
        }

        // Each get or inject runs the definition again, so callers never share these observers or
        // any state they hold.
        module.factory(definition = ExperienceObserverFactory)
        module.factory(definition = ShopObserverFactory)
        module.factory(definition = ChestObserverFactory)
        module.factory(definition = ChatObserverFactory)
        module.factory(definition = TradesObserverFactory)
        module.factory(definition = ProfilePictureObserverFactory)
        module.factory(definition = OpenedChestsObserverFactory)
        module.factory(definition = OpenedChallengeChestsObserverFactory)
        module.factory(definition = LevelObserverFactory)

        // Built on first request, then shared by every consumer for the life of the Koin
        // container.
        module.single(definition = MaintenanceObserverDefinition)
        module.single(definition = DepositsObserverDefinition)
        module.single(definition = DepositsTronObserverDefinition)

        module.factory(definition = PlayerVIPFactory)
        module.factory(definition = PlayerGameMasterFactory)

        // Because this is a factory, a new VipExpiry is built on each request.
        module.factory(definition = VipExpiryFactory)
        module.factory(definition = GameMasterExpiryFactory)

        module.single(definition = FlipCoinObserverDefinition)
        module.single(definition = VersionObserverDefinition)
        module.single(definition = NewVersionObserverDefinition)
        module.single(definition = PhtPrizePoolObserverDefinition)

        module.single(definition = SaleTimeObserverDefinition)
        module.single(definition = SaleImageObserverDefinition)
        module.single(definition = ChallengeImageObserverDefinition)
        module.single(definition = ChallengeBoardObserverDefinition)
        module.single(definition = JaldazoObserverDefinition)

        // Unlike JaldazoObserver above, the gold wallet observer is a factory, so consumers of the
        // two wallets differ in whether their instance is shared.
        module.factory(definition = GoldWalletAmountObserverDefinition)
        module.factory(definition = TransactionsObserverDefinition)
        module.factory(definition = QuestsObserverDefinition)
        module.factory(definition = EmailObserverDefinition)
        module.factory(definition = LuckyCharmExpirationObserverDefinition)
        module.factory(definition = StarterPackObserverDefinition)
        module.factory(definition = AdsObserverDefinition)
        module.factory(definition = WheelObserverDefinition)
        module.factory(definition = RockObserverDefinition)
        module.factory(definition = BadgeObserverDefinition)
        module.factory(definition = ProgressiveQuestProgressObserverDefinition)
        module.factory(definition = MessageRemovedObserverDefinition)
        module.factory(definition = TradeRemovedObserverDefinition)
        module.factory(definition = ReferralFirstTimeObserverDefinition)
        module.factory(definition = ReferralCodeObserverDefinition)
        module.factory(definition = ReferralPlayersInvitedObserverFactory)
        module.factory(definition = ReferralRewardsObserverFactory)
    }
}
