/*
 * Runs a deposit screen where the user ties a sending wallet address to a deposit request, then
 * proves a transfer by its transaction hash. At startup it asks the view model for the current
 * deposit and for the receiving address. One observer turns each emitted state into a layout
 * switch, a dialog or a node query. Hashes are checked on an Ethereum node through web3j: the
 * sender, the success status and the recipient must all match before the view model checks the
 * hash. The GoodToDeposit state then reads the amount for depositPHT, and the requestActive flag,
 * set by the form-switching methods, gates the create-request button.
 */
package com.ralderio.view.deposit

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
import com.ralderio.view.ErrorState
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.load
import io.jaldazo.kit.extension.loadBackground
import io.jaldazo.kit.extension.onClick
import io.jaldazo.kit.extension.onTransitionEnd
import io.jaldazo.kit.extension.onTransitionStart
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.web3j.protocol.Web3j
import org.web3j.protocol.http.HttpService

class DepositFragment : BaseFragment() {
	override val layoutId = R.layout.fragment_deposit
	private var myClipboard: ClipboardManager? = null
	private var myClip: ClipData? = null
	private var database : DatabaseReference? = null
	/**
	 * False while the new-request form is shown, and true once a request is created or resumed;
	 * while true, the create-request click skips validation and does not call
	 * checkExistingRequest.
	 */
	private var requestActive = false
	/**
	 * Built in onViewCreated and used with !! by both hash checks, so those checks may only run
	 * after the view exists.
	 */
	internal var web3: Web3j? = null

