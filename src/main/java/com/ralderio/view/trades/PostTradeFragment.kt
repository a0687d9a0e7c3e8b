/*
 * Lets the player compose a trade offer. One spinner picks the badge to give and another the badge
 * to ask for, each with a numeric amount field whose text is copied into a label over its spinner.
 * The post button checks both amounts and selections, shows the activity's loading view and asks
 * PostTradeViewModel whether the offered amount is available. The view model answers through its
 * states LiveData. The observer hides the loader, then either asks for confirmation before
 * completePostTrade, reports success and closes, or shows an error. Badge codes and display names
 * are looked up by spinner position, so listBadges, listBadgesSingle and listBadgesPlural must
 * keep the same order.
 */
package com.ralderio.view.trades

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.ralderio.R
import com.ralderio.core.audio.HomeAudioPlayer
import com.ralderio.core.helper.BadgeDropDown
import com.ralderio.core.helper.BadgeRequestDropDown
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.data.model.player.Stickers
import com.ralderio.view.ErrorState
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.findView
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * stickers goes only to the offered-badge drop-down; the requested-badge drop-down is built
 * without it.
 */
class PostTradeFragment(val stickers: Stickers?) : BaseFragment() {

    var itemCount = 0
    lateinit var name: String

    override val layoutId = R.layout.dialog_post
    internal var userName = ""
    /**
     * Resolved from Koin when the fragment object is constructed, before any view exists, so the
     * scope named mainScope has to be open by then; audioPlayer below depends on it in the same
     * way.
     */
    private val mainScope = getKoin().getScope("mainScope")
    private val audioPlayer = mainScope.get<HomeAudioPlayer>()
    /**
     * Both start at 1 and are written into the amount fields when the view is created. After that,
     * each watcher overwrites its value only when its field is non-empty, so clearing a field
     * leaves the previous number here.
     */
    internal var offeredAmount = 1
    internal var requestedAmount = 1
    /**
     * Cast on first use, so the fragment works only inside MainActivity; it supplies the loading
     * overlay shown during view model calls.
     */
    private val mainActivity by lazy {
        activity as MainActivity
    }

    /**
     * Codes sent to the view model, indexed by the offered spinner's position; index 0 is the
     * placeholder that the post button rejects.
     */
    internal val listBadges =
        arrayOf("add", "h", "s", "p", "b", "t", "f", "gm", "c", "g", "r")

    /**
     * Same codes as listBadges without the last entry, so position p in the request spinner maps
     * to listBadges[p]. The code below relies on this when it reads listBadges with the second
     * spinner's position.
     */
    private val listBadgesRequest =
        arrayOf("add", "h", "s", "p", "b", "t", "f", "gm", "c", "g")

    /**
     * Display names aligned by index with listBadges, used when an amount is exactly 1; for
     * example, position 2 gives Sword.
     */
    internal val listBadgesSingle =
        arrayOf(
            "add",
            "Hook",
            "Sword",
            "Potion",
            "Rum",
            "Telescope",
            "Flag",
            "Golden Map",
            "Treasure Chest",
            "Gold PHT Coin",
            "Ruby"
        )

    /**
     * Plural names at the same indexes, used for any amount other than 1, so offering 3 at
     * position 2 reads Swords.
     */
    internal val listBadgesPlural =
        arrayOf(
            "add",
            "Hooks",
            "Swords",
            "Potions",
            "Rums",
            "Telescopes",
            "Flags",
            "Golden Maps",
            "Treasure Chests",
            "Gold PHT Coins",
            "Rubies"
        )

    /**
     * Both are lazy, so the view model and the dialog helper are created on first use inside the
     * view callbacks rather than at construction.
     */
    private val viewModel: PostTradeViewModel by lazy { getViewModel<PostTradeViewModel>() }
    private val dialogHelper: DialogHelper by lazy {
        getKoin().rootScope.get<DialogHelper>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView?>(R.id.background_about)
            ?.load(R.drawable.background_about)

        // The offer drop-down receives the player's stickers; the request drop-down receives only
        // codes and has no entry for the last offer code.
        val dropDown = BadgeDropDown(context!!, listBadges, stickers)

        val dropDownRequest = BadgeRequestDropDown(context!!, listBadgesRequest)

        requireView().findViewById<Spinner?>(R.id.image_first_item)?.adapter = dropDown

        requireView().findViewById<Spinner?>(R.id.image_second_item)?.adapter = dropDownRequest

        requireView().findViewById<Spinner?>(R.id.image_first_item)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>) {
                }

                // Every selection hides the text_badge_amount view inside the spinner, then shows
                // the amount label only for a real badge, meaning a position above 0.
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    requireView().findViewById<Spinner>(R.id.image_first_item)
                        .findView<View>(R.id.text_badge_amount).visibility = View.GONE

