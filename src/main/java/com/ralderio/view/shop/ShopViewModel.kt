/*
 * Handles shop purchases and reports each outcome by calling update() with a ViewModelState
 * subclass rather than by returning a value. Gold items, treasure chests and profile pictures are
 * bought through Firebase callable functions, and billing products go through InAppBillingHelper.
 * Each callable path maps its failures the same way: FirebaseFunctionsException details become
 * shop-specific states, and network exceptions become a fixed connection message. In this class,
 * the purchaseListener that receives billing results is installed only by getInAppProducts, so
 * billing purchases report back here only after that call.
 */
package com.ralderio.view.shop

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.ralderio.R
import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.core.helper.inappbilling.ProductsResponseListener
import com.ralderio.core.helper.inappbilling.PurchaseListener
import com.ralderio.data.model.ChestReward
import com.ralderio.data.model.response.PurchaseTreasureChestResponse
import com.ralderio.data.model.shop.ShopItem
import com.ralderio.data.model.shop.ShopSection
import com.ralderio.repository.InAppPurchaseRepository
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseViewModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import com.google.firebase.functions.HttpsCallableResult
import java.io.IOException
import java.net.SocketTimeoutException

class ShopViewModel(
    private val database: DatabaseReference,
    private val inAppBillingHelper: InAppBillingHelper,
    private val inAppPurchaseRepository: InAppPurchaseRepository
) : BaseViewModel() {

    /**
     * Emitted on success by purchaseItem, purchaseProfilePicture and the billing purchase
     * listener, and it carries no payload.
     */
    class ItemPurchaseSuccessState : ViewModelState()

    /**
     * Built only from the chest callable's response. The rewards are decoded from the returned
     * list, and chestType falls back to 0 when the requested type was null.
     */
    class ItemChestPurchaseSuccessState(
        val rewards: ArrayList<ChestReward>,
        val chestType: Int,
        val isQuestReadyToComplete: Boolean
    ) : ViewModelState()

    /**
     * Emitted in any of the three callable paths when the FirebaseFunctionsException details equal
     * 203.
     */
    class NotEnoughGoldState : ViewModelState()

    /**
     * goldShopSection is passed back unchanged from the getInAppProducts argument, next to the
     * fetched SkuDetails and the flag read from the database.
     */
    class GetInAppProductsState(
        val products: List<SkuDetails>,
        val goldShopSection: List<ShopSection>,
        val adsEnable: Boolean
    ) : ViewModelState()

    /**
     * Dispatches on shopItem.t. The when has no else branch, so a value outside 0 to 8 does
     * nothing and emits no state. activity is used only by the billing branch, itemPosition only
     * by the profile-picture branch, and amount only by the gold branch.
     */
    fun purchase(activity: Activity, shopItem: ShopItem, itemPosition:Int, amount: String) {
        when (shopItem.t) {
            // Types 0-5 are regular items priced in gold
            0,
            1,
            2,
            3,
            4,
            5 -> {
                // shopItem.g is sent as shopItemPriceGold and shopItem.t as shopItemType, and
                // amount must parse as an Int.
                purchaseItem(shopItem.g, shopItem.t, amount)
            }
            6 -> {
                // shopItem.c may be null. It is sent as is and becomes 0 only in the success
                // state.
                purchaseTreasureChest(shopItem.c)
            }
            7 -> {
                // No state is emitted here, because the outcome arrives later through
                // purchaseListener.
                inAppBillingHelper.purchaseProduct(activity, shopItem.id)
            }
            8 -> {
                purchaseProfilePicture(itemPosition)
            }
        }

    }

    /**
     * Starts a billing flow for a raw id without a ShopItem. As in the type 7 branch, only
     * purchaseListener reports the outcome.
     */
    fun purchaseLimitedOffer(activity: Activity, itemId: String?) {
        inAppBillingHelper.purchaseProduct(activity, itemId)
    }

    private fun purchaseProfilePicture(shopItemIndex: Int) {
        val data = hashMapOf(
            "shopItemIndex" to shopItemIndex
        )

        // The call is asynchronous, so the state is emitted from onComplete, not before purchase()
        // returns.
        FirebaseFunctions.getInstance()
            .getHttpsCallable("cpic")
            .call(data)
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {

                    if (task.isSuccessful) {
                        update(ItemPurchaseSuccessState())
                    } else {
                        val e = task.exception
                        if (e is FirebaseFunctionsException) {
                            val errorCode = e.details
                            // Compares the details value with 203 to choose NotEnoughGoldState.
                            if (errorCode == 203) {
                                update(NotEnoughGoldState())
                            }

                        } else if (e is SocketTimeoutException || e is IOException) {
                            update(ErrorState(
                                messageResId = R.string.internet_connection_error
                            ))
                        } else {
                            // Any other failure passes the task's exception, which may be null,
                            // through as the error.
                            update(ErrorState(error = task.exception))
                        }
                    }
                }
            })
    }

    /**
     * Sends the chest type to the callable and, on success, turns the returned map into
     * ChestReward objects for ItemChestPurchaseSuccessState.
     */
    private fun purchaseTreasureChest(chestType: Int?) {
        val data = hashMapOf(
            "chestType" to chestType
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("pc")
            .call(data)
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {

                    if (task.isSuccessful) {
                        // The successful result must be a map. Null data or another type makes
                        // this cast throw inside the listener, and then no state is emitted.
                        val resultData = task.result?.data as HashMap<*, *>

                        // treasureReward must be a list and isQuestReadyToComplete must be a
                        // Boolean, or the casts throw.
                        val purchaseTreasureChestResponse =
                            PurchaseTreasureChestResponse(
                                resultData["treasureReward"] as ArrayList<*>,
                                resultData["isQuestReadyToComplete"] as Boolean
                            )

                        val rewards = ArrayList<ChestReward>()
                        // Each entry must be a map with a numeric "a" and string "i" and "n". For
                        // example, {a: 5, i: "x", n: "y"} becomes ChestReward(5, "x", "y").
                        for (data in purchaseTreasureChestResponse.treasureReward) {
                            val dataItem = data as HashMap<*, *>
                            rewards.add(
                                ChestReward(
                                    dataItem["a"] as Number,
                                    dataItem["i"] as String,
                                    dataItem["n"] as String
                                )
                            )

                        }
                        update(
                            ItemChestPurchaseSuccessState(
                                rewards,
                                chestType ?: 0,
                                purchaseTreasureChestResponse.isQuestReadyToComplete
                            )
                        )


                    } else {
                        val e = task.exception
                        if (e is FirebaseFunctionsException) {
                            val errorCode = e.details
                            // Chest failures map 203 to NotEnoughGoldState and 500 to a generic
                            // message. For any other details, the exception's cause, which may be
                            // null, becomes the error.
                            when (errorCode) {
                                203 -> {
                                    update(NotEnoughGoldState())
                                }
                                500 -> {
                                    update(ErrorState(messageResId = R.string.an_error_occurred))
                                }
                                else -> {
                                    update(ErrorState(error = e.cause))
                                }
                            }

                        } else if (e is SocketTimeoutException || e is IOException) {
                            update(ErrorState(
                                messageResId = R.string.internet_connection_error
                            ))
                        } else {
                            update(ErrorState(error = task.exception))
                        }
                    }
                }
            })
    }

    /**
     * quantity.toInt() runs before the callable is invoked and throws NumberFormatException for
     * text that is not a whole number in Int range. For example, "3" sends 3, but "3.0" throws and
     * nothing is sent.
     */
    private fun purchaseItem(shopItemPriceGold: Double?, shopItemType: Int, quantity:String) {
        val data = hashMapOf(
            "shopItemPriceGold" to shopItemPriceGold,
            "shopItemType" to shopItemType,
            "quantity" to quantity.toInt()
        )

        FirebaseFunctions.getInstance()
            .getHttpsCallable("pi")
            .call(data)
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {

                    if (task.isSuccessful) {
                        update(ItemPurchaseSuccessState())

                    } else {
                        val e = task.exception
                        if (e is FirebaseFunctionsException) {
                            val errorCode = e.details
                            // Uses the same 203 and 500 mapping as the chest purchase.
                            when (errorCode) {
                                203 -> {
                                    update(NotEnoughGoldState())
                                }
                                500 -> {
                                    update(ErrorState(messageResId = R.string.an_error_occurred))
                                }
                            }

                        } else if (e is SocketTimeoutException || e is IOException) {
                            update(ErrorState(
                                messageResId = R.string.internet_connection_error
                            ))
                        } else {
                            update(ErrorState(error = task.exception))
                        }
                    }
                }
            })
    }

    /**
     * Collects the ids of every item in every section and skips null ids. For example, sections
     * holding [a, null] and [b] give [a, b]. It then asks the billing helper for those products
     * and installs purchaseListener, so each call replaces the previous listener.
     */
    fun getInAppProducts(context: Context?, goldShopSection: ArrayList<ShopSection>) {
        val productIds = ArrayList<String>()

        val shopSectionCount = goldShopSection.size

        for (index in 0 until shopSectionCount) {
            for (item in goldShopSection[index].it) {
                item.id?.let { productIds.add(it) }
            }
        }


        inAppBillingHelper.setup(context, productIds, object : ProductsResponseListener {
            override fun onSuccess(products: List<SkuDetails>) {

                // Reads the value at p / first ten characters of the uid / a / n, and take(10)
                // keeps shorter uids whole. currentUser!! throws if no user is signed in.
                database.child("p")
                    .child(FirebaseAuth.getInstance().currentUser!!.uid.take(10))
                    .child("a").child("n")
                    .addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(dataSnapshot: DataSnapshot) {
                            // A true Boolean here sets adsEnable to true, while false or a missing
                            // value sets it to false. A non-Boolean value makes the cast throw.
                            val isNew = dataSnapshot.value
                            if (isNew != null) {
                                isNew as Boolean
                                if (isNew) {
                                    // The same state is emitted once per product, so an empty
                                    // product list emits no GetInAppProductsState.
                                    for ((index, details) in products.withIndex()) {
                                        update(GetInAppProductsState(products, goldShopSection, true))
                                    }
                                }else{
                                    for ((index, details) in products.withIndex()) {
                                        update(GetInAppProductsState(products, goldShopSection, false))
                                    }
                                }
                            }else{
                                for ((index, details) in products.withIndex()) {
                                    update(GetInAppProductsState(products, goldShopSection, false))
                                }
                            }

                        }

                        override fun onCancelled(databaseError: DatabaseError) {

                        }
                    })
            }

            // A billing setup failure becomes an ErrorState with the helper's message id, which
            // may be null.
            override fun onFailure(messageResId: Int?) {
                update(
                    ErrorState(
                        messageResId = messageResId
                    )
                )
            }
        })


        // Replaces any earlier listener set on the helper. Billing results from purchase type 7
        // and purchaseLimitedOffer are delivered here.
        inAppBillingHelper.purchaseListener = object : PurchaseListener {
            override fun onSuccess(purchase: Purchase?) {

                // Hands the purchase to the repository. Its success callback emits
                // ItemPurchaseSuccessState, and its failure callback's state is forwarded to
                // update unchanged.
                inAppPurchaseRepository.completeInAppPurchase(
                    purchase,
                    {
                        update(ItemPurchaseSuccessState())
                    },
                    {
                        update(it)
                    })
            }

            // A billing purchase failure becomes an ErrorState with the helper's message id, which
            // may be null.
            override fun onFailure(messageResId: Int?) {
                update(
                    ErrorState(
                        messageResId = messageResId
                    )

                )
            }
        }
    }
}