	/**
	 * The cast runs on first use, so this fragment must be hosted by MainActivity, which owns the
	 * loading view and the depositOpened flag.
	 */
	internal val mainActivity by lazy { activity as MainActivity }
	internal val viewModel by viewModel<DepositViewModel>()
	internal val dialogHelper by inject<DialogHelper>()

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// Runs only when an enter transition is set, and the cast requires that transition to be a
		// Slide; the board background is loaded once the slide ends.
		enterTransition?.run {
			(this as Slide).onTransitionStart {
				this.onTransitionEnd {
					requireView()
						.findViewById<AppCompatImageView>(R.id.image_items_background)
						?.load(R.drawable.background_shop_board, { _, _ -> })
				}
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Kept for the copy actions; the paste actions look the clipboard up again from their
		// button's context.
		myClipboard = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
		database = FirebaseDatabase.getInstance().reference
		// The Ethereum node that checks deposits; the setting jaldazo.eth.node.url points it at another one.
		web3 = Web3j.build(HttpService(System.getProperty("jaldazo.eth.node.url", "https://mainnet.infura.io/v3/YOUR_INFURA_PROJECT_ID")))

		requireView().findViewById<ScaleButton>(R.id.back_button).apply {
			loadBackground(R.drawable.button_close)

			onClick {
				fragmentManager?.popBackStack()
			}
		}

		observeViewModelStates()

		// The loading view shown here stays up until the observer receives a non-null state,
		// because every such state hides it first.
		mainActivity.showLoadingView()
		viewModel.checkDeposit()
		viewModel.checkDepositAddress()

		requireView().findViewById<ScaleButton>(R.id.button_create_request)
			.onClick {

				// The address checks run in order and stop at the first failure, setting the
				// field's error and focusing it. The first two checks use a trimmed, lower-cased
				// copy, and the length limit counts the trimmed text, so "0xAB" passes all three
				// while "ab12" fails the prefix check.
				if(!requestActive) {
					//Check PHT address from wallet
					//Has to be filled
					if (requireView().findViewById<TextInputEditText>(R.id.text_address).text.toString().trim().toLowerCase() == "") {
						requireView().findViewById<TextInputEditText>(R.id.text_address).run {
							error = getString(R.string.required)
							requestFocus()
						}

						return@onClick
					}

					//Must start with 0x
					if (!requireView().findViewById<TextInputEditText>(R.id.text_address).text.toString().trim().toLowerCase().startsWith("0x")) {
						requireView().findViewById<TextInputEditText>(R.id.text_address).run {
							error = getString(R.string.wrong_address)
							requestFocus()
						}

						return@onClick
					}

					//At most 42 characters long
					if (requireView().findViewById<TextInputEditText>(R.id.text_address).text.toString().trim().length > 42) {
						requireView().findViewById<TextInputEditText>(R.id.text_address).run {
							error = getString(R.string.wrong_address)
							requestFocus()
						}

						return@onClick
					}

					// Sends the lower-cased address, which is the same form that createRequest
					// later receives and that completeDeposit compares the transaction sender
					// against.
					viewModel.checkExistingRequest(requireView().findViewById<TextInputEditText>(R.id.text_address).text.toString().trim().toLowerCase())
				}
			}

		// Both this button and a tap on the receiving address put that address on the clipboard as
		// plain text labelled "address".
		requireView().findViewById<ScaleButton>(R.id.button_copy).onClick {
			myClip = ClipData.newPlainText(
				"address",
				requireView().findViewById<TextView>(R.id.text_address_to).text
			)

			myClipboard?.setPrimaryClip(myClip!!)

			showToast("PHT address copied successfully!")
		}

		requireView().findViewById<TextView>(R.id.text_address_to).onClick {
			myClip = ClipData.newPlainText(
				"address",
				requireView().findViewById<TextView>(R.id.text_address_to).text
			)

			myClipboard?.setPrimaryClip(myClip!!)

			showToast("PHT address copied successfully!")
		}

		// Pastes only when the primary clip is described as plain text; the text of its first item
		// replaces the wallet address field. button_paste3 below does the same for the hash field.
		requireView().findViewById<ScaleButton>(R.id.button_paste2).onClick {

			val button: ScaleButton = requireView().findViewById(R.id.button_paste2)
			val clipMan = button.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
			if (clipMan.hasPrimaryClip()) {
				val description = clipMan.primaryClipDescription ?: return@onClick
				if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					val data = clipMan.primaryClip?.getItemAt(0)?.text.toString()

					requireView().findViewById<TextInputEditText>(R.id.text_address).setText(data)
				}
			}
		}

		requireView().findViewById<ScaleButton>(R.id.button_paste3).onClick {

			val button: ScaleButton = requireView().findViewById(R.id.button_paste3)
			val clipMan = button.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
			if (clipMan.hasPrimaryClip()) {
				val description = clipMan.primaryClipDescription ?: return@onClick
				if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
					val data = clipMan.primaryClip?.getItemAt(0)?.text.toString()

					requireView().findViewById<TextInputEditText>(R.id.text_hash).setText(data)
				}
			}
		}

