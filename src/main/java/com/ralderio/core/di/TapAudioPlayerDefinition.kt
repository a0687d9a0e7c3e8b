/*
 * Builds the TapAudioPlayer that the home, quest, rock, settings, shop and patch badge definitions
 * request from the scope, using only the Android context and SecurePreferences.
 */
package com.ralderio.core.di

import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TapAudioPlayerDefinition : Function2<Scope, DefinitionParameters, TapAudioPlayer> {
    /**
     * It needs no other player definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TapAudioPlayer = TapAudioPlayer(
        context = scope.androidContext(),
        sharedPreferences = scope.get<SecurePreferences>()
    )
}
