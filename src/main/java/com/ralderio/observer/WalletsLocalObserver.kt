/*
 * Publishes lists of CryptoWallet through the base LiveData and attaches no database listener.
 */
package com.ralderio.observer

import com.ralderio.data.model.CryptoWallet

class WalletsLocalObserver: BaseObserver<List<CryptoWallet>>()
