package io.jaldazo.kit.extension

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * An address counts as valid when it holds both "@" and ".".
 */
fun String.isValidEmail(): Boolean = contains("@") && contains(".")

/**
 * Reads this JSON text as an object of the given class; text that is not valid JSON for it
 * gives null.
 */
fun <T> String.parseJson(type: Class<T>): T? =
    try {
        Gson().fromJson(this, type)
    } catch (e: JsonParseException) {
        null
    }
