/*
 * Shows a dialog with ten patch badges, live gold, XP and prize-pool figures, and actions to sell,
 * redeem or open trades. show() creates a new LifecycleRegistry and moves it to STARTED, so the
 * observers registered in observeBadge write into that dialog's text views; dismissing the dialog
 * marks the registry DESTROYED. setupBadges fills patchBadges through setupPatchBadgeView before
 * setupRedeemButton counts it, so the order of calls in show matters. A tap on a badge goes
 * through showSellDialog, which stores sellAmount and notifies onItemSellListener; update later
 * subtracts that amount from the count shown on the badge. A successful redeem passes a
 * TreasureFragment to fragmentObserver and closes the dialog.
 */
package com.ralderio.view.patchbadges

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.ralderio.R
import com.ralderio.core.audio.PatchBadgeAudioPlayer
import com.ralderio.core.helper.HintPopupWindowHelper
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.core.helper.dialog.InAppPurchaseDialogHelper
import com.ralderio.core.platform.customview.LoadingView
import com.ralderio.core.platform.customview.PatchBadgeView
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.Sell
import com.ralderio.data.model.player.Sticker
import com.ralderio.data.model.player.Stickers
import com.ralderio.observer.FragmentObserver
import com.ralderio.observer.badges.BadgeObserver
import com.ralderio.observer.options.PhtPrizePoolObserver
import com.ralderio.observer.quests.QuestReadyToCompleteObserver
import com.ralderio.view.base.BaseView
import com.ralderio.view.trades.TradesFragment
import com.ralderio.view.treasure.TreasureFragment
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.delay
import io.jaldazo.kit.extension.findImageView
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import org.koin.core.KoinComponent

/**
 * Acts as its own LifecycleOwner, so the badge observers are bound to each shown dialog rather
 * than to a fragment or activity.
 */
