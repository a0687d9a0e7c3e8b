package com.ralderio.data

import android.content.Context

/**
 * The app's encrypted preferences: values are stored encrypted under the given key (or a key the
 * library generates for the device) in the named preferences file.
 */
class SecurePreferences : com.securepreferences.SecurePreferences {
    constructor(context: Context) : super(context)
    constructor(context: Context, password: String, sharedPrefFilename: String) : super(context, password, sharedPrefFilename)
}
