/*
 * Runs a two-step deposit screen. In the first step the user registers their own sending address.
 * In the second they submit a transaction hash, which is looked up remotely and checked before the
 * view model records the deposit. onViewCreated registers the state observer, shows the loading
 * view and asks the view model for any existing deposit and for the deposit address; each state
 * that comes back hides the loading view and picks the step to display. requestActive is shared
 * between the state handlers and the create-request click: addRequest and resumeRequest set it,
 * and prepareNewView clears it. When the view model reports GoodToDeposit, the transaction is
 * fetched a second time to read its amount before depositPHT is called.
 */
package com.ralderio.view.deposittron

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.transition.Slide
import com.ralderio.R
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.service.retrofitService.RetrofitClientTransaction
import com.ralderio.view.ErrorState
import com.ralderio.view.ViewModelState
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonObject
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.onTransitionEnd
import io.jaldazo.kit.extension.onTransitionStart
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Screen controller for the deposit flow; all UI changes go through view?.findViewById, so calls
 * that arrive after the view is gone are skipped rather than crashing.
 */
class DepositTronFragment : BaseFragment() {
    /**
     * Casts the host on first use, so this fragment must be hosted by MainActivity or the first
     * access throws ClassCastException.
     */
    internal val mainActivity by lazy { activity as MainActivity }
    internal val viewModel by viewModel<DepositTronViewModel>()
    override val layoutId = R.layout.fragment_deposit_tron
    internal val dialogHelper by inject<DialogHelper>()
    private var myClipboard: ClipboardManager? = null
    private var database: DatabaseReference? = null
    private var myClip: ClipData? = null
    /**
     * True while step two is shown (request created or resumed); the create-request click handler
     * in onViewCreated does nothing while it is set.
     */
    private var requestActive = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The enter transition is cast to Slide, so any other transition type set on this fragment
        // throws here; the board background is loaded only when the transition ends, and is
        // skipped if the view no longer exists by then.
        enterTransition?.let {
            (it as Slide).onTransitionStart {
                it.onTransitionEnd {
                    view
                            ?.findViewById<AppCompatImageView>(R.id.image_items_background)
                            ?.load(R.drawable.background_shop_board, { _, _ -> })
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // context!! throws if the fragment is detached; the clipboard is cached here for the copy
        // handlers below.
        myClipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        database = FirebaseDatabase.getInstance().reference
        view.findViewById<ScaleButton>(R.id.back_button).apply {
            loadBackground(R.drawable.button_close)
            onClick {
                fragmentManager?.popBackStack()
            }
        }

        // The observer is registered before the checks are started, and the loading view stays up
        // until the first state reaches the observer.
        observeViewModelStates()
        mainActivity.showLoadingView()
        viewModel.checkDeposit()
        viewModel.checkDepositAddress()

        // Checks the user's address in order: empty gives "required", not starting with "T" or
        // longer than 34 characters gives the wrong-address error, and anything else goes to
        // checkExistingRequest. For example, a 35-character "T…" address is rejected, while a
        // 34-character one passes.
        view.findViewById<ScaleButton>(R.id.button_create_request).onClick {
            if (!requestActive) {
                if (view.findViewById<TextInputEditText>(R.id.text_address).text.toString().trim() == "") {
                    view.findViewById<TextInputEditText>(R.id.text_address).error = getString(R.string.required)
                    view.findViewById<TextInputEditText>(R.id.text_address).requestFocus()
                } else {
                    if (!view.findViewById<TextInputEditText>(R.id.text_address).text.toString().trim().startsWith("T")) {
                        view.findViewById<TextInputEditText>(R.id.text_address).error = getString(R.string.wrong_address_tron)
                        view.findViewById<TextInputEditText>(R.id.text_address).requestFocus()
                    } else {
                        if (view.findViewById<TextInputEditText>(R.id.text_address).text.toString().trim().length > 34) {
                            view.findViewById<TextInputEditText>(R.id.text_address).error = getString(R.string.wrong_address_tron)
                            view.findViewById<TextInputEditText>(R.id.text_address).requestFocus()
                        } else {
                            // The trimmed text is sent, so surrounding spaces typed or pasted by
                            // the user are not part of the address that is checked.
                            viewModel.checkExistingRequest(view.findViewById<TextInputEditText>(R.id.text_address).text.toString().trim())
                        }
                    }
                }
            }
        }

        // The copy button and the address text view both put the displayed deposit address on the
        // clipboard as plain text.
        view.findViewById<ScaleButton>(R.id.button_copy).onClick {
            myClip = ClipData.newPlainText("address", view.findViewById<TextView>(R.id.text_address_to).text)
            myClipboard?.setPrimaryClip(myClip!!)
            showToast("PHT address copied successfully!")
        }

        view.findViewById<TextView>(R.id.text_address_to).onClick {
            myClip = ClipData.newPlainText("address", view.findViewById<TextView>(R.id.text_address_to).text)
            myClipboard?.setPrimaryClip(myClip!!)
            showToast("PHT address copied successfully!")
        }

        // Pastes into the user's own address field; it returns silently when the clipboard is
        // empty, has no description, or does not hold plain text, and only the first clip item is
        // used.
        view.findViewById<ScaleButton>(R.id.button_paste2).onClick {
            val clipboard = view.findViewById<ScaleButton>(R.id.button_paste2).context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // If it does contain data, decide if you can handle the data.
            if (!(clipboard.hasPrimaryClip())) {
                return@onClick
            }
            val description = clipboard.primaryClipDescription ?: return@onClick
            if (!(description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
                return@onClick
            }
            val item = clipboard.primaryClip?.getItemAt(0)
            val pasteData = item?.text.toString()
            view.findViewById<TextInputEditText>(R.id.text_address).setText(pasteData)
        }

        // The same paste logic, but it fills the transaction hash field.
        view.findViewById<ScaleButton>(R.id.button_paste3).onClick {
            val clipboard = view.findViewById<ScaleButton>(R.id.button_paste3).context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // If it does contain data, decide if you can handle the data.
            if (!(clipboard.hasPrimaryClip())) {
                return@onClick
            }
            val description = clipboard.primaryClipDescription ?: return@onClick
            if (!(description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
                return@onClick
            }
            val item = clipboard.primaryClip?.getItemAt(0)
            val pasteData = item?.text.toString()
            view.findViewById<TextInputEditText>(R.id.text_hash).setText(pasteData)
        }


        // Checks the hash in order: empty gives required_hash, a "0x" prefix gives wrong_hash, and
        // any length other than 64 also gives wrong_hash. For example, a 66-character "0x…" hash
        // is rejected by the prefix check before its length is looked at.
        view.findViewById<ScaleButton>(R.id.button_deposit).onClick {
            if (view.findViewById<TextInputEditText>(R.id.text_hash).text.toString().trim() == "") {
                view.findViewById<TextInputEditText>(R.id.text_hash).error = getString(R.string.required_hash)
                view.findViewById<TextInputEditText>(R.id.text_hash).requestFocus()
            } else {
                if (view.findViewById<TextInputEditText>(R.id.text_hash).text.toString().trim().startsWith("0x")) {
                    view.findViewById<TextInputEditText>(R.id.text_hash).error = getString(R.string.wrong_hash)
                    view.findViewById<TextInputEditText>(R.id.text_hash).requestFocus()
                } else {
                    if (view.findViewById<TextInputEditText>(R.id.text_hash).text.toString().trim().length != 64) {
                        view.findViewById<TextInputEditText>(R.id.text_hash).error = getString(R.string.wrong_hash)
                        view.findViewById<TextInputEditText>(R.id.text_hash).requestFocus()
                    } else {
                        completeDeposit()
                    }
                }
            }
        }

    }

    private fun observeViewModelStates() {
        // Null states are ignored. Every other state first hides the loading view, so branches
        // that start new work must show it again themselves.
        viewModel.states.observe(this, Observer<ViewModelState> {
            it ?: return@Observer
            mainActivity.hideLoadingView()
            when {
                it is DepositTronViewModel.NoDepositRequest -> {
                    // No stored request: reset to step one.
                    prepareNewView()
                }
                it is DepositTronViewModel.GoodToGo -> {
                    // The address passed the existing-request check, so the form is locked and the
                    // request is created.
                    addRequest()
                }
                it is DepositTronViewModel.DepositDetails -> {
                    // A stored request exists, so step two is restored with the address saved for
                    // it.
                    resumeRequest(it.depositAddress)
                }
                it is DepositTronViewModel.DepositAddress -> {
                    // Fills the destination address that the user copies and that completeDeposit
                    // later compares against the transaction's to_address.
                    view?.findViewById<TextView>(R.id.text_address_to)?.text = it.depositAdd
                }
                it is DepositTronViewModel.DepositExists -> {
                    dialogHelper.showInfoDialog(
                            context,
                            R.string.warning,
                            R.string.deposit_exists)
                }
                it is DepositTronViewModel.RequestExists -> {
                    dialogHelper.showInfoDialog(
                            context,
                            R.string.warning,
                            R.string.request_exists)
                }
                it is DepositTronViewModel.RequestSuccessful -> {
                    // The loading view is already hidden at the top of the observer, so this only
                    // repeats that.
                    mainActivity.hideLoadingView()
                }
                it is DepositTronViewModel.GoodToDeposit -> {
                    mainActivity.showLoadingView()
                    // The hash is read from the field again, so it must not be edited between
                    // completeDeposit and this state arriving.
                    val client = RetrofitClientTransaction.getClient()
                    client.getTronTransaction(view?.findViewById<TextInputEditText>(R.id.text_hash)?.text.toString().trim()).enqueue(object : Callback<JsonObject> {
                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            // The screen may have gone while the explorer answered.
                            if (!isAdded) return
                            // An error status leaves no body.
                            if (response.body() == null) {
                                viewModel.update(ErrorState(messageResId = R.string.an_error_occurred))
                            } else if (response.body()!!.size() == 0) {
                                dialogHelper.showInfoDialog(
                                        context,
                                        R.string.warning,
                                        R.string.no_transaction)
                            } else if (response.body()!!.get("confirmed")!!.toString() != "true") {
                                dialogHelper.showInfoDialog(
                                        context,
                                        R.string.warning,
                                        R.string.pending_transaction)
                            } else if (response.body()!!.get("confirmed")!!.toString() == "false") {
                                dialogHelper.showInfoDialog(
                                        context,
                                        R.string.warning,
                                        R.string.failed_transaction)
                            } else {
                                // The integer amount is divided by 100 and formatted with
                                // pht_decimals; for example, amount 12345 becomes 123.45 before
                                // formatting.
                                var depositGameToken = String.format(getString(R.string.pht_decimals), (response.body()!!.get("contractData")!!.asJsonObject.get("amount")!!.asLong.toString().toDouble()) / 100)
                                // Commas become dots only in the value passed to depositPHT, so a
                                // locale that formats 123.45 as "123,45" still sends "123.45",
                                // while the dialog shows the formatted text unchanged. The
                                // callback shows the completion dialog, and closing it hides the
                                // loading view and leaves this screen.
                                viewModel.depositPHT(depositGameToken.replace(",", "."), view?.findViewById<TextInputEditText>(R.id.text_hash)?.text.toString().trim()) {
                                    dialogHelper.depositCompletedDialog(context,
                                            String.format(mainActivity.getString(R.string.deposit_amount), depositGameToken),
                                            false,
                                            {
                                               mainActivity.hideLoadingView()
                                                fragmentManager?.popBackStack()
                                           })
                                }

                            }
                        }

                        // Transport failures, such as no network, are reported through
                        // viewModel.update as a connection error.
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            viewModel.update(ErrorState(messageResId = R.string.internet_connection_error))
                        }
                    })

                }
                it is ErrorState -> {
                    // Either message or both may be shown, depending on which fields the
                    // ErrorState carries.
                    it.error?.localizedMessage?.let(::showToast)
                    it.messageResId?.let(::showToast)
                }
            }
        })
    }

    /**
     * Resets to step one: it re-enables and clears both inputs and hides the step-two controls.
     * INVISIBLE keeps their layout space, so the screen does not reflow when step two appears.
     */
    internal fun prepareNewView() {
        view?.findViewById<TextView>(R.id.text_instructions)?.setText(R.string.deposit_tron_step1)
        view?.findViewById<ScaleButton>(R.id.button_create_request)?.text = getString(R.string.create_request)
        view?.findViewById<ScaleButton>(R.id.button_paste2)?.isEnabled = true
        view?.findViewById<TextInputEditText>(R.id.text_address)?.isEnabled = true
        view?.findViewById<ScaleButton>(R.id.button_copy)?.isEnabled = true
        view?.findViewById<TextInputEditText>(R.id.text_address)?.setText("")
        view?.findViewById<TextInputEditText>(R.id.text_hash)?.setText("")
        view?.findViewById<ScaleButton>(R.id.button_copy)?.visibility = View.INVISIBLE
        view?.findViewById<TextView>(R.id.textView5)?.visibility = View.INVISIBLE
        view?.findViewById<TextView>(R.id.text_address_to)?.visibility = View.INVISIBLE
        view?.findViewById<TextInputLayout>(R.id.text_deposit_hash)?.visibility = View.INVISIBLE
        view?.findViewById<ScaleButton>(R.id.button_deposit)?.visibility = View.INVISIBLE
        view?.findViewById<ScaleButton>(R.id.button_paste3)?.visibility = View.INVISIBLE
        requestActive = false

    }

    /**
     * Switches to step two for a newly accepted address. The create-request button is re-bound to
     * an info dialog, and the address field is locked so the address cannot change after the
     * request is made.
     */
    internal fun addRequest() {
        view?.findViewById<TextView>(R.id.text_instructions)?.setText(R.string.deposit_tron_step2)
        view?.findViewById<ScaleButton>(R.id.button_create_request)?.apply {
            text = getString(R.string.request_created)
            onClick {
                dialogHelper.showInfoDialog(
                        context,
                        R.string.request_created,
                        R.string.request_info)
            }
        }
        view?.findViewById<ScaleButton>(R.id.button_paste2)?.isEnabled = false
        view?.findViewById<TextInputEditText>(R.id.text_address)?.isEnabled = false
        view?.findViewById<TextView>(R.id.textView5)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.text_address_to)?.visibility = View.VISIBLE
        view?.findViewById<ScaleButton>(R.id.button_copy)?.visibility = View.VISIBLE
        view?.findViewById<TextInputLayout>(R.id.text_deposit_hash)?.visibility = View.VISIBLE
        view?.findViewById<ScaleButton>(R.id.button_deposit)?.visibility = View.VISIBLE
        view?.findViewById<ScaleButton>(R.id.button_paste3)?.visibility = View.VISIBLE
        requestActive = true
        // The loading view is shown because the result of createRequest comes back through the
        // state observer, which hides it again.
        mainActivity.showLoadingView()
        // The address is read after the field is disabled; disabling keeps its text, so the value
        // the user entered is sent.
        viewModel.createRequest(view?.findViewById<TextInputEditText>(R.id.text_address)?.text.toString().trim())
    }

    /**
     * Restores step two for an existing request. It matches addRequest but fills in the stored
     * address, creates no request and shows no loading view.
     */
    internal fun resumeRequest(depositAddress: String) {
        view?.findViewById<TextView>(R.id.text_instructions)?.setText(R.string.deposit_tron_step2)
        view?.findViewById<ScaleButton>(R.id.button_create_request)?.apply {
            text = getString(R.string.request_created)
            onClick {
                dialogHelper.showInfoDialog(
                        context,
                        R.string.request_created,
                        R.string.request_info)
            }
        }
        view?.findViewById<ScaleButton>(R.id.button_paste2)?.isEnabled = false
        view?.findViewById<TextInputEditText>(R.id.text_address)?.setText(depositAddress)
        view?.findViewById<TextInputEditText>(R.id.text_address)?.isEnabled = false
        view?.findViewById<TextView>(R.id.textView5)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.text_address_to)?.visibility = View.VISIBLE
        view?.findViewById<ScaleButton>(R.id.button_copy)?.visibility = View.VISIBLE
        view?.findViewById<TextInputLayout>(R.id.text_deposit_hash)?.visibility = View.VISIBLE
        view?.findViewById<ScaleButton>(R.id.button_deposit)?.visibility = View.VISIBLE
        view?.findViewById<ScaleButton>(R.id.button_paste3)?.visibility = View.VISIBLE
        requestActive = true
    }

