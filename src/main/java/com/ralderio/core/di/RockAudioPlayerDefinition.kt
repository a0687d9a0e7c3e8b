/*
 * Supplies Koin with a RockAudioPlayer built from a TapAudioPlayer, the Android context and
 * SecurePreferences.
 */
package com.ralderio.core.di

import com.ralderio.core.audio.RockAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RockAudioPlayerDefinition : Function2<Scope, DefinitionParameters, RockAudioPlayer> {
    /**
     * Kotlin evaluates named arguments in the order written, so TapAudioPlayer is looked up before
     * the context, unlike the other definitions here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RockAudioPlayer = RockAudioPlayer(
        tapAudioPlayer = scope.get<TapAudioPlayer>(),
        context = scope.androidContext(),
        sharedPreferences = scope.get<SecurePreferences>()
    )
}
