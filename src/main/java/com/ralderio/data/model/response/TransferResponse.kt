/*
 * Data class carrying a transfer's target wallet and its amount as a floating-point Double.
 */
package com.ralderio.data.model.response

data class TransferResponse(val toWallet: String, val amount: Double)
