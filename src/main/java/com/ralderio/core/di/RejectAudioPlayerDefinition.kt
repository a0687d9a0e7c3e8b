/*
 * Builds a RejectAudioPlayer for Koin from the Android context and SecurePreferences.
 * QuestAudioPlayerDefinition requests this type from the scope.
 */
package com.ralderio.core.di

import com.ralderio.core.audio.reject.RejectAudioPlayer
import com.ralderio.data.SecurePreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RejectAudioPlayerDefinition : Function2<Scope, DefinitionParameters, RejectAudioPlayer> {
    /**
     * Parameters supplied at injection time are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RejectAudioPlayer = RejectAudioPlayer(
        context = scope.androidContext(),
        sharedPreferences = scope.get<SecurePreferences>()
    )
}
