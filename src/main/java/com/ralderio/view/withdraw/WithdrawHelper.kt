/*
 * Starts crypto withdrawals through a Firebase callable function and turns the outcome into either
 * a success or a typed WithdrawError. It also fetches the player's wallets from PlayerRepository.
 * transfer sends toWallet, amount and coinId as the call's parameters. It reports back only
 * through its two callbacks, and invokes exactly one of them when the call's task completes.
 * getCryptoWallets adds no logic of its own and passes the repository's results straight through.
 */
package com.ralderio.view.withdraw

import com.ralderio.R
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.CryptoWallet
import com.ralderio.data.model.response.TransferResponse
import com.ralderio.repository.PlayerRepository
import com.google.firebase.database.DatabaseException
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import java.io.IOException
import java.net.SocketTimeoutException

class WithdrawHelper(
    private val functions: FirebaseFunctions,
    private val playerRepository: PlayerRepository) {

    /**
     * Carries either a message from the server or a string resource id for a fixed text. In the
     * shown code only the connection case fills messageResId; the other cases fill message, which
     * may still be null.
     */
    class WithdrawError(val type: WithdrawErrorType,
                        val message: String? = null,
                        val messageResId: Int? = null)

    fun transfer(
        toWallet: String,
        amount: Double,
        coinId: String,
        onSuccess: (TransferResponse) -> Unit,
        onFailure: (WithdrawError) -> Unit
    ) {
        val params = hashMapOf(
            "toWallet" to toWallet,
            "amountToSend" to amount,
            "coinId" to coinId
        )
        functions
            .getHttpsCallable("wCT")
            .call(params)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // The response is built from the arguments that were sent, not from the data
                    // the callable returned, so it echoes what was requested.
                    onSuccess(TransferResponse(toWallet, amount))
                } else {
                    val exception = task.exception
                    // Failures raised by the function itself are sorted by their details value,
                    // compared by equality against the two constants. Any other details value,
                    // including null, becomes a generic ERROR carrying the exception's message.
                    if (exception is FirebaseFunctionsException) {
                        // The callable reports the failure reason as a numeric code in its details
                        when (exception.details) {
                            FirebaseConstants.ERROR_CODE_USER_NOT_FOUND -> onFailure(
                                WithdrawError(
                                    WithdrawErrorType.USER_NOT_FOUND,
                                    exception.message
                                )
                            )
                            FirebaseConstants.ERROR_CODE_NOT_ENOUGH_COINS -> onFailure(
                                WithdrawError(
                                    WithdrawErrorType.NOT_ENOUGH_CRYPTO,
                                    exception.message
                                )
                            )
                            else -> onFailure(
                                WithdrawError(
                                    WithdrawErrorType.ERROR,
                                    exception.message
                                )
                            )
                        }
                    } else if (exception is SocketTimeoutException || exception is IOException) {
                        // Network failures get a fixed localized text instead of the exception's
                        // message, and the caller resolves that text from messageResId.
                        onFailure(
                            WithdrawError(
                                type = WithdrawErrorType.ERROR,
                                messageResId = R.string.internet_connection_error
                            )
                        )
                    } else {
                        onFailure(
                            WithdrawError(
                                WithdrawErrorType.ERROR,
                                task.exception?.message
                            )
                        )
                    }
                }
            }
    }

    fun getCryptoWallets(onSuccess: (cryptoWallets: List<CryptoWallet>) -> Unit,
                         onFailure: (exception: DatabaseException) -> Unit) {
        playerRepository.getPlayerWallets(
            { cryptoWallets -> onSuccess(cryptoWallets) },
            { exception -> onFailure(exception) }
        )
    }

    /**
     * value pins each type to a fixed number, 0, 1 or 2.
     */
    enum class WithdrawErrorType(val value: Int) {
        ERROR(0),
        USER_NOT_FOUND(1),
        NOT_ENOUGH_CRYPTO(2)
    }
}
