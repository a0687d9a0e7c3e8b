/*
 * Once the offer wall has loaded, shows it through AdGateMedia with the stored context. When the
 * user closes the wall, it reports WallClosed to the view model.
 */
package com.ralderio.view.home

import android.content.Context
import com.adgatemedia.sdk.classes.AdGateMedia
import com.adgatemedia.sdk.network.OnOfferWallLoadSuccess

internal class OfferWallLoadListener(private val viewModel: HomeViewModel, private val context: Context) : OnOfferWallLoadSuccess {

    override fun onOfferWallLoadSuccess() {
        AdGateMedia.getInstance().showOfferWall(context, object : AdGateMedia.OnOfferWallClosed {

            override fun onOfferWallClosed() {
                viewModel.update(HomeViewModel.WallClosed())
            }
        })
    }

}
