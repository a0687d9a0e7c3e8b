/*
 * Runs the in-app purchase flow for the game master product and reports each outcome to the screen
 * as a view state. getInAppGameMasterProduct sets up the billing helper with both product ids and
 * installs listeners that publish the product details, errors, purchase completion or cancellation
 * through update. purchaseGameMaster then starts a purchase, and the listener installed during
 * setup handles its result. A successful purchase goes to the purchase repository, and the success
 * state is published only once the repository completes it.
 */
package com.ralderio.view.game_master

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

class GameMasterViewModel(
    private val inAppBillingHelper: InAppBillingHelper,
    private val inAppPurchaseRepository: InAppPurchaseRepository,
    private val mainServerRepository: MainServerRepository,
) : BaseViewModel() {

    fun getInAppGameMasterProduct(context: Context) {
        val products = ArrayList<String>()
        products.add(PRODUCT_ID_GAME_MASTER)
        products.add(PRODUCT_ID_GAME_MASTER_UPGRADE)

        val productsResponseListener = object : ProductsResponseListener {
            override fun onSuccess(products: List<SkuDetails>) {
                update(GetInAppGameMasterProductState(products))
            }

            override fun onFailure(errorMessageResId: Int?) {
                update(ErrorState(messageResId = errorMessageResId))
            }
        }

        val purchaseListener = object : PurchaseListener {
            override fun onSuccess(purchase: Purchase?) {
                // The purchase may be null here. The repository completes it, and its failure
                // value is published unchanged as the state.
                inAppPurchaseRepository.completeInAppPurchase(purchase, {
                    update(PurchaseGameMasterSuccessState())
                }, {
                    update(it)
                })
            }

            override fun onFailure(errorMessageResId: Int?) {
                // Every billing failure is reported as a cancellation, whatever message id it
                // carries, so no error state is shown here.
                update(PurchaseCancelled())
            }
        }

        inAppBillingHelper.setup(context, products, productsResponseListener)
        inAppBillingHelper.purchaseListener = purchaseListener
    }

    fun removeGameMaster() {
        // Calls the function with no arguments and ignores the result, so the view gets no state
        // update whether it succeeds or fails.
        FirebaseFunctions.getInstance().getHttpsCallable("rgm").call().addOnCompleteListener { }
    }

    fun purchaseGameMaster(activity: Activity, vipStatus: Boolean) {
        // VIP users buy the upgrade product and all others buy the full membership.
        if (vipStatus) {
            inAppBillingHelper.purchaseProduct(activity, PRODUCT_ID_GAME_MASTER_UPGRADE)
        } else {
            inAppBillingHelper.purchaseProduct(activity, PRODUCT_ID_GAME_MASTER)
        }
    }

    fun getServerTime(onSuccess: (Long) -> Unit) {
        mainServerRepository.getServerTime(onSuccess)
    }

    class GetInAppGameMasterProductState(val products: List<SkuDetails>) : ViewModelState()
    class PurchaseGameMasterSuccessState : ViewModelState()
    class PurchaseCancelled : ViewModelState()

    companion object {
        /**
         * Both ids are requested together at setup, and one is picked for each purchase based on
         * VIP status.
         */
        const val PRODUCT_ID_GAME_MASTER = "gm_membership"
        const val PRODUCT_ID_GAME_MASTER_UPGRADE = "gm_upgrade"
    }
}
