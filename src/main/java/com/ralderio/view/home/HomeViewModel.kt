package com.ralderio.view.home

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.adgatemedia.sdk.classes.AdGateMedia
import com.adgatemedia.sdk.network.OnOfferWallLoadFailed
import com.android.billingclient.api.SkuDetails
import com.ralderio.R
import com.ralderio.core.helper.ads.DateHelper
import com.ralderio.core.helper.inappbilling.InAppBillingHelper
import com.ralderio.core.helper.inappbilling.ProductsResponseListener
import com.ralderio.core.platform.customview.PatchBadgeView
import com.ralderio.data.SecurePreferences
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.getAdCounterWheel
import com.ralderio.data.setAdCounterWheel
import com.ralderio.data.model.ChestReward
import com.ralderio.data.model.CryptoWallet
import com.ralderio.data.model.Data
import com.ralderio.data.model.HistoricalData
import com.ralderio.data.model.Sell
import com.ralderio.data.model.VideoAdReward
import com.ralderio.data.model.player.Ads
import com.ralderio.data.model.player.Stickers
import com.ralderio.data.model.response.CheckVideoAdsAvailableResponse
import com.ralderio.data.model.response.CheckWheelAvailableResponse
import com.ralderio.data.model.response.ClaimTreasureChestResponse
import com.ralderio.data.model.response.GetBuryGoldRewardResponse
import com.ralderio.data.model.response.SecretCodeResponse
import com.ralderio.data.model.response.SpinResponse
import com.ralderio.repository.InAppPurchaseRepository
import com.ralderio.repository.MainServerRepository
import com.ralderio.repository.PlayerRepository
import com.ralderio.service.retrofitService.RetrofitClient
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.PlayerViewModel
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
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs the home screen's server and database calls and posts each outcome as a ViewModelState
 * through update. Callable functions report failures as numeric codes in details, and the codes
 * not listed in a method fall back to a generic error. counter starts at 1 unless a value is
 * passed in, and grows by one per spin request.
 */