		// The hash must be non-empty, must start with 0x (case-sensitive here, unlike the address)
		// and must be exactly 66 characters after trimming, such as 0x followed by 64 more; only
		// then does completeDeposit query the node.
		requireView().findViewById<ScaleButton>(R.id.button_deposit).onClick {

			//Has to be filled
			if (requireView().findViewById<TextInputEditText>(R.id.text_hash).text.toString().trim() == "") {
				requireView().findViewById<TextInputEditText>(R.id.text_hash).run {
					error = getString(R.string.required_hash)
					requestFocus()
				}

				return@onClick
			}

			//Must start with 0x
			if (!requireView().findViewById<TextInputEditText>(R.id.text_hash).text.toString().trim().startsWith("0x")) {
				requireView().findViewById<TextInputEditText>(R.id.text_hash).run {
					error = getString(R.string.wrong_hash)
					requestFocus()
				}

				return@onClick
			}

			//66 characters long
			if (requireView().findViewById<TextInputEditText>(R.id.text_hash).text.toString().trim().length != 66) {
				requireView().findViewById<TextInputEditText>(R.id.text_hash).run {
					error = getString(R.string.wrong_hash)
					requestFocus()
				}

				return@onClick
			}

			completeDeposit()
		}
	}

	/**
	 * state observer of [viewModel]
	 */
	private fun observeViewModelStates() {
		// The observer is tied to the fragment's lifecycle. Null states are ignored, and every
		// other state hides the loading view before its branch runs, so branches that start new
		// work show it again.
		viewModel
			.states.observe(this, Observer { state ->
				state ?: return@Observer
				mainActivity.hideLoadingView()

				when(state) {
					is DepositViewModel.NoDepositRequest -> {
						prepareNewView()
					}

					is DepositViewModel.GoodToGo -> {
						// addRequest switches the form and then calls createRequest itself with
						// the entered address.
						addRequest()
					}

					is DepositViewModel.DepositDetails -> {
						// resumeRequest fills the locked address field from this state, so
						// completeDeposit can compare the transaction sender against it.
						resumeRequest(state.depositAddress)
					}

					is DepositViewModel.DepositAddress -> {
						// completeDeposit later compares the recipient taken from the transaction
						// with this displayed text.
						requireView().findViewById<TextView>(R.id.text_address_to).run {

							text = state.depositAdd

						}
					}

					is DepositViewModel.DepositExists -> {
						dialogHelper.showInfoDialog(context, R.string.warning, R.string.deposit_exists)
					}

					is DepositViewModel.RequestExists -> {
						dialogHelper.showInfoDialog(context, R.string.warning, R.string.request_exists)
					}

					is DepositViewModel.RequestSuccessful -> {
						mainActivity.hideLoadingView()
					}

					is DepositViewModel.GoodToDeposit -> {
						// Shown again because the observer just hid it; the callback of depositPHT
						// hides it once the amount is recorded.
						mainActivity.showLoadingView()

						// The node answers on another thread; a failed call ends as the connection error.
						web3!!.ethGetTransactionByHash(requireView().findViewById<TextInputEditText>(R.id.text_hash).text.toString().trim()).sendAsync().whenComplete { transact, error ->
							if (error != null) viewModel.update(ErrorState(null, R.string.internet_connection_error))
							else mainActivity.runOnUiThread {
								// The answer can arrive after the fragment has left its activity,
								// where requireView and getString would throw, so it is dropped
								// then.
								if (!isAdded) return@runOnUiThread
								val input = transact.transaction.get().input.toString()

								var depositAmount = getString(R.string.pht_decimals)
								// the token amount is the hex-encoded tail of the transfer input data
								val encoded = input.substring(74)
								// The tail is parsed as base 16 and divided by 100 before it is
								// put into the pht_decimals format. For example, a tail of zeros
								// ending in 3e8 gives 1000, then 10.0.
								depositAmount = String.format(depositAmount, encoded.toLong(16).toString().replace(",", ".").toDouble() / 100)

								// Commas are turned into dots because String.format follows the
								// default locale. The callback formats the same amount into
								// deposit_amount for the completion dialog.
								viewModel.depositPHT(depositAmount.replace(",", "."), requireView().findViewById<TextInputEditText>(R.id.text_hash).text.toString().trim()) {
									var completedDepositDialog = mainActivity.getString(R.string.deposit_amount)
									completedDepositDialog = String.format(completedDepositDialog, depositAmount)

									dialogHelper.depositCompletedDialog(context, completedDepositDialog)

									mainActivity.hideLoadingView()
								}
							}
						}
					}

					is ErrorState -> {
						// An ErrorState may carry an exception, a string resource or both, and
						// each one present becomes its own toast.
						state.error?.localizedMessage?.let { msg -> showToast(msg) }
						state.messageResId?.let { res -> showToast(res) }
					}
				}
			})
	}

	//prepare new request
	internal fun prepareNewView() {
		// Resets to step one. The address field and its paste button are enabled, the address and
		// hash are cleared, and every step-two view is made INVISIBLE, so the layout keeps their
		// space.
		requireView().findViewById<TextView>(R.id.text_instructions).setText(R.string.deposit_step1)

		requireView().findViewById<ScaleButton>(R.id.button_create_request).run {
			text = getString(R.string.create_request)
		}

		requireView().findViewById<ScaleButton>(R.id.button_paste2).run {
			isEnabled = true
		}

		requireView().findViewById<TextInputEditText>(R.id.text_address).run {
			isEnabled = true
		}

		requireView().findViewById<ScaleButton>(R.id.button_copy).run {
			isEnabled = true
		}

		requireView().findViewById<TextInputEditText>(R.id.text_address).setText("")
		requireView().findViewById<TextInputEditText>(R.id.text_hash).setText("")

		requireView().findViewById<ScaleButton>(R.id.button_copy).run {
			visibility = View.INVISIBLE
		}

		requireView().findViewById<TextView>(R.id.textView5).run {
			visibility = View.INVISIBLE
		}

		requireView().findViewById<TextView>(R.id.text_address_to).run {
			visibility = View.INVISIBLE
		}

		requireView().findViewById<TextInputLayout>(R.id.text_deposit_hash).run {
			visibility = View.INVISIBLE
		}

		requireView().findViewById<ScaleButton>(R.id.button_deposit).run {
			visibility = View.INVISIBLE
		}

		requireView().findViewById<ScaleButton>(R.id.button_paste3).run {
			visibility = View.INVISIBLE
		}

		// Clearing the flag lets the create-request button validate and submit again.
		requestActive = false
	}

	//add request
	internal fun addRequest() {
		// Switches to step two with the address locked, shows the receiving address, copy and hash
		// controls, and gives the create button a handler that shows request info.
		requireView().findViewById<TextView>(R.id.text_instructions).setText(R.string.deposit_step2)

		requireView().findViewById<ScaleButton>(R.id.button_create_request).run {
			text = getString(R.string.request_created)

			onClick {
				dialogHelper.showInfoDialog(context, R.string.request_created, R.string.request_info)
			}
		}

		requireView().findViewById<ScaleButton>(R.id.button_paste2).run {
			isEnabled = false
		}

		requireView().findViewById<TextInputEditText>(R.id.text_address).run {
			isEnabled = false
		}

		requireView().findViewById<TextView>(R.id.textView5).run {
			visibility = View.VISIBLE
		}

		requireView().findViewById<TextView>(R.id.text_address_to).run {
			visibility = View.VISIBLE
		}

		requireView().findViewById<ScaleButton>(R.id.button_copy).run {
			visibility = View.VISIBLE
		}

		requireView().findViewById<TextInputLayout>(R.id.text_deposit_hash).run {
			visibility = View.VISIBLE
		}

		requireView().findViewById<ScaleButton>(R.id.button_deposit).run {
			visibility = View.VISIBLE
		}

		requireView().findViewById<ScaleButton>(R.id.button_paste3).run {
			visibility = View.VISIBLE
		}

		// Set before createRequest, so a later run of the original create handler skips
		// validation.
		requestActive = true

		mainActivity.showLoadingView()
		// Disabling the field keeps its text, so the address validated by the click is the one
		// sent.
		viewModel.createRequest(requireView().findViewById<TextInputEditText>(R.id.text_address).text.toString().trim().toLowerCase())
	}

	//resume request
	internal fun resumeRequest(depositAddress: String) {
		// Shows the same step-two form as addRequest, but for an existing request: it writes
		// depositAddress into the locked field and neither calls createRequest nor shows the
		// loading view.
		requireView().findViewById<TextView>(R.id.text_instructions).setText(R.string.deposit_step2)

		requireView().findViewById<ScaleButton>(R.id.button_create_request).run {
			text = getString(R.string.request_created)

			onClick {
				dialogHelper.showInfoDialog(context, R.string.request_created, R.string.request_info)
			}
		}

		requireView().findViewById<ScaleButton>(R.id.button_paste2).run {
			isEnabled = false
		}

		requireView().findViewById<TextInputEditText>(R.id.text_address).setText(depositAddress)
		requireView().findViewById<TextInputEditText>(R.id.text_address).run {
			isEnabled = false
		}

		requireView().findViewById<TextView>(R.id.textView5).run {
			visibility = View.VISIBLE
		}

		requireView().findViewById<TextView>(R.id.text_address_to).run {
			visibility = View.VISIBLE
		}

		requireView().findViewById<ScaleButton>(R.id.button_copy).run {
			visibility = View.VISIBLE
		}

		requireView().findViewById<TextInputLayout>(R.id.text_deposit_hash).run {
			visibility = View.VISIBLE
		}

		requireView().findViewById<ScaleButton>(R.id.button_deposit).run {
			visibility = View.VISIBLE
		}

		requireView().findViewById<ScaleButton>(R.id.button_paste3).run {
			visibility = View.VISIBLE
		}

		requestActive = true
	}

	//Check if everything matched and deposit PHT amount into account
	private fun completeDeposit() {
		// The hash is read once for both node calls; thenCombine waits for the receipt and the
		// transaction and pairs them, so a failure of either call takes the error path.
		val hash = requireView().findViewById<TextInputEditText>(R.id.text_hash).text.toString().trim()

		// The node answers on another thread; both answers are checked on the main thread, and a failed
		// call ends as the connection error.
		web3!!.ethGetTransactionReceipt(hash).sendAsync().thenCombine(web3!!.ethGetTransactionByHash(hash).sendAsync(), ::Pair).whenComplete { answers, error ->
			if (error != null) viewModel.update(ErrorState(null, R.string.internet_connection_error))
			else mainActivity.runOnUiThread {
				if (!isAdded) return@runOnUiThread
				val (receipt, transact) = answers

				//Transaction still pending
				if(receipt.transactionReceipt.isEmpty) {
					dialogHelper.showInfoDialog(context, R.string.warning, R.string.pending_transaction)
				} else {
					val input = transact.transaction.get().input.toString()

					// recipient address encoded in the transfer input data; a plain coin transfer has none
					var recipientAddress = getString(R.string.amount_tx)
					// For an input of 138 characters, drop(34).take(40) keeps indexes 34 to 73.
					// The result passes through the amount_tx format before it is compared with
					// the displayed receiving address.
					recipientAddress = String.format(recipientAddress, input.drop(34).take(40))

					val sentFrom = transact.transaction.get().from.toString()
					val transactionStatus = receipt.transactionReceipt.get().status.toString()

					// Lower-cased here, as at request time, before the exact comparison with the
					// transaction's from field.
					val enteredAddress = requireView().findViewById<TextInputEditText>(R.id.text_address).text.toString().trim().toLowerCase()
					//Address doesn't match
					if (sentFrom != enteredAddress) {
						dialogHelper.showInfoDialog(context, R.string.warning, R.string.address_no_match)
					} else if(transactionStatus == "0x0") {
						dialogHelper.showInfoDialog(context, R.string.warning, R.string.failed_transaction)
					} else if(transactionStatus == "0x1") {
						//Recipient must match the deposit address
						if (recipientAddress == requireView().findViewById<TextView>(R.id.text_address_to).text.toString()) {

							//Transaction completed successfully
							viewModel.checkCompletedHash(requireView().findViewById<TextInputEditText>(R.id.text_hash).text.toString().trim())
							// Only this path reaches the view model, and the loading view stays up
							// until its next state arrives.
							mainActivity.showLoadingView()

						} else {
							dialogHelper.showInfoDialog(context, R.string.warning, R.string.address_no_proper)
						}
					}
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()

		// Rechecks the deposit on each resume; the first resume repeats the call already made in
		// onViewCreated.
		viewModel.checkDeposit()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Clears the activity's depositOpened flag when this fragment is destroyed.
		mainActivity.depositOpened = false
	}
}
