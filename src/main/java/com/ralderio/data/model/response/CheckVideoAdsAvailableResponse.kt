/*
 * Holds one availability flag; as a plain class it gets no value-based equals.
 */
package com.ralderio.data.model.response

class CheckVideoAdsAvailableResponse(val adsAvailable: Boolean)
