/*
 * Runs the view model behind the rock game screen. It asks Firebase callable functions whether
 * rock games are available and claims rock rewards. It also sets up in-app billing for one product
 * and keeps an ad counter in secure preferences. Every result reaches observers through update()
 * as one of the nested ViewModelState classes or as an ErrorState. Purchase results are handled
 * only by the listener that getRockGamesInAppProduct installs, so that call has to come before
 * purchaseRockGames.
 */
package com.ralderio.view.rock

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.core.helper.inappbilling.ProductsResponseListener
import com.ralderio.core.helper.inappbilling.PurchaseListener
import com.ralderio.data.SecurePreferences
import com.ralderio.data.getAdCounterRock
import com.ralderio.data.setAdCounterRock
import com.ralderio.data.model.VideoAdReward
import com.ralderio.data.model.response.CheckRockAvailableResponse
import com.ralderio.repository.InAppPurchaseRepository
import com.ralderio.repository.MainServerRepository
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.PlayerViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.functions.FirebaseFunctions

class RpsViewModel(
    database: DatabaseReference,
    auth: FirebaseAuth,
    private val inAppBillingHelper: InAppBillingHelper,
    private val inAppPurchaseRepository: InAppPurchaseRepository,
    private val sharedPreferences: SecurePreferences,
    private val mainServerRepository: MainServerRepository,
) : PlayerViewModel(database, auth) {

    /**
     * Calls the callable function "cr" with no arguments. The reply data is cast to a map, and its
     * rockAvailable entry becomes a CheckRockAvailableResponse. A failed task posts its exception
     * as an ErrorState.
     */
    fun checkRockAvailable() {
        FirebaseFunctions.getInstance()
            .getHttpsCallable("cr")
            .call()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val hashMap = task.result?.data as HashMap<*, *>
                    val response = CheckRockAvailableResponse(rockAvailable = hashMap["rockAvailable"] as Boolean)
                    update(CheckRockAvailableState(response))
                } else {
                    update(ErrorState(task.exception))
                }
            }
    }

    /**
     * Sends the given tag under the key "item" to the callable function "rrd".
     */
    fun rockReward(tag: String) {
        val data = hashMapOf(
            "item" to tag
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("rrd")
            .call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val hashMap = task.result?.data as HashMap<*, *>
                    // The reply fields a, n and isQuestReadyToComplete are passed by position into
                    // VideoAdReward, so their order must match its constructor.
                    val rockReward = VideoAdReward(
                            hashMap["a"] as Int,
                            hashMap["n"] as String,
                            hashMap["isQuestReadyToComplete"] as Boolean
                    )
                    update(ClaimRockRewardSuccessState(rockReward))
                } else {
                    update(ErrorState(task.exception))
                }
            }
    }

    fun getRockGamesInAppProduct(context: Context) {
        val skuList = ArrayList<String>()
        skuList.add(PRODUCT_ID_ROCK)

        val productsResponseListener = object : ProductsResponseListener {
            override fun onSuccess(products: List<SkuDetails>) {
                // Only one SKU is requested, so the first entry is taken as the rock product.
                update(GetRockInAppProductState(products[0]))
            }

            override fun onFailure(errorMessageResId: Int?) {
                update(ErrorState(messageResId = errorMessageResId))
            }
        }

        val purchaseListener = object : PurchaseListener {
            override fun onSuccess(purchase: Purchase?) {
                // The repository finishes the purchase. Success posts RockPurchaseSuccessState,
                // and the repository's own error state is forwarded unchanged.
                inAppPurchaseRepository.completeInAppPurchase(purchase, {
                    update(RockPurchaseSuccessState())
                }, { errorState ->
                    update(errorState)
                })
            }

            override fun onFailure(errorMessageResId: Int?) {
                update(ErrorState(messageResId = errorMessageResId))
            }
        }

        // Setup receives the products listener, and the purchase listener is assigned separately
        // on the helper.
        inAppBillingHelper.setup(context, skuList, productsResponseListener)
        inAppBillingHelper.purchaseListener = purchaseListener
    }
    /**
     * Returns the value from before the increment. For example, a stored 1 becomes 2 and 1 is
     * returned.
     */
    fun incrementAdsCount(): Int {
        val current = sharedPreferences.getAdCounterRock()
        sharedPreferences.setAdCounterRock(current + 1)
        return current;
    }

    /**
     * Returns true only when the counter is exactly 2, and then resets it to 0. Counting from 0,
     * this happens after two calls to incrementAdsCount.
     */
    fun shouldShowAd(): Boolean {
        val current = sharedPreferences.getAdCounterRock()
        if (current == 2) {
            sharedPreferences.setAdCounterRock(0)
            return true;
        }
        return false
    }

    fun purchaseRockGames(activity: Activity) {
        // Starts the billing flow. Its outcome arrives through the purchase listener set in
        // getRockGamesInAppProduct.
        inAppBillingHelper.purchaseProduct(activity, PRODUCT_ID_ROCK)
    }
    /**
     * Passes the callback straight to the repository, which supplies the server time as a Long.
     */
    fun getServerTime(onSuccess: (Long) -> Unit) {
        mainServerRepository.getServerTime(onSuccess)
    }

    class CheckRockAvailableState(val response: CheckRockAvailableResponse) : ViewModelState()
    class ClaimRockRewardSuccessState(val rockReward: VideoAdReward) : ViewModelState()
    class GetRockInAppProductState(val product: SkuDetails) : ViewModelState()
    class RockPurchaseSuccessState : ViewModelState()

    companion object {
        /**
         * The same id is used both for the SKU query and for the purchase.
         */
        const val PRODUCT_ID_ROCK = "rock"
    }
}
