/*
 * Holds a single Boolean saying whether the wheel is available.
 */
package com.ralderio.data.model.response

data class CheckWheelAvailableResponse(val wheelAvailable: Boolean)
