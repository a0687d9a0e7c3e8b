/*
 * Creates a QuestAudioPlayer for Koin from the Android context, SecurePreferences, a
 * TapAudioPlayer and a RejectAudioPlayer. The last two come from their own definitions, so each
 * must be registered.
 */
package com.ralderio.core.di

import com.ralderio.core.audio.QuestAudioPlayer
import com.ralderio.core.audio.reject.RejectAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuestAudioPlayerDefinition : Function2<Scope, DefinitionParameters, QuestAudioPlayer> {
    /**
     * Arguments resolve in the order written, so a missing definition fails at the first lookup
     * that reaches it.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): QuestAudioPlayer = QuestAudioPlayer(
        context = scope.androidContext(),
        sharedPreferences = scope.get<SecurePreferences>(),
        tapAudioPlayer = scope.get<TapAudioPlayer>(),
        rejectAudioPlayer = scope.get<RejectAudioPlayer>()
    )
}
