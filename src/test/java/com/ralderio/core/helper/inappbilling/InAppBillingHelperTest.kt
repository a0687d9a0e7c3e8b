package com.ralderio.core.helper.inappbilling

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppBillingHelperTest {

    @Test
    fun listsProductsCheapestFirstWithPricesAndAPurchaseEndsUnpaid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val helper = InAppBillingHelper()
        val outcome = mutableListOf<String>()
        helper.setup(activity, listOf("gm_membership", "spins_10"), object : ProductsResponseListener {
            override fun onSuccess(products: List<SkuDetails>) {
                outcome += products.map { "${it.sku} ${it.price}" }
            }

            override fun onFailure(errorMessageResId: Int?) {
                outcome += "no products"
            }
        })
        helper.purchaseListener = object : PurchaseListener {
            override fun onSuccess(purchase: Purchase?) {
                outcome += "paid"
            }

            override fun onFailure(errorMessageResId: Int?) {
                outcome += "unpaid $errorMessageResId"
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        helper.purchaseProduct(activity, "spins_10")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("spins_10 $0.99", "gm_membership $9.99", "unpaid null"), outcome)
    }
}
