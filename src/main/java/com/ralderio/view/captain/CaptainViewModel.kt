/*
 * Drives the VIP purchase screen. It asks the billing helper for the single VIP product and
 * publishes that product, or an error, as view state. When the user buys, it hands the purchase to
 * the repository to complete, and reports success only after that. It also forwards server-time
 * requests and fires a server-side callable.
 */
package com.ralderio.view.captain

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.core.helper.inappbilling.ProductsResponseListener
import com.ralderio.core.helper.inappbilling.PurchaseListener
import com.ralderio.repository.InAppPurchaseRepository
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseViewModel
import com.google.firebase.functions.FirebaseFunctions

class CaptainViewModel(
    private val inAppBillingHelper: InAppBillingHelper,
    private val inAppPurchaseRepository: InAppPurchaseRepository,
    private val mainServerRepository: MainServerRepository
) : BaseViewModel() {

    /**
     * These are the states published through update: the fetched product, a failed purchase, and a
     * purchase the repository completed.
     */
    class GetInAppVipProductState(val product: SkuDetails) : ViewModelState()
    class PurchaseCancelled : ViewModelState()
    class PurchaseVipSuccessState : ViewModelState()

    fun getInAppVipProduct(context: Context) {

        val productsId = mutableListOf<String>()
        productsId.add(PRODUCT_ID_VIP)

        /**
         * Only PRODUCT_ID_VIP is requested, so the first entry of the returned list is taken as
         * the VIP product.
         */
        val productsListener = object : ProductsResponseListener {
            override fun onSuccess(products: List<SkuDetails>) {
                update(GetInAppVipProductState(products[0]))
            }

            override fun onFailure(errorMessageResId: Int?) {
                update(
                    ErrorState(
                        messageResId = errorMessageResId
                    )
                )
            }
        }

        val purchaseListener = object : PurchaseListener {
            // A billing success is not reported by itself. The purchase, which may be null, goes
            // to the repository, and the success state is published only from its onSuccess
            // callback.
            override fun onSuccess(purchase: Purchase?) {
                inAppPurchaseRepository.completeInAppPurchase(
                    purchase,
                    onSuccess = { update(PurchaseVipSuccessState()) },
                    onFailure = { error -> update(error) }
                )
            }

            // The error message id is dropped here, so every purchase failure surfaces as
            // PurchaseCancelled rather than ErrorState.
            override fun onFailure(errorMessageResId: Int?) {
                update(PurchaseCancelled())
            }
        }

        /**
         * purchaseVIP sets no listener of its own, so the listener assigned here is what receives
         * its purchase results.
         */
        inAppBillingHelper.setup(context, productsId, productsListener)
        inAppBillingHelper.purchaseListener = purchaseListener
    }

    fun removeVip() {
        // The callable's result is ignored.
        FirebaseFunctions.getInstance().getHttpsCallable("rv")
            .call()
            .addOnCompleteListener {
            }
    }

    /**
     * This starts the billing flow for the VIP product, and the results arrive through the
     * purchase listener set in getInAppVipProduct.
     */
    fun purchaseVIP(activity: Activity) {
        inAppBillingHelper.purchaseProduct(activity, PRODUCT_ID_VIP)
    }

    /**
     * This passes straight through to the repository and exposes no failure path.
     */
    fun getServerTime(onSuccess: (Long) -> Unit) {
        mainServerRepository.getServerTime(onSuccess)
    }

    companion object {
        const val PRODUCT_ID_VIP = "vip_membership"
    }

}
