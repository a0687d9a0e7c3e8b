package com.android.billingclient.api

/** Tests only: while [block] runs, a purchase flow of the billing stand-in ends paid. */
fun <T> paidStore(block: () -> T): T {
    BillingClientImpl.paidForTests = true
    try {
        return block()
    } finally {
        BillingClientImpl.paidForTests = false
        BillingClientImpl.owned.clear()
    }
}
