/*
 * Builds a HomeAudioPlayer for Koin from the Android context, SecurePreferences, a TapAudioPlayer
 * and a LevelUpAudioPlayer, so both of those players must also be registered.
 */
package com.ralderio.core.di

import com.ralderio.core.audio.HomeAudioPlayer
import com.ralderio.core.audio.levelup.LevelUpAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeAudioPlayerDefinition : Function2<Scope, DefinitionParameters, HomeAudioPlayer> {
    /**
     * The parameters argument is ignored, and every input comes from the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeAudioPlayer = HomeAudioPlayer(
        context = scope.androidContext(),
        sharedPreferences = scope.get<SecurePreferences>(),
        tapAudioPlayer = scope.get<TapAudioPlayer>(),
        levelUpAudioPlayer = scope.get<LevelUpAudioPlayer>()
    )
}