                    if (position != 0)
                        requireView().findViewById<AppCompatTextView>(R.id.text_first_item_amount).visibility =
                            View.VISIBLE
                    else
                        requireView().findViewById<AppCompatTextView>(R.id.text_first_item_amount).visibility =
                            View.INVISIBLE
                }
            }
        // Same visibility rule for the requested item, without touching a badge amount view.
        requireView().findViewById<Spinner?>(R.id.image_second_item)?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>) {
                }

                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    if (position != 0)
                        requireView().findViewById<AppCompatTextView>(R.id.text_second_item_amount).visibility =
                            View.VISIBLE
                    else
                        requireView().findViewById<AppCompatTextView>(R.id.text_second_item_amount).visibility =
                            View.INVISIBLE
                }
            }

        // The fields are filled before the watchers are added, so these first setText calls do not
        // run them; the labels are copied by hand on the next lines instead.
        requireView().findViewById<EditText>(R.id.text_offer_amount).setText(offeredAmount.toString())

        requireView().findViewById<EditText>(R.id.text_request_amount).setText(requestedAmount.toString())

        requireView().findViewById<AppCompatTextView>(R.id.text_first_item_amount).text =
            requireView().findViewById<EditText>(R.id.text_offer_amount).text
        requireView().findViewById<AppCompatTextView>(R.id.text_second_item_amount).text =
            requireView().findViewById<EditText>(R.id.text_request_amount).text

        requireView().findViewById<EditText>(R.id.text_offer_amount).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Runs on every keystroke. A non-empty field is copied into the label, parsed into
            // offeredAmount, and the label is shown; an empty field only hides the label. For
            // example, typing 4 sets the label to 4 and offeredAmount to 4.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.text_offer_amount).text.isNotEmpty()
                    || requireView().findViewById<EditText>(R.id.text_offer_amount).text.equals("0")
                ) {
                    requireView().findViewById<AppCompatTextView>(R.id.text_first_item_amount).text =
                        requireView().findViewById<EditText>(R.id.text_offer_amount).text
                    offeredAmount =
                        requireView().findViewById<AppCompatTextView>(R.id.text_first_item_amount).text.toString()
                            .toInt()
                    requireView().findViewById<AppCompatTextView>(R.id.text_first_item_amount).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.text_first_item_amount).visibility =
                        View.INVISIBLE
                }
            }
        })

        requireView().findViewById<EditText>(R.id.text_request_amount).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Mirrors the offer watcher for the requested amount and its label.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.text_request_amount).text.isNotEmpty()
                    || requireView().findViewById<EditText>(R.id.text_request_amount).text.equals("0")
                ) {
                    requireView().findViewById<AppCompatTextView>(R.id.text_second_item_amount).text =
                        requireView().findViewById<EditText>(R.id.text_request_amount).text
                    requestedAmount =
                        requireView().findViewById<AppCompatTextView>(R.id.text_second_item_amount).text.toString()
                            .toInt()
                    requireView().findViewById<AppCompatTextView>(R.id.text_second_item_amount).visibility =
                        View.VISIBLE
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.text_second_item_amount).visibility =
                        View.INVISIBLE
                }
            }
        })

        // Closing plays the tap sound and pops this fragment off the back stack without posting
        // anything.
        requireView().findViewById<ScaleButton>(R.id.close_button).let { button ->
            button.loadBackground(R.drawable.button_close)
            button.onClick {
                audioPlayer.playTap()
                fragmentManager?.popBackStack()
            }
        }

        // The observer is registered before getUsername is called, so the resulting GetUser state
        // reaches it and sets userName.
        setupPostButton()
        observeViewModelStates()
        viewModel.getUsername()
    }


    // Validates amounts and selected items before checking that the offered item is available
    private fun setupPostButton() {
        requireView().findViewById<ScaleButton>(R.id.button_post_trade).onClick {
            // Branches are checked in order, and only the first one that matches shows a toast.
            // Amounts are read straight from the fields, not from offeredAmount or
            // requestedAmount. Text that does not parse counts as 0 in the two range checks.
            // Example: offer 12 with request 2 stops at the over-max branch; offer 3 and request 3
            // with both spinners on position 4 reaches the same-item branch.
            when {
                (requireView().findViewById<EditText>(R.id.text_offer_amount).text.toString()
                    .toIntOrNull() ?: 0) < 0 || (requireView().findViewById<EditText>(R.id.text_request_amount).text.toString()
                    .toIntOrNull() ?: 0) < 0 -> {
                    showToast(R.string.error_cannot_be_negative)
                }
                (requireView().findViewById<EditText>(R.id.text_offer_amount).text.toString()
                    .toIntOrNull() ?: 0) > 9 || (requireView().findViewById<EditText>(R.id.text_request_amount).text.toString()
                    .toIntOrNull() ?: 0) > 9 -> {
                    showToast(R.string.error_over_max_amount)
                }
                requireView().findViewById<EditText>(R.id.text_offer_amount).text.isNullOrEmpty() || requireView().findViewById<EditText>(R.id.text_offer_amount).text.toString() == "0" -> {
                    showToast(R.string.error_no_offer_amount)
                }
                requireView().findViewById<EditText>(R.id.text_request_amount).text.isNullOrEmpty() || requireView().findViewById<EditText>(R.id.text_request_amount).text.toString() == "0" -> {
                    showToast(R.string.error_no_request_amount)
                }
                requireView().findViewById<Spinner>(R.id.image_first_item).selectedItemPosition == 0 -> {
                    showToast(R.string.error_no_offer_item)
                }
                requireView().findViewById<Spinner>(R.id.image_second_item).selectedItemPosition == 0 -> {
                    showToast(R.string.error_no_request_item)
                }
                // Comparing positions works as a same-badge test because both drop-downs list
                // their codes in the same order.
                requireView().findViewById<Spinner>(R.id.image_first_item).selectedItemPosition == requireView().findViewById<Spinner>(
                    R.id.image_second_item
                ).selectedItemPosition -> {
                    showToast(R.string.error_no_same_item)
                }
                else -> {
                    // The loader stays up until the observer receives the next state; only the
                    // offered code and amount are sent for this availability check.
                    mainActivity.showLoadingView()
                    viewModel.checkItemAvailable(
                        listBadges[requireView().findViewById<Spinner>(
                            R.id.image_first_item
                        ).selectedItemPosition],
                        requireView().findViewById<EditText>(
                            R.id.text_offer_amount
                        ).text.toString().toInt()
                    )
                }
            }
        }
    }


    private fun observeViewModelStates() {
        // Observed with the fragment as lifecycle owner. Every non-null state hides the loader,
        // which pairs with the showLoadingView calls made before checkItemAvailable and
        // completePostTrade.
        viewModel.states.observe(this, Observer { state ->
            if (state == null) return@Observer
            mainActivity.hideLoadingView()
            when (state) {
                is PostTradeViewModel.TradeAvailable -> {

                    // The name form follows the stored amounts, so exactly one item reads singular
                    // and any other number reads plural. The spinner positions are read again at
                    // this point, so the selection current when the state arrives is the one
                    // named.
                    val stringOffered: String =
                        if (offeredAmount == 1) listBadgesSingle[requireView().findViewById<Spinner>(
                            R.id.image_first_item
                        ).selectedItemPosition] else listBadgesPlural[requireView().findViewById<Spinner>(
                            R.id.image_first_item
                        ).selectedItemPosition]

                    val stringRequest: String =
                        if (requestedAmount == 1) listBadgesSingle[requireView().findViewById<Spinner>(
                            R.id.image_second_item
                        ).selectedItemPosition] else listBadgesPlural[requireView().findViewById<Spinner>(
                            R.id.image_second_item
                        ).selectedItemPosition]

                    val message = String.format(
                        getString(R.string.post_trade_message),
                        offeredAmount,
                        stringOffered,
                        requestedAmount,
                        stringRequest
                    )

                    // Posting happens only on the positive button. Codes are read from listBadges
                    // at each spinner's current position, and the loader is shown again until the
                    // next state arrives.
                    dialogHelper.showConfirmationDialog(
                        context,
                        R.string.trade_title,
                        message,
                        onPositive = {
                            mainActivity.showLoadingView()
                            viewModel.completePostTrade(
                                offeredAmount,
                                listBadges[requireView().findViewById<Spinner>(
                                    R.id.image_first_item
                                ).selectedItemPosition],
                                requestedAmount,
                                listBadges[requireView().findViewById<Spinner>(
                                    R.id.image_second_item
                                ).selectedItemPosition]
                            )
                        }
                    )

                }
                is PostTradeViewModel.OnSuccess -> {
                    // The info dialog is shown first, then the back stack is popped, closing the
                    // trade screen.
                    dialogHelper.showInfoDialog(
                        context,
                        R.string.reset_quest_success,
                        R.string.success_trade_post
                    )
                    fragmentManager?.popBackStack()
                }

                is PostTradeViewModel.NotEnough -> {
                    // state.reason is substituted into the formatted error text; the fragment
                    // stays open so the player can change the offer.
                    val message =
                        String.format(getString(R.string.post_trade_error_message), state.reason)
                    dialogHelper.showInfoDialog(context, R.string.trade_error_title, message)

                }

                is PostTradeViewModel.GetUser -> {
                    // Stores the name delivered after the getUsername call made in onViewCreated.
                    userName = state.username
                }

                is ErrorState -> {
                    // An ErrorState may carry an exception, a string resource, or both; each one
                    // that is present is shown as its own toast.
                    state.error?.localizedMessage?.let { showToast(it) }
                    state.messageResId?.let { showToast(it) }
                }
            }
        })
    }

}
