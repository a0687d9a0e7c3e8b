/*
 * Holds a single Boolean saying whether the rock is available.
 */
package com.ralderio.data.model.response

data class CheckRockAvailableResponse(val rockAvailable: Boolean)