    /**
     * First lookup of the entered hash. The transaction must exist, must not be reverted and must
     * be confirmed; then its owner, asset and destination must match the screen. Only then is the
     * hash passed to checkCompletedHash.
     */
    private fun completeDeposit() {
        val client = RetrofitClientTransaction.getClient()
        client.getTronTransaction(view?.findViewById<TextInputEditText>(R.id.text_hash)?.text.toString().trim()).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                // An error status leaves no body.
                if (response.body() == null) {
                    viewModel.update(ErrorState(messageResId = R.string.an_error_occurred))
                } else if (response.body()!!.size() == 0) {
                    dialogHelper.showInfoDialog(
                            context,
                            R.string.warning,
                            R.string.no_transaction)
                } else if (response.body()!!.get("revert")!!.toString() == "true") {
                    dialogHelper.showInfoDialog(
                            context,
                            R.string.warning,
                            R.string.failed_transaction)
                } else if (response.body()!!.get("confirmed")!!.toString() != "true") {
                    dialogHelper.showInfoDialog(
                            context,
                            R.string.warning,
                            R.string.pending_transaction)
                } else {
                    // The JSON text of a string value includes its quotes, so they are stripped;
                    // for example, "\"TAbc\"" becomes TAbc before comparison.
                    val toAddress = response.body()!!.get("contractData")!!.asJsonObject
                            .get("to_address")!!.toString().replace("\"", "")
                    val ownerAddress = response.body()!!.get("contractData")!!.asJsonObject
                            .get("owner_address")!!.toString().replace("\"", "")
                    val assetName = response.body()!!.get("contractData")!!.asJsonObject
                            .get("asset_name")!!.toString().replace("\"", "")
                    // The sender must equal the address registered in step one, compared against
                    // the trimmed field text.
                    if (ownerAddress != view?.findViewById<TextInputEditText>(R.id.text_address)?.text.toString().trim()) {
                        dialogHelper.showInfoDialog(
                                context,
                                R.string.warning,
                                R.string.address_no_match)
                    } else if (assetName != "1003095") {
                        // asset id of the PHT token
                        dialogHelper.showInfoDialog(
                                context,
                                R.string.warning,
                                R.string.pht_no_match)
                    } else if (toAddress == view?.findViewById<TextView>(R.id.text_address_to)?.text.toString()) {
                        // Loading is shown because the outcome of this hash check arrives as a
                        // later state.
                        viewModel.checkCompletedHash(view?.findViewById<TextInputEditText>(R.id.text_hash)?.text.toString().trim())
                        mainActivity.showLoadingView()
                    } else {
                        dialogHelper.showInfoDialog(
                                context,
                                R.string.warning,
                                R.string.address_no_proper)
                    }
                }
            }

            // A failed request is reported as a connection error, as in the GoodToDeposit lookup.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                viewModel.update(ErrorState(messageResId = R.string.internet_connection_error))
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onViewCreated, so returning to
        // this screen refreshes which step is shown.
        viewModel.checkDeposit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the host's depositOpened flag when this fragment is destroyed.
        mainActivity.depositOpened = false
    }

}
