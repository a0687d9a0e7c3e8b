/*
 * Builds a LevelUpAudioPlayer for Koin from the Android context and SecurePreferences.
 * HomeAudioPlayerDefinition requests this type from the scope.
 */
package com.ralderio.core.di

import com.ralderio.core.audio.levelup.LevelUpAudioPlayer
import com.ralderio.data.SecurePreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LevelUpAudioPlayerDefinition : Function2<Scope, DefinitionParameters, LevelUpAudioPlayer> {
    /**
     * androidContext() fails unless Koin was started with an Android context.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LevelUpAudioPlayer = LevelUpAudioPlayer(
        context = scope.androidContext(),
        sharedPreferences = scope.get<SecurePreferences>()
    )
}
