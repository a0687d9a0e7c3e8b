/*
 * Pairs one Int with one non-null String in a data class.
 */
package com.ralderio.data.model.response

data class SecretCodeResponse(
    val a: Int,
    val n: String
)
