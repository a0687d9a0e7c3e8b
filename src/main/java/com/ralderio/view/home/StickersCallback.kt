/*
 * After stickers are loaded, fetches the stickers price and reports both together as
 * GetStickersState, or an ErrorState if the price fetch fails.
 */
package com.ralderio.view.home

import com.ralderio.data.model.player.Stickers
import com.ralderio.view.ErrorState

internal class StickersCallback(private val viewModel: HomeViewModel) : (Stickers?) -> Unit {

    /**
     * A null stickers value is still forwarded into GetStickersState rather than skipped.
     */
    override fun invoke(stickers: Stickers?) {
        viewModel.playerRepository.getStickersPrice(onSuccess = {
            viewModel.update(HomeViewModel.GetStickersState(stickers, it))
        }, onFailure = {
            viewModel.update(ErrorState(it))
        })
    }

}
