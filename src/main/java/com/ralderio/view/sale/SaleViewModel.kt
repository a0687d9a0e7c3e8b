/*
 * Exposes the server time to SaleFragment by handing its callback straight to
 * MainServerRepository; the database and auth arguments are only passed on to PlayerViewModel.
 */
package com.ralderio.view.sale

import com.ralderio.repository.MainServerRepository
import com.ralderio.view.base.PlayerViewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference

class SaleViewModel(database: DatabaseReference, auth: FirebaseAuth,
                    private val mainServerRepository: MainServerRepository
): PlayerViewModel(database, auth){

    fun getServerTime(onSuccess: (Long) -> Unit)
    {
        mainServerRepository.getServerTime(onSuccess)
    }
}
