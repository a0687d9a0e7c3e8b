package com.ralderio.core.di

import com.ralderio.core.audio.HomeAudioPlayer
import com.ralderio.core.audio.MainAudioPlayer
import com.ralderio.core.audio.PatchBadgeAudioPlayer
import com.ralderio.core.audio.QuestAudioPlayer
import com.ralderio.core.audio.QuestsAudioPlayer
import com.ralderio.core.audio.RockAudioPlayer
import com.ralderio.core.audio.SettingsAudioPlayer
import com.ralderio.core.audio.ShopAudioPlayer
import com.ralderio.core.audio.TreasureAudioPlayer
import com.ralderio.core.audio.levelup.LevelUpAudioPlayer
import com.ralderio.core.audio.reject.RejectAudioPlayer
import com.ralderio.core.audio.tap.TapAudioPlayer
import com.ralderio.data.SecurePreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

val audioPlayerModule = module {
    // Scoped players live once per open "scope:main" instance and are dropped when it closes,
    // while the factory entries below build a new player on every get, even inside the scope.
    scope(named("scope:main")) {
        scoped { MainAudioPlayer(androidContext(), get()) }
        scoped { TapAudioPlayer(androidContext(), get()) }
        scoped { RejectAudioPlayer(androidContext(), get()) }
        scoped { LevelUpAudioPlayer(androidContext(), get()) }
        scoped { HomeAudioPlayer(androidContext(), get()) }
        factory { SettingsAudioPlayer(androidContext(), get()) }
        factory { PatchBadgeAudioPlayer(androidContext(), get()) }
        factory { QuestAudioPlayer(androidContext(), get()) }
        factory { RockAudioPlayer(androidContext(), get()) }
        factory { QuestsAudioPlayer(androidContext(), get()) }
        factory { ShopAudioPlayer(androidContext(), get()) }
    }

    // Declared outside the scope, so it resolves without opening "scope:main", with a fresh player
    // per injection.
    factory { TreasureAudioPlayer(androidContext(), get<SecurePreferences>()) }
}

val dataModule = module {
    single<FirebaseAuth> { FirebaseAuth.getInstance() }
    // One shared root reference for this database URL.
    single<DatabaseReference> { FirebaseDatabase.getInstance("https://treasure-db.example").reference }
    single<StorageReference> { FirebaseStorage.getInstance().reference }
    // Encryption key is supplied as a Koin property
    single { SecurePreferences(androidContext(), getProperty("ENCRYPTION_KEY") as String, "com.ralderio.sharedprefs") }
    single<FirebaseFunctions> { FirebaseFunctions.getInstance() }
}
