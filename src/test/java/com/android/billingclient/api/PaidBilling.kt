package com.android.billingclient.api

/** Test code only: the billing stand-in's purchase flows end paid while [block] runs. */
fun <T> paid(block: () -> T): T {
    BillingClientImpl.paidForTests = true
    try {
        return block()
    } finally {
        BillingClientImpl.paidForTests = false
        BillingClientImpl.owned.clear()
    }
}
