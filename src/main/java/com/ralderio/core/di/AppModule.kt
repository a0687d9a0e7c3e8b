package com.ralderio.core.di

import com.ralderio.core.audio.TreasureAudioPlayer
import com.ralderio.data.SecurePreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.ModuleDeclaration

val audioPlayerModuleDeclaration: ModuleDeclaration = {
    // Scoped players live once per open "scope:main" instance and are dropped when it closes,
    // while the factory entries below build a new player on every get, even inside the scope.
    scope(named("scope:main")) {
        scoped(definition = mainAudioPlayerFactory)
        scoped(definition = TapAudioPlayerDefinition)
        scoped(definition = RejectAudioPlayerDefinition)
        scoped(definition = LevelUpAudioPlayerDefinition)
        scoped(definition = HomeAudioPlayerDefinition)
        factory(definition = SettingsAudioPlayerDefinition)
        factory(definition = PatchBadgeAudioPlayerDefinition)
        factory(definition = QuestAudioPlayerDefinition)
        factory(definition = RockAudioPlayerDefinition)
        factory(definition = questsAudioPlayerFactory)
        factory(definition = ShopAudioPlayerDefinition)
    }

    // Declared outside the scope, so it resolves without opening "scope:main", with a fresh player
    // per injection.
    factory { TreasureAudioPlayer(androidContext(), get<SecurePreferences>()) }
}

val dataModuleDeclaration: ModuleDeclaration = {
    single<FirebaseAuth> { FirebaseAuth.getInstance() }
    // One shared root reference for this database URL.
    single<DatabaseReference> { FirebaseDatabase.getInstance("https://treasure-db.example").reference }
    single<StorageReference> { FirebaseStorage.getInstance().reference }
    // Encryption key is supplied as a Koin property
    single { SecurePreferences(androidContext(), getProperty("ENCRYPTION_KEY") as String, "com.ralderio.sharedprefs") }
    single<FirebaseFunctions> { FirebaseFunctions.getInstance() }
}