class HomeViewModel(database: DatabaseReference,
                    auth: FirebaseAuth,
                    internal val playerRepository: PlayerRepository,
                    private val inAppBillingHelper: InAppBillingHelper,
                    internal val inAppPurchaseRepository: InAppPurchaseRepository,
                    private val sharedPreferences: SecurePreferences,
                    private val mainServerRepository: MainServerRepository,
                    private var counter: Int = 1
) : PlayerViewModel(database, auth) {

    /**
     * claimReward reads the child of this node named by the reward code.
     */
    internal val rewardsReference = database.child("s")

    /**
     * Gets called when player claim a reward.
     * @param code The reward code.
     */
    fun claimReward(code: String) {
        // Nothing happens without a signed-in player. The node is read once, and
        // ClaimRewardListener gets the uid, this view model and the code.
        playerUid?.let { uid ->
            rewardsReference
                .child(code)
                .addListenerForSingleValueEvent(ClaimRewardListener(uid, this, code))
        }
    }

    fun getCoinMarketCapPrice(wallet: CryptoWallet) {
        getExchangeRate(wallet)
    }

    private fun getExchangeRate(wallet: CryptoWallet) {
        RetrofitClient.client
            .getExchangeRate(wallet.ei, "USD,ETH")
            .enqueue(object : Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    update(ErrorState())
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // Retrofit leaves body null for non-2xx responses as well as for empty ones.
                    // In that case the state has no price and no history, and the monthly request
                    // is skipped.
                    if (response.body() == null) {
                        update(GetCoinCurrentValue(null, wallet, null))
                    } else {
                        val gson = Gson()
                        // The body is keyed by wallet.ei. If that key is absent, get returns null
                        // and Gson yields a null model, which still flows into the history
                        // request.
                        val model: Data? = gson.fromJson(response.body()!!.get(wallet.ei), Data::class.java)
                        // Chains the history call so that one GetCoinCurrentValue carries both the
                        // current price and the range. Nothing is posted from this branch
                        // directly.
                        getMonthlyData(wallet, model)
                    }
                }
            })
    }

    /**
     * Requests usd history from a month ago to today, as DateHelper formats them. model passes
     * through untouched. Both branches post the same state, so historicalData is null whenever the
     * body is.
     */
    fun getMonthlyData(wallet: CryptoWallet, model: Data?) {
        RetrofitClient.client
            .getOneMonthData(wallet.ei, "usd", DateHelper.monthAgoDate, DateHelper.currentDate)
            .enqueue(object : Callback<HistoricalData> {
                // A network failure here drops the model that was already fetched and posts only
                // an ErrorState.
                override fun onFailure(call: Call<HistoricalData>, t: Throwable) {
                    update(ErrorState())
                }

                override fun onResponse(call: Call<HistoricalData>, response: Response<HistoricalData>) {
                    if (response.body() == null) {
                        update(GetCoinCurrentValue(model, wallet, response.body()))
                    } else {
                        update(GetCoinCurrentValue(model, wallet, response.body()))
                    }
                }
            })
    }

    /**
     * Launches an offer wall using the provided context.
     *
     * This function sets up and displays an offer wall using the AdGateMedia SDK.
     * It initializes the offer wall with the appropriate parameters and handles success
     * and failure callbacks.
     *
     * @param context The context in which to display the offer wall.
     */
    fun launchOfferWall(context: Context) {
        val customParams = HashMap<String, String>()
        // The user id comes straight from FirebaseAuth rather than playerUid, so it is null when
        // no user is signed in. customParams is sent empty.
        AdGateMedia.getInstance()
            .apply {
                setDebugMode(true)
            }.loadOfferWall(context, "YOUR_OFFER_WALL_CODE", FirebaseAuth.getInstance().uid, customParams,
                OfferWallLoadListener(this, context),
                object : OnOfferWallLoadFailed {
                    override fun onOfferWallLoadFailed(s: String) {
                        // The toast shows the SDK's raw message; the ErrorState carries no cause.
                        Toast.makeText(context, "Error: $s", Toast.LENGTH_SHORT).show()
                        update(ErrorState())
                    }
                })
    }

    /**
     * Adds a reward to the player.
     *
     * @param code The secret code associated with the reward.
     */
    internal fun addRewardToPlayer(code: String) {
        val functions = FirebaseFunctions.getInstance()
        val data = hashMapOf(
            "code" to code
        )

        // The code is sent as the "code" parameter of "sc".
        functions.getHttpsCallable("sc").call(data)
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {

                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        // The function must return a map with "a" as an Int and "n" as a String.
                        // Any other shape, or a null payload, makes a cast throw inside this
                        // listener before a state is posted.
                        val result = task.result?.data as HashMap<*, *>
                        val response = SecretCodeResponse(
                            result["a"] as Int,
                            result["n"] as String
                        )
                        update(RewardClaimedState(response))
                    } else {
                        when {
                            // SocketTimeoutException is a subclass of IOException, so every I/O
                            // failure gets the connection message. Any other failure carries the
                            // exception itself.
                            task.exception is SocketTimeoutException || task.exception is IOException -> {
                                update(ErrorState(messageResId = R.string.internet_connection_error))
                            }
                            else -> {
                                update(ErrorState(task.exception))
                            }
                        }
                    }
                }
            })

    }

    /**
     * Claims a treasure chest for the player.
     *
     * This function interacts with a Firebase function to claim a treasure chest
     * of a specified type (in this case, 3). It handles the response, updating the
     * UI state based on success or failure of the operation.
     */
    fun claimTreasureChest() {
        val functions = FirebaseFunctions.getInstance()
        // chestType 3 is the only type this method ever requests.
        val data = hashMapOf("chestType" to FirebaseConstants.CHEST_TYPE_WOODEN)

        functions.getHttpsCallable("tc").call(data)
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {

                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        val result = task.result?.data as HashMap<*, *>

                        // Casting ClaimTreasureChest
                        val responseTreasureChest =
                            ClaimTreasureChestResponse(result["treasureReward"] as ArrayList<*>,
                                result["isQuestReadyToComplete"] as Boolean)
                        // Rewards keep the server's order. Each entry must be a map with "a"
                        // numeric and "i" and "n" strings, or a cast throws.
                        val finalArrayList = ArrayList<ChestReward>()

                        responseTreasureChest.treasureReward.forEach { reward ->
                            val map = reward as HashMap<*, *>
                            val chestReward = ChestReward(
                                map["a"] as Number,
                                map["i"] as String,
                                map["n"] as String
                            )
                            finalArrayList.add(chestReward)
                        }

                        update(
                            ChestClaimSuccessState(finalArrayList,
                                responseTreasureChest.isQuestReadyToComplete)
                        )
                    } else {
                        if(task.exception is FirebaseFunctionsException){
                            val e = task.exception as FirebaseFunctionsException
                            // details is compared by equality, so a branch matches only when the
                            // function sends an Int equal to the code. Null or any other value
                            // takes the generic message. 700, 215 and 203 each map to the state
                            // named in their branch.
                            when(e.details){
                                FirebaseConstants.ERROR_CODE_JALDAZO_KEY_BROKEN -> {
                                    update(JaldazoKeyBrokenState())
                                }
                                FirebaseConstants.ERROR_CODE_NOT_ENOUGH_KEYS -> {
                                    update(NotEnoughKeys())
                                }
                                FirebaseConstants.ERROR_CODE_NOT_ENOUGH_GOLD -> {
                                    update(NotEnoughGoldState(R.string.not_enough_gold))
                                }
                                else -> {
                                    update(ErrorState(messageResId = R.string.an_error_occurred))
                                }
                            }
                        } else{
                            when {
                                task.exception is SocketTimeoutException || task.exception is IOException -> {
                                    update(ErrorState(messageResId = R.string.internet_connection_error))
                                }
                                else -> {
                                    update(ErrorState(task.exception))
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Uses the same response shape, parsing and success state as claimTreasureChest, but the
     * function takes no arguments.
     */
    fun buyWoodenChest() {
        val functions = FirebaseFunctions.getInstance()

        functions.getHttpsCallable("bc").call()
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {

                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        val result = task.result?.data as HashMap<*, *>

                        // Casting ClaimTreasureChest
                        val responseTreasureChest =
                            ClaimTreasureChestResponse(result["treasureReward"] as ArrayList<*>,
                                result["isQuestReadyToComplete"] as Boolean)
                        val finalArrayList = ArrayList<ChestReward>()

                        responseTreasureChest.treasureReward.forEach { reward ->
                            val map = reward as HashMap<*, *>
                            val chestReward = ChestReward(
                                map["a"] as Number,
                                map["i"] as String,
                                map["n"] as String
                            )
                            finalArrayList.add(chestReward)
                        }

                        update(
                            ChestClaimSuccessState(finalArrayList,
                                responseTreasureChest.isQuestReadyToComplete)
                        )
                    } else {
                        if(task.exception is FirebaseFunctionsException){
                            val e = task.exception as FirebaseFunctionsException
                            // Only 203 is mapped here; every other code shows the generic message.
                            when(e.details){
                                FirebaseConstants.ERROR_CODE_NOT_ENOUGH_GOLD -> {
                                    update(NotEnoughGoldState(R.string.not_enough_gold))
                                }
                                else -> {
                                    update(ErrorState(messageResId = R.string.an_error_occurred))
                                }
                            }
                        } else{
                            when {
                                task.exception is SocketTimeoutException || task.exception is IOException -> {
                                    update(ErrorState(messageResId = R.string.internet_connection_error))
                                }
                                else -> {
                                    update(ErrorState(task.exception))
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Resets the challenge.
     *
     * Does nothing when `playerUid` is null. Otherwise it reads the challenge
     * options from the database once and hands the result to [ChallengeListener].
     */
    fun resetChallenge() {
        playerUid ?: return
        // Reads o/wc/ct once, so the listener does not stay attached and later changes are not
        // seen. A signed-in player is required even though the path does not include the uid.
        database.child("o")
            .child("wc")
            .child("ct")
            .addListenerForSingleValueEvent(ChallengeListener(this))
    }

    /**
     * Creates referrals for the user.
     *
     * Does nothing when `playerUid` is null. Otherwise it calls the cloud function
     * and passes its result to [ReferralCompleteListener].
     */
    fun createReferrals() {
        playerUid ?: return
        val functions = FirebaseFunctions.getInstance()
        // The result, success or failure, goes entirely to ReferralCompleteListener; nothing is
        // posted from here.
        functions.getHttpsCallable("crCT").call()
            .addOnCompleteListener(ReferralCompleteListener)
    }

    /**
     * Retrieves the amount of Jaldazo keys for the current player.
     *
     * This function accesses the player's Firebase database to fetch the current number
     * of Jaldazo keys they possess. If the player's UID is null, the function returns
     * immediately without further action.
     *
     * Upon successfully fetching the data, the Jaldazo key amount is updated in the view
     * model. In case of an error during data retrieval, the error state is updated accordingly.
     */
    fun getJaldazoKeyAmount() {
        playerUid ?: return

        database.child("p")
            .child(playerUid)
            .child("i")
            .child("k")
            .child("a")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A missing node posts nothing. The Realtime Database returns whole numbers as
                    // Long, hence the cast. toInt keeps only the low 32 bits, so counts beyond the
                    // Int range wrap.
                    if (dataSnapshot.value != null) {
                        val countKeys = dataSnapshot.value as Long
                        update(GetJaldazoKeyAmountState(countKeys.toInt()))
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    update(ErrorState(databaseError.toException()))
                }
            })
    }

    /**
     * Retrieves the tutorial URL from the database.
     *
     * This function accesses the database reference for the tutorial URL and fetches its value.
     * It requires a user to be authenticated, as indicated by the non-null check on `playerUid`.
     * A database error is reported as an [ErrorState].
     *
     * @param onSuccess A callback function that is invoked with the retrieved tutorial URL on success.
     */
    fun getTutorialUrl(onSuccess: (String) -> Unit) {
        playerUid ?: return

        database.child("o")
            .child("tut")
            .addListenerForSingleValueEvent(object : ValueEventListener {

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // A missing tut node gives a null value and the String cast throws, so
                    // onSuccess is only ever called with a non-null string.
                    onSuccess.invoke(dataSnapshot.value as String)
                }

                // onSuccess is not called on error; the caller only sees the ErrorState.
                override fun onCancelled(databaseError: DatabaseError) {
                    update(ErrorState(databaseError.toException()))
                }
            })
    }

    /**
     * Sells a badge item based on the specified tag and amount, and updates the associated view upon success.
     *
     * This function calls a Firebase function to sell a badge item, identified by its tag,
     * with the specified quantity. Upon successful completion of the Firebase function call,
     * it triggers a state update to reflect the sold item.
     *
     * @param tag The identifier of the badge to be sold.
     * @param amount The quantity of the badge to be sold, represented as a string. This will be converted to an integer inside the function.
     * @param view The view associated with the badge being sold, which may need updates upon success.
     */
    fun sellBadge(tag: String, amount: String, view: PatchBadgeView) {
        val functions = FirebaseFunctions.getInstance()
        // toInt throws NumberFormatException before any call is made: "12" sends 12, but "1.5" or
        // "" throw.
        val data = hashMapOf(
            "item" to tag,
            "quantity" to amount.toInt()
        )

        // Shares "sbi" with sellItem; only the posted state and the error text differ.
        functions.getHttpsCallable("sbi").call(data)
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {

                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        update(GetBadgeSoldState(view))
                    } else {
                        // Every failure, whatever its cause, is shown as not enough items, and the
                        // exception is not passed on.
                        update(ErrorState(messageResId = R.string.not_enough_items))
                    }
                }
            })
    }

    /**
     * Sells a specified item by calling a Firebase function.
     *
     * This function takes the item's identifier and quantity, then triggers a call
     * to the Firebase function labeled "sbi" to execute the sale. Upon successful completion,
     * it updates the state to indicate that the item has been sold. If the operation fails,
     * it updates the state with an error message.
     *
     * @param tag The identifier of the item to be sold.
     * @param amount The quantity of the item to be sold, provided as a string.
     */
    fun sellItem(tag: String, amount: String) {
        val functions = FirebaseFunctions.getInstance()
        val data = hashMapOf(
            "item" to tag,
            "quantity" to amount.toInt()
        )

        functions.getHttpsCallable("sbi").call(data)
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        update(GetItemSoldState(true))
                    } else {
                        update(ErrorState(messageResId = R.string.an_error_sold))
                    }
                }
            })
    }

    /**
     * Claims a video ad reward.
     *
     * This method calls a Firebase function to claim rewards for watching a video ad.
     * Upon successful completion, it updates the state with the claimed reward details.
     * In case of failure, it updates the state with an appropriate error message.
     */
    fun claimVideoAdReward() {
        val functions = FirebaseFunctions.getInstance()

        functions.getHttpsCallable("cvr").call()
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        val result = task.result?.data as HashMap<*, *>
                        val response = VideoAdReward(result["a"] as Int,
                            result["n"] as String,
                            result["isQuestReadyToComplete"] as Boolean)
                        update(ClaimVideoAdRewardSuccessState(response))
                    } else {
                        if(task.exception is FirebaseFunctionsException){
                            val e = task.exception as FirebaseFunctionsException
                            // 220 maps to NoAdsAvailable; any other code shows the generic
                            // message.
                            when(e.details){
                                FirebaseConstants.ERROR_CODE_NO_ADS_AVAILABLE -> {
                                    update(NoAdsAvailable())
                                }
                                else -> {
                                    update(ErrorState(messageResId = R.string.an_error_occurred))
                                }
                            }
                        } else{
                            when {
                                task.exception is SocketTimeoutException || task.exception is IOException -> {
                                    update(ErrorState(messageResId = R.string.internet_connection_error))
                                }
                                else -> {
                                    update(ErrorState(task.exception))
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Retrieves the player's current ad data from the Firebase Realtime Database.
     *
     * This function accesses the database to fetch the ad information associated
     * with the player's unique ID. If no player ID is available, the function
     * returns early without performing any action.
     *
     * Upon successful retrieval of the ad data, the function updates the internal
     * state with the fetched ads. In case of an error during data retrieval, the
     * function updates the internal state to reflect the error.
     *
     * @see Ads
     * @see GetPlayerAdsState
     * @see ErrorState
     */
    fun getPlayerAds() {
        playerUid ?: return

        database.child("p")
            .child(playerUid)
            .child("a")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // getValue returns null when the node does not exist, so GetPlayerAdsState may
                    // carry null.
                    val ads = dataSnapshot.getValue(Ads::class.java)
                    update(GetPlayerAdsState(ads))
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    update(ErrorState(databaseError.toException()))
                }
            })
    }

    /**
     * Checks the availability of ads by calling a Firebase function.
     *
     * This function invokes a Firebase function to determine if ads are available
     * and returns the result through a callback to the UI state. The Firebase
     * function is called with the identifier `va`, which is expected to return
     * a boolean indicating ad availability.
     */
    fun checkAdsAvailable() {
        val functions = FirebaseFunctions.getInstance()
        functions.getHttpsCallable("va").call()
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        val result = task.result?.data as HashMap<*, *>
                        // "adsAvailable" must be a Boolean. A failed call passes the raw
                        // exception, with no connection-specific message.
                        val response = CheckVideoAdsAvailableResponse(result["adsAvailable"] as Boolean)
                        update(CheckVideoAdsAvailableState(response))
                    } else {
                        update(ErrorState(task.exception))
                    }
                }
            })
    }

    /**
     * Retrieves the stickers from the player repository.
     *
     * This method calls the `getStickers` function of the player repository,
     * passing in the success callback and error callback.
     *
     * The success callback, represented by [StickersCallback], is invoked when
     * the stickers are successfully retrieved.
     *
     * The error callback handles any exceptions that may occur during the
     * retrieval process, invoking the `update` method with an [ErrorState]
     * containing the exception details.
     *
     * @see playerRepository
     * @see StickersCallback
     * @see ErrorState
     */
    fun getStickers() {
        // The success callback is bound to this view model so that it can post states through it.
        playerRepository.getStickers(
            StickersCallback(this@HomeViewModel),
            { exception -> update(ErrorState(exception)) })
    }

    /**
     * Retrieves the player's wallets from the player repository.
     *
     * This method calls the `getPlayerWallets` function on the player repository,
     * passing in a callback to handle success and an error callback for exceptions.
     * Upon successfully retrieving the player's wallets, it updates the state with
     * the retrieved wallets. In case of an error, it updates the state with an
     * appropriate error state.
     */
    fun getPlayerWallets() {
        playerRepository.getPlayerWallets({ wallets ->
            update(
                GetWalletsState(wallets)
            )
        }, { exception -> update(ErrorState(exception)) })
    }

    /**
     * Retrieves the sell price of stickers by invoking a callback with the result.
     *
     * This function interacts with the player repository to fetch the sticker prices.
     * It utilizes a success callback to handle the retrieved [Sell] object and an error
     * callback to manage any exceptions that may occur during the fetch operation.
     *
     * @param onSuccess A callback function that is invoked with the retrieved [Sell]
     * object upon successful retrieval of sticker prices.
     */
    fun getItemPrice(onSuccess: (Sell) -> Unit) {
        // On failure onSuccess is never invoked; only an ErrorState is posted.
        playerRepository.getStickersPrice(ItemPriceCallback(onSuccess),
            { exception -> update(ErrorState(exception)) })
    }

    /**
     * Updates the player ID for the current player.
     *
     * This function sends the player's ID to a Firebase function. It requires a non-null
     * player UID to proceed. On completion of the call to the Firebase function,
     * a listener will handle the response.
     *
     * @param playerID The new player ID to be set.
     */
    fun updatePlayerID(playerID: String) {
        playerUid ?: return
        val functions = FirebaseFunctions.getInstance()
        val data = hashMapOf(
            "playerID" to playerID
        )

        // The response is handled entirely by PlayerIdCompleteListener; this method posts no state
        // itself.
        functions.getHttpsCallable("ui").call(data)
            .addOnCompleteListener(PlayerIdCompleteListener)
    }

    /**
     * Triggers the process to get the blockchain reward for burying gold.
     *
     * This function calls the Firebase function "obc" to initiate the reward process.
     * It handles the response from the function, updates the UI state accordingly,
     * and provides detailed error handling for potential issues such as network
     * connectivity problems or specific function errors.
     */
    fun getBuryPhmReward() {
        val functions = FirebaseFunctions.getInstance()
        functions.getHttpsCallable("obc").call().addOnCompleteListener(object :
            OnCompleteListener<HttpsCallableResult> {
            override fun onComplete(task: Task<HttpsCallableResult>) {
                if (task.isSuccessful) {
                    val result = task.result?.data as HashMap<*, *>
                    val response = GetBuryGoldRewardResponse(
                        result["treasureReward"] as ArrayList<*>,
                        result["isQuestReadyToComplete"] as Boolean)

                    val reward = ArrayList<ChestReward>()
                    // Uses the same reward parsing as the chest calls: each entry must be a map
                    // with "a" numeric and "i" and "n" strings.
                    response.treasureReward.forEach { r ->
                        val map = r as HashMap<*, *>
                        val chestReward = ChestReward(
                            map["a"] as Number,
                            map["i"] as String,
                            map["n"] as String
                        )
                        reward.add(chestReward)
                    }

                    update(GetBlockchainRewardState(reward, response.isQuestReadyToComplete))
                } else {
                    if (task.exception is FirebaseFunctionsException) {
                        val e = task.exception as FirebaseFunctionsException
                        when (e.details) {
                            // 402 maps to NotEnoughPHTState; all other codes show the generic
                            // message.
                            FirebaseConstants.ERROR_CODE_NOT_ENOUGH_COINS -> {
                                update(NotEnoughPHTState())
                            }
                            else -> {
                                update(ErrorState(messageResId = R.string.an_error_occurred))
                            }
                        }
                    } else {
                        when (task.exception) {
                            is SocketTimeoutException, is IOException -> {
                                update(ErrorState(messageResId = R.string.internet_connection_error))
                            }
                            else -> {
                                update(ErrorState(task.exception))
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Activates a boost for spins by calling a cloud function.
     *
     * This function initializes the Firebase Cloud Functions and prepares to call
     * the function responsible for activating a spin boost based on the given amount.
     * It handles the response and updates the UI state accordingly, including error
     * handling for various scenarios.
     *
     * @param amount The amount to be passed to the cloud function, represented as a String.
     * This value will be converted to an Integer for processing.
     */
    fun activateSpinBoost(amount: String) {
        val functions = FirebaseFunctions.getInstance()
        // amount must parse as an Int, or NumberFormatException is thrown before the call.
        val data = hashMapOf(
            "quantity" to amount.toInt()
        )

        functions.getHttpsCallable("psb").call(data)
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        update(SpinBoostActivatedState())
                    } else {
                        if (task.exception is FirebaseFunctionsException) {
                            val e = task.exception as FirebaseFunctionsException
                            when (e.details) {
                                FirebaseConstants.ERROR_CODE_NOT_ENOUGH_GOLD -> {
                                    // Uses the not_enough_gold_desk text rather than the
                                    // not_enough_gold text of the chest calls.
                                    update(NotEnoughGoldState(R.string.not_enough_gold_desk))
                                }
                                else -> {
                                    update(ErrorState(messageResId = R.string.an_error_occurred))
                                }
                            }
                        } else {
                            when (task.exception) {
                                is SocketTimeoutException, is IOException -> {
                                    update(ErrorState(messageResId = R.string.internet_connection_error))
                                }
                                else -> {
                                    update(ErrorState(task.exception))
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Checks the availability of the wheel by triggering a callable Firebase function.
     *
     * This function initiates a call to the Firebase function with the identifier "cs",
     * which determines if the wheel is available. Upon completion, it processes the result:
     * - If the function is successful, it retrieves the availability status and updates the UI state accordingly.
     * - If the function fails, it updates the state with the error information.
     */
    fun checkWheelAvailable() {
        val functions = FirebaseFunctions.getInstance()
        functions.getHttpsCallable("cs").call()
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        val result = task.result?.data as HashMap<*, *>
                        // "wheelAvailable" must be a Boolean in the result map. A failure passes
                        // the raw exception on.
                        val response = CheckWheelAvailableResponse(result["wheelAvailable"] as Boolean)
                        update(CheckWheelAvailableState(response))
                    } else {
                        update(ErrorState(task.exception))
                    }
                }
            })
    }

    /**
     * Retrieves the player's wheel spins from the Firebase database.
     *
     * This function fetches the number of spins a player has on the wheel
     * from the database. If the player is not logged in, the function simply
     * returns and does not perform any actions.
     *
     * Upon successfully retrieving the data, it updates the internal state
     * with the number of spins and the selected color. In case of an error
     * during the data retrieval, it updates the state to indicate an error.
     */
    fun getWheelSpins(selectedColor: Int) {
        playerUid ?: return

        database.child("p")
            .child(playerUid)
            .child("g")
            .child("w")
            .child("s")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // getValue returns null when the node is missing, so spins may be null.
                    // selectedColor passes through unchanged so the state carries it alongside the
                    // count.
                    val spins = dataSnapshot.getValue(Int::class.java)
                    update(GetWheelSpinsState(spins, selectedColor))
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    update(ErrorState(databaseError.toException()))
                }
            })

    }

    /**
     * Spins the wheel of fortune by calling a Firebase Cloud Function.
     *
     * This method interacts with the Firebase Cloud Functions to perform a spin action,
     * sending the provided [selectedColor] with the request.
     * Upon completion, it processes the result of the cloud function and updates the UI state
     * with the spin response. In case of errors, appropriate error states are updated.
     *
     * @param selectedColor The color selected by the user for the spin action.
     */
    fun spinWheelFunction(selectedColor: Int) {
        // counter grows before the call, so it counts requests, failed ones included.
        counter +=1
        val functions = FirebaseFunctions.getInstance()
        val data = hashMapOf(
            "color" to selectedColor
        )

        functions.getHttpsCallable("sp").call(data)
            .addOnCompleteListener(object : OnCompleteListener<HttpsCallableResult> {
                override fun onComplete(task: Task<HttpsCallableResult>) {
                    if (task.isSuccessful) {
                        val result = task.result?.data as HashMap<*, *>
                        // Every field must come back with exactly these types: g, xp and value as
                        // Int, and the two flags as Boolean. Otherwise a cast throws inside the
                        // listener.
                        val response = SpinResponse(
                            result["g"] as Int,
                            result["xp"] as Int,
                            result["isQuestReadyToComplete"] as Boolean,
                            result["value"] as Int,
                            result["match"] as Boolean)
                        // Success goes through postUpdate, while every failure below uses update.
                        postUpdate(ClaimWheelRewardState(response))
                    } else {
                        if (task.exception is FirebaseFunctionsException) {
                            val e = task.exception as FirebaseFunctionsException
                            when (e.details) {
                                // 221 maps to NoMoreSpinsState; any other code shows the generic
                                // message.
                                FirebaseConstants.ERROR_CODE_NO_MORE_SPINS -> {
                                    update(NoMoreSpinsState())
                                }
                                else -> {
                                    update(ErrorState(messageResId = R.string.an_error_occurred))
                                }
                            }
                        } else {
                            when (task.exception) {
                                is SocketTimeoutException, is IOException -> {
                                    update(ErrorState(messageResId = R.string.internet_connection_error))
                                }
                                else -> {
                                    update(ErrorState(task.exception))
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Retrieves in-app product details for spins and updates the state accordingly.
     *
     * This function creates a list containing the product ID for spins and uses the
     * [inAppBillingHelper] to set up a callback for product details. Upon successful
     * retrieval of product details, it updates the state to indicate the success of
     * the operation. In case of an error, it updates the state with an appropriate
     * error message.
     *
     * Additionally, it sets up a listener for purchase events.
     *
     * @param context The context from which this method is called, typically an Activity
     * or Context object used to initiate billing operations.
     */
    fun getSpinsInAppProduct(context: Context?) {
        val skuList: MutableList<String> = ArrayList()
        skuList.add(PRODUCT_ID_SPINS)

        val productsResponseListener = object : ProductsResponseListener {
            override fun onSuccess(skuDetails: List<SkuDetails>) {
                // Only the first product is used, so the list must hold at least one entry. An
                // empty list throws IndexOutOfBoundsException here.
                update(GetSpinsInAppProductState(skuDetails[0]))

            }

            override fun onFailure(errorMessageResId: Int?) {
                update(ErrorState(messageResId = errorMessageResId))
            }
        }

        val purchaseSpins = SpinsPurchaseListener(this)

        // Setup fetches details for PRODUCT_ID_SPINS only. Purchases are reported to
        // SpinsPurchaseListener, which holds this view model.
        inAppBillingHelper.setup(context, skuList, productsResponseListener)
        inAppBillingHelper.purchaseListener = purchaseSpins
    }

    /**
     * Initiates the purchase of product spins using the provided activity context.
     *
     * This method calls the purchase flow for the product identified by the
     * PRODUCT_ID_SPINS constant. The purchase will be handled by the
     * inAppBillingHelper, which manages the billing process and subsequent
     * interactions with the user.
     *
     * @param activity The activity from which the purchase is initiated.
     */
    fun purchaseSpins(activity: Activity){
        // Uses the same product id that getSpinsInAppProduct requested details for.
        inAppBillingHelper.purchaseProduct(activity, PRODUCT_ID_SPINS)
    }

    /**
     * Increments the ad counter for wheel ads in shared preferences.
     *
     * This function retrieves the current ad counter value from shared preferences,
     * increments it by one, and then updates the shared preferences with the new value.
     *
     * @return The current ad counter value before incrementing.
     */
    fun incrementAdsCount(): Int {
        // Returns the value from before the increment: with 3 stored, it returns 3 and stores 4.
        var adCounter = sharedPreferences.getAdCounterWheel()
        val result = adCounter
        adCounter += 1
        sharedPreferences.setAdCounterWheel(adCounter)
        return result
    }

    /**
     * Determines whether an ad should be displayed based on the current ad counter.
     *
     * This function checks the current value of the ad counter, and if it equals 8,
     * it resets the counter to 0 and returns true, indicating that an ad should be shown.
     * For any other value of the ad counter, it returns false, indicating that no ad should be shown.
     *
     * @return true if the ad should be shown; false otherwise.
     */
    fun shouldShowAd(): Boolean{
        val adCounter = sharedPreferences.getAdCounterWheel()
        // Only an exact 8 triggers an ad and resets the counter to 0. Starting from 0, eight calls
        // to incrementAdsCount reach 8, the next check returns true, and counting starts again.
        // Any other value leaves the stored counter untouched.
        return if (adCounter == 8){
            sharedPreferences.setAdCounterWheel(0)
            true
        } else{
            false
        }
    }

    fun getServerTime(onSuccess: (Long) -> Unit){
        // Delegates to mainServerRepository; this method posts no state.
        mainServerRepository.getServerTime(onSuccess)
    }

    /*****************************************************
     * Objects
     *****************************************************/
    data class GetStickersState(val stickers: Stickers?, val sellPrice: Sell?) : ViewModelState()

    data class GetWalletsState(val cryptoWallets: List<CryptoWallet>) : ViewModelState()

    /**
     * coinData holds the Data parsed in getExchangeRate. It is null when the body or its key was
     * missing.
     */
    data class GetCoinCurrentValue(val coinData: Any?, val wallet: CryptoWallet, val historicalData: HistoricalData?) : ViewModelState()

    /**
     * ViewModelState for the claim chest state.
     * @property rewards The rewards found in the chest.
     */
    class ChestClaimSuccessState(val rewards: ArrayList<ChestReward>, val isQuestReadyToComplete: Boolean) : ViewModelState()

    data class GetBlockchainRewardState(val buryGoldRewards: ArrayList<ChestReward>, val isQuestReadyToComplete: Boolean) : ViewModelState()

    class NotEnoughPHTState : ViewModelState()
    class WallClosed : ViewModelState()
    /**
     * ViewModelState for the reward claimed state.
     * @property response The object has the reward data.
     */
    data class RewardClaimedState(val response: SecretCodeResponse) : ViewModelState()

    class RewardNotFoundState : ViewModelState()
    class RewardEndedState : ViewModelState()
    class RewardAlreadyClaimedState : ViewModelState()
    class ClaimVideoAdRewardSuccessState(val videoAdReward: VideoAdReward) : ViewModelState()
    class NoAdsAvailable : ViewModelState()
    /**
     * Post sell an item
     */
    class GetItemSoldState(val state: Boolean) : ViewModelState()
    /**
     * Post sell a badge
     */
    data class GetBadgeSoldState(val view: PatchBadgeView) : ViewModelState()
    /**
     * ViewModelState to update the amount of keys the player has.
     * @property amount of keys.
     */
    class GetJaldazoKeyAmountState(val amount: Int) : ViewModelState()
    class JaldazoKeyBrokenState : ViewModelState()

    class NotEnoughKeys : ViewModelState()

    /**
     * a is null when the player's ads node does not exist.
     */
    class GetPlayerAdsState(val a: Ads?) : ViewModelState()

    class CheckVideoAdsAvailableState(val response: CheckVideoAdsAvailableResponse) : ViewModelState()

    class SpinBoostActivatedState() : ViewModelState()

    /**
     * descriptionResId lets each action show its own text, either not_enough_gold or
     * not_enough_gold_desk.
     */
    class NotEnoughGoldState(val descriptionResId: Int) : ViewModelState()

    class CheckWheelAvailableState(val response: CheckWheelAvailableResponse) : ViewModelState()
    /**
     * spins is null when the player's spin node does not exist.
     */
    class GetWheelSpinsState(val spins: Int?, val selectedColor: Int) : ViewModelState()
    class ClaimWheelRewardState(val response : SpinResponse) : ViewModelState()
    class NoMoreSpinsState : ViewModelState()
    class GetSpinsInAppProductState(val product : SkuDetails) : ViewModelState()
    class SpinsPurchaseSuccessState() : ViewModelState()

    /*****************************************************
     * Constants
     *****************************************************/
    companion object {
        // The single SKU used both to request details and to purchase.
        const val PRODUCT_ID_SPINS = "spins_10"
    }
}
