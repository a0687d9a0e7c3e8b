/*
 * Assembles a SettingsAudioPlayer entirely from other players in the scope: MainAudioPlayer,
 * TapAudioPlayer and HomeAudioPlayer.
 */
package com.ralderio.core.di

import com.ralderio.core.audio.HomeAudioPlayer
import com.ralderio.core.audio.MainAudioPlayer
import com.ralderio.core.audio.SettingsAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsAudioPlayerDefinition : Function2<Scope, DefinitionParameters, SettingsAudioPlayer> {
    /**
     * Looking up HomeAudioPlayer also runs HomeAudioPlayerDefinition, which resolves
     * TapAudioPlayer and LevelUpAudioPlayer, so every one of them must be registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingsAudioPlayer = SettingsAudioPlayer(
        mainAudioPlayer = scope.get<MainAudioPlayer>(),
        tapAudioPlayer = scope.get<TapAudioPlayer>(),
        homeAudioPlayer = scope.get<HomeAudioPlayer>()
    )
}
