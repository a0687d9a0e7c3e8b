/*
 * Shows a board of trades in a RecyclerView, lets the user filter it by badge through a spinner,
 * and lets them open, delete or post trades. Trade lists come from a shared TradesObserver, and
 * each filter choice swaps the observer registered on it. User actions call methods on
 * TradesViewModel, which answers by emitting states. observeViewModelStates turns those states
 * into dialogs, toasts or new fragments and hides the loading view that the action showed.
 * Removals arrive separately through TradeRemovedObserver and are applied to the current adapter
 * in place.
 */
package com.ralderio.view.trades

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralderio.R
import com.ralderio.core.audio.HomeAudioPlayer
import com.ralderio.core.helper.BadgeRequestDropDown
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.data.model.trades.TradesModel
import com.ralderio.observer.trades.TradeRemovedObserver
import com.ralderio.observer.trades.TradesObserver
import com.ralderio.view.ErrorState
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import com.ralderio.view.pub.item.PaginationScrollListener
import com.ralderio.view.trades.contracts.TradesInterface

import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.scope.Scope

/**
 * Acts as the TradesInterface that TradesAdapter receives in setAdapter, so row clicks in the list
 * call back into onTradeClick and onTradeDeleteClick.
 */
class TradesFragment : BaseFragment(), TradesInterface {
    override val layoutId: Int = R.layout.fragment_trade
    /**
     * Fetches an existing Koin scope by id during construction, so a scope named "mainScope" must
     * already be open when the fragment is created; the audio player below is resolved from it.
     */
    private val mainScope: Scope = getKoin().getScope("mainScope")
    internal val audioPlayer: HomeAudioPlayer = mainScope.get()
    /**
     * Holds the size of the last full list emitted by tradesObserver; the empty-state label, the
     * counter text and the 500-trade posting limit all read it.
     */
    internal var tradesAmount = 0
    var itemCount: Int = 0
    private lateinit var tradesAdapter: TradesAdapter
    internal var isLoading = false
    internal var isLastPage = false
    /**
     * Starts true so the first load jumps to the last row; afterwards the scroll listener keeps it
     * true only while the list rests at its bottom.
     */
    internal var shouldScrollBottom = true
    /**
     * True while the "mine" spinner entry is active; it decides whether observers fill the adapter
     * with every trade or only the user's own.
     */
    private var filter = false
    private var deleting = false

    lateinit var name: String
    /**
     * Badge codes used for filtering, in the same order as the filter spinner for positions 1 to
     * 10; index 0 is "add" rather than "all".
     */
    internal val listBadges = arrayOf(
            "add",
            "h",
            "s",
            "p",
            "b",
            "t",
            "f",
            "gm",
            "c",
            "g",
            "r"
    )

    /**
     * Entries shown in the filter spinner; onItemSelected handles position 0 ("all") and position
     * 11 ("mine") specially.
     */
    private val listBadgesFilter = arrayOf(
        "all",
        "h",
        "s",
        "p",
        "b",
        "t",
        "f",
        "gm",
        "c",
        "g",
        "r",
        "mine"
    )

