/*
 * Starts the Koin dependency container when the app process is created. It sets up logging, the
 * Android context, the application module and properties loaded from a file.
 */
package com.ralderio

import androidx.multidex.MultiDexApplication
import com.ralderio.core.di.application
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.core.context.startKoin

class JaldazoApp : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            printLogger()
            androidContext(this@JaldazoApp)
            modules(application)
            androidFileProperties()
        }
    }
}
