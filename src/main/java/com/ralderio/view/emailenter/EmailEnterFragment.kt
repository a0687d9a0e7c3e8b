/*
 * Collects an email address on a screen the user cannot back out of, checks that it is non-empty
 * and holds both '@' and '.', and asks the user to confirm the lower-cased, trimmed address. Only
 * after confirmation does it hand the address to EmailViewModel, re-enable back navigation and
 * close the screen through the activity's back press.
 */
package com.ralderio.view.emailenter

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.ralderio.R
import com.ralderio.core.helper.dialog.DialogHelper
import com.ralderio.view.base.BaseFragment
import com.ralderio.view.main.MainActivity

import io.jaldazo.kit.customview.ScaleButton
import io.jaldazo.kit.extension.onClick

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.Locale

class EmailEnterFragment : BaseFragment() {

    override val layoutId: Int = R.layout.view_enter_email

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back navigation stays off until a confirmed address is saved; the confirmation callback
        // below is the only place that turns it on again.
        mainActivity.hideProfileViews()
        mainActivity.backPressEnabled = false

        val confirmButton = this.view!!.findViewById<ScaleButton>(R.id.confirm_button)
        confirmButton.onClick {
            // The raw, untrimmed text is tested, so input of only spaces passes this check and is
            // then rejected by the '@'/'.' check below.
            if (this.view!!.findViewById<EditText>(R.id.text_email_address).text.toString().isEmpty()) {
                dialogHelper.showInfoDialog(
                    confirmButton.context,
                    R.string.warning,
                    R.string.email_none
                )
            } else if (!this.view!!.findViewById<EditText>(R.id.text_email_address).text.toString()
                    .contains("@") || !this.view!!.findViewById<EditText>(R.id.text_email_address).text.toString()
                    .contains(".")
            ) {
                // Minimal sanity check: the address must contain both '@' and '.'
                dialogHelper.showInfoDialog(
                    confirmButton.context,
                    R.string.warning,
                    R.string.email_wrong
                )
            } else {
                dialogHelper.showConfirmationDialog(
                    confirmButton.context,
                    confirmButton.context.getString(R.string.confirm),
                    String.format(
                        confirmButton.context.getString(R.string.email_confirm),
                        this.view!!.findViewById<EditText>(R.id.text_email_address).text.toString().trim()
                            .toLowerCase(Locale.ROOT)
                    ),
                    false,
                    {
                        viewModel.saveEmail(
                            this.view!!.findViewById<EditText>(R.id.text_email_address).text.toString().trim()
                                .toLowerCase(Locale.ROOT)
                        )
                        // The flag must be set before onBackPressed, since it was cleared when the
                        // view was created.
                        mainActivity.backPressEnabled = true
                        mainActivity.onBackPressed()
                    }
                )
            }
        }
    }

    /**
     * The cast fails if this fragment is hosted by any activity other than MainActivity.
     */
    private val mainActivity by lazy { activity as MainActivity }
    private val dialogHelper: DialogHelper by inject()
    private val viewModel: EmailViewModel by viewModel()
}