    /**
     * Display names that match listBadges index for index; NotEnough looks up a badge code's index
     * in listBadges and reads the name at the same index here.
     */
    internal val listBadgesSingle = arrayOf(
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

    internal val listBadgesPlural = arrayOf(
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
     * Evaluated on first use, so it must not be read before the fragment is attached to a
     * MainActivity, or the cast fails.
     */
    internal val mainActivity by lazy { activity as MainActivity }

    internal val viewModel: TradesViewModel by viewModel()

    private val tradesObserver: TradesObserver by inject()
    private val tradeRemove: TradeRemovedObserver by inject()
    internal val dialogHelper: DialogHelper by inject()

    /**
     * Shows the loading view first; the TradeAvailable or ErrorState answer from the view model
     * hides it again.
     */
    override fun onTradeClick(tradesModel: TradesModel?) {
        mainActivity.showLoadingView()
        viewModel.checkTradeAvailable(tradesModel!!)
    }

    /**
     * Deletes only after the user confirms; the row itself is removed later, when
     * TradeRemovedObserver emits the deleted id.
     */
    override fun onTradeDeleteClick(tradesModel: TradesModel?) {
        dialogHelper.showConfirmationDialog(
            context,
            R.string.delete_title,
            R.string.delete_message,
            onPositive = {
                deleting = true
                mainActivity.showLoadingView()
                viewModel.deleteTrade(tradesModel!!.id)
            }
        )
    }

    /**
     * Buttons and observers are set up here rather than earlier because every step looks up views
     * through requireView().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
        observeAllTrades(filter)
        observeViewModelStates()

        // Removes the trade whose id matches the removed item and refreshes the counter text
        tradeRemove.observe(this) {
            deleting = true
            // Scans ids from index 0 upward and stops at the first match, so at most one row is
            // removed per emission.
            for (i in 1..tradesAdapter.itemCount) if (it.toInt() == tradesAdapter.getItemId(i-1).toInt()) { tradesAdapter.removeAt(i - 1); if (filter) { requireView().findViewById<TextView>(R.id.text_amount_trades).text = getString(R.string.amount_trades_mine).format(tradesAdapter.getMyTradesAmount()); tradesAdapter.clearMyTradesCounter() } else { requireView().findViewById<TextView>(R.id.text_amount_trades).text = getString(R.string.amount_trades).format(tradesAmount)} ; deleting = false; break }
        }

        requireView().findViewById<ImageView>(R.id.image_background_trades)?.load(R.drawable.background_shop_board)

        // Assigning the adapter makes the spinner select position 0, which fires onItemSelected
        // and registers the all-trades observer again.
        requireView().findViewById<Spinner>(R.id.image_filter_trades)?.adapter = BadgeRequestDropDown(requireContext(), listBadgesFilter)
        requireView().findViewById<Spinner>(R.id.image_filter_trades)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                // Position 0 shows all trades, position 11 ("mine") shows only own trades
                when (position) {
                    0 -> {
                        filter = false
                        observeAllTrades(filter)
                    }
                    11 -> {
                        filter = true
                        observeAllTrades(filter)
                    }
                    else -> {
                        filter = false
                        // Positions 1 to 10 reset the "mine" flag, so observeFilteredTrades runs
                        // the filter over all trades rather than only the user's own.
                        observeFilteredTrades(position)
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }


    /**
     * Removes this fragment's earlier observers before adding a new one, so only one list-filling
     * observer is active at a time.
     */
    private fun observeAllTrades(filter: Boolean) {
        tradesObserver.removeObservers(this)
        tradesObserver.observe(this, Observer {
            tradesAmount = it.size
            requireView().findViewById<TextView>(R.id.text_no_trades).visibility = if (tradesAmount == 0) View.VISIBLE else View.INVISIBLE
            // Each emission builds a fresh adapter and layout manager, so rows from the previous
            // emission are never kept.
            setAdapter()
            // In "mine" mode the counter shows the adapter's own-trade count, and that counter is
            // then reset so it is not carried into the next count.
            if (!filter) { tradesAdapter.addAllTrades(it); requireView().findViewById<TextView>(R.id.text_amount_trades).text = getString(R.string.amount_trades).format(tradesAmount)} else { tradesAdapter.addAllMyTrades(it); requireView().findViewById<TextView>(R.id.text_amount_trades).text = getString(R.string.amount_trades_mine).format(tradesAdapter.getMyTradesAmount()); tradesAdapter.clearMyTradesCounter() }
            requireView().findViewById<ScaleButton>(R.id.filter_button).visibility = View.INVISIBLE
            if (shouldScrollBottom) {
                requireView().findViewById<RecyclerView>(R.id.trade_recycler_view).scrollToPosition(tradesAdapter.itemCount -1)
            }
        })
    }

    internal fun getAllTrades(): List<TradesModel> {
        var list: List<TradesModel> = arrayListOf()
        tradesObserver.observe(this, Observer {
            list = it
        })
        return list
    }

    /**
     * Uses listBadges[position] as the badge code, so spinner position 3 filters by "p", and it
     * passes the Offered/Needed label from the filter button as the third argument.
     */
    private fun observeFilteredTrades(position: Int) {
        tradesObserver.removeObservers(this)
        tradesObserver.observe(this, Observer {
            if (filter) tradesAdapter.filterMyBadges(it, listBadges[position], requireView().findViewById<ScaleButton>(R.id.filter_button).text.toString()) else
            tradesAdapter.filterAllBadges(it, listBadges[position], requireView().findViewById<ScaleButton>(R.id.filter_button).text.toString())
            // Counts the rows left in the adapter after filtering, not the size of the emitted
            // list.
            requireView().findViewById<TextView>(R.id.text_amount_trades).text = "Found: %s".format(tradesAdapter.itemCount.toString())
            requireView().findViewById<ScaleButton>(R.id.filter_button).visibility = View.VISIBLE
            if (shouldScrollBottom) {
                requireView().findViewById<RecyclerView>(R.id.trade_recycler_view).scrollToPosition(tradesAdapter.itemCount -1)
            }
        })
    }

    /**
     * Wires the close, filter toggle and post buttons; it runs from onViewCreated, after the view
     * exists.
     */
    private fun setupButtons() {
        requireView().findViewById<View>(R.id.button_close_trade).run {
            loadBackground(R.drawable.button_close)
            onClick {
                audioPlayer.playTap()
                fragmentManager?.popBackStack()
            }
        }
        requireView().findViewById<ScaleButton>(R.id.filter_button).run {
            onClick {
                // Flips the label between "Offered" and "Needed"; any other text becomes
                // "Offered".
                if (requireView().findViewById<ScaleButton>(R.id.filter_button).text == "Offered") requireView().findViewById<ScaleButton>(R.id.filter_button).text = "Needed" else requireView().findViewById<ScaleButton>(R.id.filter_button).text = "Offered"
                // Reapplies the current spinner choice so the new label takes effect: position 0
                // reloads everything, and any other position filters again.
                if (requireView().findViewById<Spinner>(R.id.image_filter_trades).selectedItemPosition == 0) observeAllTrades(filter) else observeFilteredTrades(requireView().findViewById<Spinner>(R.id.image_filter_trades).selectedItemPosition)
            }
        }
        requireView().findViewById<ScaleButton>(R.id.button_post).run {
            onClick {
                // Posting is blocked once the board holds 500 or more trades; 499 still passes.
                if (tradesAmount >= 500) {
                    dialogHelper.showInfoDialog(context, R.string.post_failed, R.string.post_failed_desc)
                    return@onClick
                }
                val list = getAllTrades()
                // A user who already has 3 or more trades on the list cannot post; with 2 the flow
                // continues.
                if (tradesAdapter.getMyTradesAmount(list) >= 3) {
                    dialogHelper.showInfoDialog(context, R.string.post_failed_personal, R.string.post_failed_personal_desc)
                    return@onClick
                }
                tradesAdapter.clearMyTradesCounter()
                mainActivity.showLoadingView()
                audioPlayer.playTap()
                // Starts a chain of states: CheckUser, then StickerInfo if a username exists,
                // which finally opens PostTradeFragment.
                viewModel.checkUsername()

            }
        }
    }

    /**
     * Stores the name on the existing instance and returns it, so it can be chained right after
     * the constructor.
     */
    fun getInstance(name: String): TradesFragment {
        this.name = name
        return this
    }

    private fun setAdapter() {
        requireView().findViewById<RecyclerView>(R.id.trade_recycler_view).apply {
            val linearLayoutManager = LinearLayoutManager(context)
            layoutManager = linearLayoutManager
            tradesAdapter = TradesAdapter(context, arrayListOf(), this@TradesFragment)
            adapter = tradesAdapter
            addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
                override fun isLastPage(): Boolean = this@TradesFragment.isLastPage
                override fun isLoading(): Boolean = this@TradesFragment.isLoading
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // True only when the list cannot scroll further down and scrolling has
                    // stopped, so new emissions do not pull the user away from rows higher up.
                    shouldScrollBottom =
                        !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE
                }

                // Only sets isLoading; nothing in this class sets it back to false.
                override fun loadMoreItems() {
                    this@TradesFragment.isLoading = true
                }
            })

        }
    }

    /**
     * Ignores null states. Each other branch hides the loading view shown by the action that led
     * to it, except CheckUser with a username, which keeps it up until StickerInfo arrives.
     */
    private fun observeViewModelStates() {
        viewModel.states.observe(this, Observer {
            if (it == null) return@Observer
            when (it) {
                is TradesViewModel.TradeAvailable -> {
                    mainActivity.hideLoadingView()
                    dialogHelper.showConfirmationDialog(
                        context,
                        R.string.trade_title,
                        R.string.trade_message,
                        onPositive = {
                            mainActivity.showLoadingView()
                            viewModel.completeTrade(it.tradesModel)
                        }
                    )
                }

                is TradesViewModel.OnSuccess -> {
                    mainActivity.hideLoadingView()
                    dialogHelper.showInfoDialog(context, R.string.video_ad_success, R.string.trade_completed)
                }

                is TradesViewModel.TradeDeleted -> {
                    mainActivity.hideLoadingView()
                }

                is TradesViewModel.CheckUser -> {
                    // An empty username closes this screen and opens UsernameFragment instead of
                    // loading stickers.
                    if (it.user != "") viewModel.getStickers() else { fragmentManager?.popBackStack(); mainActivity.hideLoadingView(); showFragment(UsernameFragment(), "username")}
                }

                is TradesViewModel.StickerInfo -> {
                    mainActivity.hideLoadingView()
                    showFragment(PostTradeFragment(it.stickers), "post")
                }

                is TradesViewModel.NotEnough -> {
                    mainActivity.hideLoadingView()
                    val badgeName: String
                    // A requested amount of exactly 1 uses the singular name; for example, item
                    // "s" is at index 2 and gives "Sword", and amount 2 gives "Swords".
                    if (it.requestedAmount == 1) {
                        badgeName = listBadgesSingle[listBadges.indexOf(it.requestedItem)]
                    } else {
                        badgeName = listBadgesPlural[listBadges.indexOf(it.requestedItem)]
                    }
                    dialogHelper.showInfoDialog(
                        context,
                        R.string.trade_error_title,
                        getString(R.string.trade_error_message).format(
                            it.requestedAmount,
                            badgeName
                        )
                    )
                }

                is ErrorState -> {
                    // Shows a toast for the exception message and another for the resource message
                    // when both are present.
                    mainActivity.hideLoadingView()
                    it.error?.localizedMessage?.let { showToast(it) }
                    it.messageResId?.let { showToast(it) }
                }
            }
        })
    }
}
