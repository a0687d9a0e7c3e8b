package com.ralderio.core.di

object Properties {
    /**
     * Value is the literal name string itself, not any key material.
     */
    const val ENCRYPTION_KEY = "ENCRYPTION_KEY"
}
