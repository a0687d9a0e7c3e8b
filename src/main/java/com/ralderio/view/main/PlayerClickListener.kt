/*
 * Click handler that asks the view model for the player, then plays the tap sound and shows the
 * profile with that player, which may be null.
 */
package com.ralderio.view.main

import android.view.View
import com.ralderio.data.model.player.Player

internal class PlayerClickListener(private val activity: MainActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.viewModel.getPlayer { player: Player? ->
            activity.audioPlayer.playTap()
            activity.profileView.show(activity, player)
        }
    }
}
