/*
 * Builds a ShopAudioPlayer for Koin from the Android context, SecurePreferences and a
 * TapAudioPlayer. These are the same inputs as HomeAudioPlayer without the level-up player.
 */
package com.ralderio.core.di

import com.ralderio.core.audio.ShopAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShopAudioPlayerDefinition : Function2<Scope, DefinitionParameters, ShopAudioPlayer> {
    /**
     * A failed lookup in any of these calls propagates out of invoke.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ShopAudioPlayer = ShopAudioPlayer(
        context = scope.androidContext(),
        sharedPreferences = scope.get<SecurePreferences>(),
        tapAudioPlayer = scope.get<TapAudioPlayer>()
    )
}