class PatchBadgesView : BaseView(), KoinComponent,
    LifecycleOwner {

    companion object {
        /**
         * Applied to the redeem button only when it is disabled, after the one-second hint delay
         * in setupRedeemButton.
         */
        const val ALPHA_DISABLED = 0.6f

        /**
         * Tags passed to onItemSellListener to identify the badge being sold; in setupBadges each
         * tag is paired with one badge view, one price field and one drawable.
         */
        const val SELL_HOOK = "h"
        const val SELL_SWORD = "s"
        const val SELL_POTION = "p"
        const val SELL_RUM = "b"
        const val SELL_TELESCOPE = "t"
        const val SELL_FLAG = "f"
        const val SELL_MAP = "gm"
        const val SELL_CHEST = "c"
        const val SELL_COIN = "g"
        const val SELL_RUBY = "r"
    }

    /**
     * Fields taken from mainScope are resolved eagerly when the object is built, so that scope
     * must already exist; the lazy fields are fetched from the root scope on first use.
     */
    private val mainScope = getKoin().getScope("mainScope")
    private val patchBadgesHelper by lazy { getKoin().rootScope.get<PatchBadgesHelper>() }
    private val hintPopupWindowHelper by lazy { getKoin().rootScope.get<HintPopupWindowHelper>() }
    private val dialogHelper by lazy { getKoin().rootScope.get<DialogHelper>() }
    private val audioPlayer = mainScope.get<PatchBadgeAudioPlayer>()
    private val loadingView by lazy { getKoin().rootScope.get<LoadingView>() }
    private val inAppSellDialogHelper by lazy { getKoin().rootScope.get<InAppPurchaseDialogHelper>() }
    private val fragmentObserver = mainScope.get<FragmentObserver>()
    private val questReadyToCompleteObserver = mainScope.get<QuestReadyToCompleteObserver>()
    /**
     * Replaced on every call to show(), so getLifecycle returns the registry of the most recent
     * dialog.
     */
    private lateinit var lifecycleRegistry: LifecycleRegistry
    private val phtPrizePoolObserver by lazy { getKoin().rootScope.get<PhtPrizePoolObserver>() }

    /**
     * Holds one entry per badge, in setupBadges order, and entries may be null; the dismiss
     * listener clears it.
     */
    private var patchBadges = mutableListOf<Sticker?>()

    private val badgeObserver by lazy { getKoin().rootScope.get<BadgeObserver>() }

    private var dialog: MaterialDialog? = null
    /**
     * Set when a sale is confirmed; update calls toInt on it, so by the time update runs it must
     * hold an integer string.
     */
    private var sellAmount: String = ""
    /**
     * Called after the user confirms a sale, with the badge's sell tag, the amount string and the
     * badge view.
     */
    var onItemSellListener: OnItemSellListener? = null

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    interface OnItemSellListener {
        fun onSell(tag: String, amount: String, view: PatchBadgeView)
    }

    /**
     * Blank or hidden amount text counts as zero; otherwise the shown number minus sellAmount is
     * passed to setup. For example, text "5" with sellAmount "2" gives setup(3).
     */
    fun update(view: PatchBadgeView) {
        val textAmount = view.findViewById<AppCompatTextView>(R.id.text_amount)
        if (textAmount.text == "" || textAmount.visibility == View.GONE) {
            view.setup(0)
        } else {
            textAmount.text.toString().toInt().let {
                view.setup(
                    it - sellAmount.toInt()
                )
            }
        }
    }

    /**
     * Returns without showing anything if context is null. The registry goes through CREATED to
     * STARTED before any observer is added, so the observers are active from the start.
     */
    fun show(context: Context?, stickers: Stickers?, sellPrice: Sell?) {
        context ?: return
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry.markState(Lifecycle.State.CREATED)
        lifecycleRegistry.markState(Lifecycle.State.STARTED)

        dialog = MaterialDialog(context)
            .customView(R.layout.view_patch_badges)
        // The transparent window background lets the custom layout draw its own background.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.attributes?.windowAnimations = R.style.ProfileDialogAnimation

        dialog?.getCustomView()?.apply {
            findViewById<View>(R.id.view_background).onClick {
                dialog?.dismiss()
            }
            val goldView = findViewById<TextView>(R.id.gold)
            val xpView = findViewById<TextView>(R.id.xp)
            val phmView = findViewById<TextView>(R.id.phm)
            val textPrizePool = findViewById<TextView>(R.id.text_prize_pool)
            // Registers the observers against the registry created above.
            observeBadge(goldView, xpView, phmView, textPrizePool)
            val imageBackground = findViewById<ImageView>(R.id.image_background_patch_badges)
            imageBackground.load(R.drawable.background_badges_section)
            val backButton = findViewById<ScaleButton>(R.id.button_back)
            setupBackButton(backButton, dialog)

            // Must run before setupRedeemButton, which counts the entries this call adds to
            // patchBadges.
            setupBadges(
                this,
                stickers,
                sellPrice
            )

            val redeemButton =
                findViewById<ScaleButton>(R.id.button_redeem)
            setupRedeemButton(redeemButton)

            val statsLayout = findViewById<ConstraintLayout>(R.id.stats_layout)
            statsLayout.loadBackground(R.drawable.background_brown)

            val prizeInfoButton = findViewById<ScaleButton>(R.id.button_pool_info)
            prizeInfoButton.onClick {
                dialogHelper.showPrizeInfoDialog(context)
            }

            val openTradeButton = findViewById<ScaleButton>(R.id.button_open_trade)
            openTradeButton.onClick {
                // Passes a TradesFragment to fragmentObserver and then closes this dialog.
                fragmentObserver.update(Pair(TradesFragment(), "trades"))
                dialog?.dismiss()
            }

        }
        // setupPatchBadgeView appends to patchBadges on every show. Clearing here keeps the list
        // at one entry per badge, so the redeem count is not inflated by earlier shows. The
        // registry ends with the dialog, which removes its observers.
        dialog?.setOnDismissListener {
            patchBadges.clear()
            lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
        }
        dialog?.show()
    }

    private fun observeBadge(
        goldView: TextView,
        xpView: TextView,
        phmView: TextView,
        prizePoolText: TextView
    ) {
        // Each observer skips null values, so the previous text stays in place.
        badgeObserver.badgeGoldObserver.observe(this, Observer {
            it?.let {
                goldView.text = it.toString()
            }
        })

        badgeObserver.badgeXpObserver.observe(this, Observer {
            it?.let {
                xpView.text = it.toString()
            }
        })

        badgeObserver.badgePhmObserver.observe(this, Observer {
            it?.let {
                phmView.text = it.toString()
            }
        })

        // %d writes the pool as a whole number; for example, 1500 shows as "Prize pool: 1500 PHT".
        phtPrizePoolObserver.observe(this, Observer {
            it?.let {
                prizePoolText.text =
                    String.format("Prize pool: %d PHT", it)
            }
        })
    }

    /**
     * The first five badges show their long-press hint with Gravity.TOP and the last five with
     * Gravity.BOTTOM. Each badge gets its own sticker field, hint string, sell tag, price and
     * drawable.
     */
    private fun setupBadges(
        view: View,
        stickers: Stickers?,
        sellPrice: Sell?
    ) {
        // sellPrice must not be null here, because the !! throws otherwise; the smart cast after
        // it lets the later calls read sellPrice's fields directly.
        val hook = view.findViewById<PatchBadgeView>(R.id.badge_hook)
        setupPatchBadgeView(
            hook,
            stickers?.h,
            R.string.hook,
            Gravity.TOP,
            SELL_HOOK,
            sellPrice!!.h,
            R.drawable.patch_hook
        )

        val sword = view.findViewById<PatchBadgeView>(R.id.badge_sword)
        setupPatchBadgeView(
            sword,
            stickers?.s,
            R.string.sword,
            Gravity.TOP,
            SELL_SWORD,
            sellPrice.s,
            R.drawable.patch_sword
        )

        val potion = view.findViewById<PatchBadgeView>(R.id.badge_potion)
        setupPatchBadgeView(
            potion,
            stickers?.p,
            R.string.potion,
            Gravity.TOP,
            SELL_POTION,
            sellPrice.p,
            R.drawable.patch_potion
        )

        val rum = view.findViewById<PatchBadgeView>(R.id.badge_rum)
        setupPatchBadgeView(
            rum,
            stickers?.b,
            R.string.rum,
            Gravity.TOP,
            SELL_RUM,
            sellPrice.b,
            R.drawable.patch_rum
        )

        val telescope = view.findViewById<PatchBadgeView>(R.id.badge_telescope)
        setupPatchBadgeView(
            telescope,
            stickers?.t,
            R.string.telescope,
            Gravity.TOP,
            SELL_TELESCOPE,
            sellPrice.t,
            R.drawable.patch_telescope
        )

        val flag = view.findViewById<PatchBadgeView>(R.id.badge_flag)
        setupPatchBadgeView(
            flag,
            stickers?.f,
            R.string.flag,
            Gravity.BOTTOM,
            SELL_FLAG,
            sellPrice.f,
            R.drawable.patch_flag
        )

        val map = view.findViewById<PatchBadgeView>(R.id.badge_map)
        setupPatchBadgeView(
            map,
            stickers?.gm,
            R.string.golden_map,
            Gravity.BOTTOM,
            SELL_MAP,
            sellPrice.gm,
            R.drawable.patch_map
        )

        val chest = view.findViewById<PatchBadgeView>(R.id.badge_chest)
        setupPatchBadgeView(
            chest,
            stickers?.c,
            R.string.chest,
            Gravity.BOTTOM,
            SELL_CHEST,
            sellPrice.c,
            R.drawable.patch_chest
        )

        val coin = view.findViewById<PatchBadgeView>(R.id.badge_coin)
        setupPatchBadgeView(
            coin,
            stickers?.g,
            R.string.gold_coin,
            Gravity.BOTTOM,
            SELL_COIN,
            sellPrice.g,
            R.drawable.patch_coin
        )

        val ruby = view.findViewById<PatchBadgeView>(R.id.badge_ruby)
        setupPatchBadgeView(
            ruby,
            stickers?.r,
            R.string.ruby,
            Gravity.BOTTOM,
            SELL_RUBY,
            sellPrice.r,
            R.drawable.patch_ruby
        )
    }

    /**
     * Adds the sticker to patchBadges for the redeem count, then sets up two gestures: a long
     * press shows the hint, and a tap opens the sell dialog for this badge's tag, price and
     * picture.
     */
    private fun setupPatchBadgeView(
        view: PatchBadgeView,
        sticker: Sticker?,
        popupTextId: Int,
        gravity: Int,
        tag: String,
        price: Double,
        picture: Int
    ) {

        patchBadges.add(sticker)

        view.setup(sticker?.a)
        // A long press shows the hint popup, plays the shake animation once and plays the tap
        // sound. Returning true consumes the event, so a click is not also delivered.
        view.setOnLongClickListener {
            hintPopupWindowHelper.show(it, popupTextId, gravity)
            view.startAnimation(
                AnimationUtils.loadAnimation(
                    view.context,
                    R.anim.shakeonce
                )
            )
            audioPlayer.playTap()
            true
        }

        view.onClick {
            audioPlayer.playTap()
            showSellDialog(tag, price, picture, view.context, view)
        }
    }

    private fun setupBackButton(
        backButton: ScaleButton,
        dialog: MaterialDialog?
    ) {
        backButton.loadBackground(R.drawable.button_close)
        backButton.onClick { dialog?.dismiss() }
    }

    private fun setupRedeemButton(redeemButton: ScaleButton) {

        // Null entries and null values of a count as 0, so only values above zero are counted. For
        // example, entries with 3, null and 0 give a count of 1.
        val stickersSum = patchBadges.filter { it?.a ?: 0 > 0 }.size

        redeemButton.loadBackground(R.drawable.button_background)
        // Redeeming needs every one of the ten badges collected
        redeemButton.isEnabled =
            stickersSum == FirebaseConstants.STICKERS_TOTAL

        // The hint and the dimmed alpha appear together, one second after setup.
        if (!redeemButton.isEnabled) {
            delay(1000) {
                hintPopupWindowHelper.showBottom(
                    redeemButton,
                    R.string.collect_all_to_redeem
                )
                redeemButton.alpha = ALPHA_DISABLED
            }
        }
        redeemButton.onClick {
            loadingView.show(redeemButton.context)
            // Each outcome hides the loading view first. A general error can show two toasts: one
            // for the exception message and one for messageResId, each only when it is non-null.
            patchBadgesHelper.claimPatchBadgeReward(
                onSuccess = { rewardList, isQuestReadyToComplete ->
                    loadingView.hide(redeemButton.context)
                    audioPlayer.playRedeemChest()
                    Bundle().apply {
                        // The reward list and the patch-badge chest type reach TreasureFragment as
                        // its arguments under these keys.
                        putParcelableArrayList("arg:treasureReward", rewardList)
                        putInt("arg:chestType", FirebaseConstants.CHEST_TYPE_PATCH_BADGE_TREASURE)
                    }.let { bundle ->
                        val fragment = TreasureFragment()
                        fragment.arguments = bundle
                        fragmentObserver.update(Pair(fragment, "treasure"))
                        // hide() dismisses the dialog, which runs the dismiss listener that clears
                        // patchBadges and destroys the registry. After that, the quest observer
                        // receives the ready flag paired with QUEST_TYPE_OPEN_CHESTS.
                        hide()
                        questReadyToCompleteObserver.update(
                            Pair(
                                isQuestReadyToComplete,
                                FirebaseConstants.QUEST_TYPE_OPEN_CHESTS
                            )
                        )
                    }
                },
                onNotEnoughStickersError = {
                    loadingView.hide(redeemButton.context)
                    dialogHelper.showInfoDialog(
                        redeemButton.context,
                        R.string.error,
                        R.string.not_enough_patch_badges
                    )
                },
                onGeneralError = {
                    loadingView.hide(redeemButton.context)
                    it.error?.localizedMessage?.let { error ->
                        showToast(
                            redeemButton.context,
                            error
                        )
                    }
                    it.messageResId?.let { res ->
                        showToast(
                            redeemButton.context,
                            res
                        )
                    }
                }
            )
        }
    }

    /**
     * sellAmount is stored before the listener runs, so a listener that calls update sees the new
     * amount.
     */
    internal fun showSellDialog(
        tag: String,
        price: Double,
        picture: Int,
        context: Context,
        view: PatchBadgeView
    ) {
        inAppSellDialogHelper.showSellDialog(
            context,
            price,
            picture,
            onSellConfirmed = { result ->
                sellAmount = result
                onItemSellListener?.onSell(tag, result, view)
            }
        )
    }

    /**
     * Returns null when no dialog has been created yet.
     */
    fun hide(): Unit? = dialog?.dismiss()

    /**
     * Returns without doing anything if context is null. Otherwise it shows a separate success
     * dialog with the redeem sound; this dialog is independent of the badges dialog and closes
     * itself.
     */
    fun showSuccessDialog(context: Context?) {
        context ?: return
        val successDialog =
            MaterialDialog(context)
                .customView(R.layout.dialog_success)
        successDialog.getCustomView().findImageView(R.id.background_image_view).load(R.drawable.dialog_success)
        audioPlayer.playRedeem()
        successDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        successDialog.show()
        // The Handler is bound to the calling thread's looper and dismisses the success dialog
        // after 2000 ms.
        Handler().postDelayed({
            successDialog.dismiss()
        }, 2000)
    }
}
