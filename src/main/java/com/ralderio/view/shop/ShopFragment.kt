/*
 * Shows the shop screen and runs its purchase flow. After the slide enter transition ends, it sets
 * up the list and loads the board background, and only when that image has loaded does it
 * subscribe to the shop section stream. Each emission hides some sections, asks the view model for
 * their in-app products, builds a new adapter wired to the purchase dialogs, and may open a dialog
 * requested through the arguments. Results come back through the view model's state stream
 * observed from onViewCreated. The starter-pack observer and the list callbacks share the
 * starterBought and starterOfferPressed flags.
 */
package com.ralderio.view.shop

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import com.ralderio.R
import com.ralderio.core.audio.ShopAudioPlayer
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.helper.dialog.InAppPurchaseDialogHelper
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.shop.ShopItem
import com.ralderio.data.model.shop.ShopSection
import com.ralderio.observer.ShopObserver
import com.ralderio.observer.player.StarterPackObserver
import com.ralderio.observer.quests.QuestReadyToCompleteObserver
import com.ralderio.view.ErrorState
import com.ralderio.view.auth.AuthFragment
import com.ralderio.view.main.MainActivity
import com.ralderio.view.shop.section.OnSectionClickListener
import com.ralderio.view.shop.section.ShopSectionAdapter
import com.ralderio.view.shop.section.ShopSectionTypeFactoryForList
import com.ralderio.view.treasure.TreasureFragment
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.onTransitionEnd
import io.jaldazo.kit.extension.onTransitionStart
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShopFragment : AuthFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_shop

    /**
     * The audio player and quest observer are taken from this named Koin scope while the fragment
     * is being constructed, so the scope must already exist when the fragment is created.
     */
    private val mainScope = getKoin().getScope("mainScope")
    private val viewModel: ShopViewModel by viewModel()
    private val audioPlayer: ShopAudioPlayer = mainScope.get()
    private val dialogHelper: DialogHelper by inject()
    private val inAppPurchaseDialogHelper: InAppPurchaseDialogHelper by inject()
    private val shopObserver: ShopObserver by inject()
    private val questReadyToCompleteObserver: QuestReadyToCompleteObserver = mainScope.get()
    private val starterPackObserver: StarterPackObserver by inject()

    /**
     * Assigned only inside the shop section callback, so showPurchaseDialogIfNeeded and the in-app
     * products state handler can run only after at least one emission has built it.
     */
    private lateinit var shopSectionAdapter: ShopSectionAdapter
    /**
     * The cast runs on first use and throws if the host activity is not a MainActivity.
     */
    private val mainActivity by lazy { activity as MainActivity }

    /**
     * Set by the starter-pack observer and read on every later shop emission to hide the section
     * whose t is 6.
     */
    private var starterBought = false
    /**
     * Set only after a limited-offer click with id "start_offer", so a completed starter purchase
     * closes the screen only when it began here.
     */
    private var starterOfferPressed = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With no enter transition, none of the list setup below runs. Any transition other than
        // Slide makes the cast throw.
        getEnterTransition()?.let { transition ->
            (transition as Slide).onTransitionStart {
                // The end listener is attached only once the transition has started, so the list
                // waits for the slide to finish.
                transition.onTransitionEnd {
                    requireView().findViewById<RecyclerView>(R.id.recycler_view)?.apply {
                        layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    }

                    requireView().findViewById<AppCompatImageView>(R.id.image_items_background)
                        ?.load(R.drawable.background_shop_board, { _, _ ->
                            shopObserver.observe(this, Observer { shopSectionList ->
                                val inappList = arrayListOf<ShopSection>()
                                // These section objects are changed in place, so the change
                                // carries over to later emissions. Example: first emission d is
                                // false, so the section is queued for a product request and set to
                                // true; next emission d is true, so it is skipped. A null d also
                                // skips it.
                                shopSectionList.find { it.t == 5 }?.let { sale ->
                                    if (sale.d == false) {
                                        sale.d = true
                                        inappList.add(sale)
                                    }
                                }
                                // The starter section is hidden but never queued for a product
                                // request.
                                shopSectionList.find { it.t == 6 }?.let { starter ->
                                    if (starterBought) {
                                        starter.d = true
                                    }
                                }
                                // Same one-time queue-and-hide step as for type 5, here for the
                                // section whose t is 2.
                                shopSectionList.find { it.t == 2 }?.let {
                                    if (it.d == false) {
                                        it.d = true
                                        inappList.add(it)
                                    }
                                }
                                // Called on every emission, including when inappList is empty
                                // because both sections were already marked.
                                viewModel.getInAppProducts(context, inappList)

                                // A fresh adapter is built on every emission and replaces the one
                                // the list held before.
                                shopSectionAdapter = ShopSectionAdapter(
                                    ShopSectionTypeFactoryForList(),
                                    object : OnSectionClickListener {
                                        override fun onClick(itemId: String?) {
                                            mainActivity.showLoadingView()
                                            viewModel.purchaseLimitedOffer(mainActivity, itemId)
                                            // The flag is set after the purchase request has
                                            // already been sent.
                                            if (itemId == "start_offer") {
                                                starterOfferPressed = true
                                            }
                                        }
                                    }, { shopItem, itemPosition ->
                                        audioPlayer.playTap()
                                        if (shopItem.adsdisabled!!) {

                                        }
                                        else if (shopItem.t == 0
                                            || shopItem.t == 1
                                            || shopItem.t == 2
                                            || shopItem.t == 3
                                            || shopItem.t == 4
                                            || shopItem.t == 5
                                        ) {
                                            showPurchaseDialogAmount(
                                                shopItem,
                                                itemPosition
                                            )
                                        } else {
                                            showPurchaseDialog(
                                                shopItem,
                                                itemPosition
                                            )
                                        }
                                    })

                                // Sections marked above in this same pass are excluded here too,
                                // along with any whose d was already true.
                                shopSectionAdapter.addItems(shopSectionList.filter { it.d != true })


                                requireView().findViewById<RecyclerView>(R.id.recycler_view)?.apply {
                                    adapter = shopSectionAdapter
                                }
                                // Runs after the adapter is attached, because the lookup searches
                                // that adapter's items.
                                showPurchaseDialogIfNeeded()
                            })
                        })
                }
            }
        }
    }

    fun showPurchaseDialogIfNeeded() {
        // getInt returns 0 when the bundle exists but lacks the key, so in that case type 0 is
        // searched. The value is null only when the arguments are null.
        val itemTypeToFind = arguments?.getInt("shop_item_type")
        if (itemTypeToFind != null) {
            val (shopItem, itemPosition) = shopSectionAdapter.findItemAndPosition(itemTypeToFind)
            // When no item matches, the arguments are kept and the lookup runs again on the next
            // shop emission.
            if (shopItem != null && itemPosition != null) {
                // Cleared so that later shop updates do not open the dialog again.
                arguments = null
                showPurchaseDialogAmount(shopItem, itemPosition)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewStates()
        // The close button pops this screen off the back stack and plays the tap sound.
        requireView().findViewById<ScaleButton>(R.id.back_button).run {
            loadBackground(R.drawable.button_close)
            onClick {
                this@ShopFragment.fragmentManager?.popBackStack()
                audioPlayer.playTap()
            }
        }
        // Tied to the view lifecycle, so it is re-registered each time the view is recreated.
        starterPackObserver.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                starterBought = true
                if (starterOfferPressed) {
                    mainActivity.onBackPressed()
                }
            }
        })
    }

    private fun showPurchaseDialog(shopItem: ShopItem, itemPosition: Int) {
        // The price text is g as an integer when g is non-null, otherwise the local price.
        inAppPurchaseDialogHelper.showPurchaseDialog(
            context,
            shopItem.n,
            shopItem.de,
            (shopItem.g?.toInt() ?: shopItem.local?.price).toString(),
            shopItem.im
        ) {
            mainActivity.showLoadingView()
            // Quantity is fixed at "1" for single-item purchases.
            viewModel.purchase(mainActivity, shopItem, itemPosition, "1")
        }
    }

    private fun showPurchaseDialogAmount(shopItem: ShopItem, itemPosition: Int) {
        inAppPurchaseDialogHelper.showPurchaseDialogAmount(
            context,
            shopItem.n,
            shopItem.de,
            (shopItem.g?.toInt() ?: shopItem.local?.price).toString(),
            shopItem.im
        ) { amount ->
            mainActivity.showLoadingView()
            // The amount chosen in the dialog is passed to the purchase unchanged.
            viewModel.purchase(mainActivity, shopItem, itemPosition, amount)
        }
    }

    private fun observeViewStates() {
        viewModel.states.observe(viewLifecycleOwner, Observer { state ->
            if (state == null) {
                return@Observer
            }

            when (state) {
                is ShopViewModel.ItemPurchaseSuccessState -> {
                    mainActivity.hideLoadingView()
                    audioPlayer.playPurchase()
                    inAppPurchaseDialogHelper.showSuccessDialog(context)
                }
                is ShopViewModel.ItemChestPurchaseSuccessState -> {
                    // A chest purchase pauses the activity's own audio and opens the treasure
                    // screen with the rewards and chest type as arguments.
                    audioPlayer.playPurchase()
                    mainActivity.audioPlayer.pause()
                    val treasure = TreasureFragment()
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("arg:treasureReward", state.rewards)
                    bundle.putInt("arg:chestType", state.chestType)
                    treasure.arguments = bundle
                    showFragment(treasure, "treasure")

                    // Reports whether the open-chests quest is ready, paired with that quest type.
                    questReadyToCompleteObserver.update(
                        Pair(
                            state.isQuestReadyToComplete,
                            FirebaseConstants.QUEST_TYPE_OPEN_CHESTS
                        )
                    )
                }
                is ShopViewModel.NotEnoughGoldState -> {
                    mainActivity.hideLoadingView()
                    dialogHelper.showInfoDialog(
                        context,
                        R.string.not_enough_gold, R.string.not_enough_gold_desc
                    )
                    audioPlayer.playReject()
                }
                is ShopViewModel.GetInAppProductsState -> {
                    mainActivity.hideLoadingView()
                    // Fills the adapter with the fetched products, the gold section and the ads
                    // flag.
                    shopSectionAdapter.updateInAppProducts(state.products,state.goldShopSection,state.adsEnable,context)
                }
                is ErrorState -> {
                    mainActivity.hideLoadingView()
                    // Both the exception message and the resource message are shown when present,
                    // which can give two toasts.
                    state.error?.localizedMessage?.let {
                        showToast(it)
                    }
                    state.messageResId?.let {
                        showToast(it)
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the activity's shop-open flag when the fragment itself is destroyed, not when
        // only its view is.
        mainActivity.shopOpened = false
    }
}
