/*
 * Builds a PatchBadgeAudioPlayer whose only input is a TapAudioPlayer from the scope, with no
 * context or preferences.
 */
package com.ralderio.core.di

import com.ralderio.core.audio.PatchBadgeAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PatchBadgeAudioPlayerDefinition :
    Function2<Scope, DefinitionParameters, PatchBadgeAudioPlayer> {
    /**
     * Any parameters passed in at injection time are dropped.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): PatchBadgeAudioPlayer = PatchBadgeAudioPlayer(
        tapAudioPlayer = scope.get<TapAudioPlayer>()
    )
}
