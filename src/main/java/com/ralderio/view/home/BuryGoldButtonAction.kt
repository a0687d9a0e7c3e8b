/*
 * Handles a tap on the home screen's bury gold button. It picks a dialog from the state of the
 * boost view and of the home fragment. While a boost is running, an info dialog opens and the
 * reject sound plays. Otherwise a bury or claim dialog opens and the tap sound plays.
 */
package com.ralderio.view.home

import android.view.View
import android.widget.TextView
import com.ralderio.R
import com.ralderio.core.platform.customview.BoostView
import io.jaldazo.kit.customview.ScaleButton

internal class BuryGoldButtonAction constructor(

	private val button: ScaleButton,
	private val fragment: HomeFragment

) : (View) -> Unit {
	override fun invoke(view: View) {
		// A visible bury gold boost blocks a new one until its reward can be claimed
		val boostRunning = fragment.mainActivity.findViewById<BoostView>(R.id.boost_bury_gold)!!.visibility == View.VISIBLE
				&& fragment.mainActivity.findViewById<BoostView>(R.id.boost_bury_gold)!!
					.findViewById<TextView>(R.id.text_boost).text != "Claim"

		if (boostRunning) {
			fragment.dialogHelper.showInfoDialog(
				button.context,
				R.string.bury_gold_active,
				R.string.bury_gold_active_desc
			)
			fragment.audioPlayer.playReject()
		} else {
			// Without shovels the gold dialog opens, and with shovels the general one does. When
			// bury gold is disabled, both cases open the claim reward dialog instead.
			if (!fragment.hasShovels) {
				if (fragment.isBuryGoldEnabled)
					fragment.buryGoldDialogHelper.showGoldDialog(
						button.context,
						fragment.mainActivity.vipStatus,
						fragment.mainActivity.gameMasterStatus
					)
				else
					fragment.buryGoldDialogHelper.showClaimGoldRewardDialog(button.context)
			} else {
				if (fragment.isBuryGoldEnabled)
					fragment.buryGoldDialogHelper.showDialog(
						button.context,
						fragment.mainActivity.vipStatus,
						fragment.mainActivity.gameMasterStatus
					)
				else
					fragment.buryGoldDialogHelper.showClaimGoldRewardDialog(button.context)
			}

			fragment.audioPlayer.playTap()
		}
	}
}
