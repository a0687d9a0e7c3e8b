/*
 * Wraps a coin-conversion callable function and a repository wallet lookup behind success and
 * failure callbacks. convert sends the coin id and title, and each call ends in exactly one of
 * onSuccess or onFailure. On failure it sorts the exception into a WithdrawError: function errors
 * by the code in their details, I/O errors as a connection-error resource, and anything else as
 * ERROR with the exception's message.
 */
package com.ralderio.view.removeToken

import com.ralderio.R
import com.ralderio.data.constants.FirebaseConstants
import com.ralderio.data.model.CryptoWallet
import com.ralderio.repository.PlayerRepository
import com.google.firebase.database.DatabaseException
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.FirebaseFunctionsException
import java.io.IOException
import java.net.SocketTimeoutException

class RemoveHelper(
    private val functions: FirebaseFunctions,
    private val playerRepository: PlayerRepository
) {
    fun convert(
        coinId: String,
        coinTitle: String,
        onSuccess: () -> Unit,
        onFailure: (WithdrawError) -> Unit
    ) {
        val data = hashMapOf(
            "coinId" to coinId,
            "coinTitle" to coinTitle
        )

        // The call is asynchronous, so the callbacks run later, when the task completes, and not
        // before convert returns.
        functions.getHttpsCallable("cv").call(data)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    onSuccess()
                } else {
                    val exception = task.exception
                    if (exception is FirebaseFunctionsException) {
                        // The function reports the failure reason as a numeric code in the details
                        when (exception.details) {
                            // The when matches details by equality, so details equal to neither
                            // constant, including null, fall to the else branch as ERROR.
                            FirebaseConstants.ERROR_CODE_USER_NOT_FOUND -> {
                                onFailure(WithdrawError(WithdrawErrorType.USER_NOT_FOUND, exception.message))
                            }
                            FirebaseConstants.ERROR_CODE_NOT_ENOUGH_COINS -> {
                                onFailure(WithdrawError(WithdrawErrorType.NOT_ENOUGH_CRYPTO, exception.message))
                            }
                            else -> onFailure(WithdrawError(WithdrawErrorType.ERROR, exception.message))
                        }
                    } else if (exception is SocketTimeoutException || exception is IOException) {
                        // SocketTimeoutException is a subclass of IOException, so both checks lead
                        // here, with a resource id in place of a message text.
                        onFailure(WithdrawError(
                            WithdrawErrorType.ERROR,
                            messageResId = R.string.internet_connection_error
                        ))
                    } else {
                        // A failed task can have a null exception; the message is then null, and
                        // the WithdrawError holds neither text nor resource.
                        onFailure(WithdrawError(WithdrawErrorType.ERROR, exception?.message))
                    }
                }
            }
    }

    fun getCryptoWallets(
        onSuccess: (List<CryptoWallet>) -> Unit,
        onFailure: (DatabaseException) -> Unit
    ) {
        // Both callbacks are passed to the repository unchanged, so its results and exceptions
        // reach the caller as they are.
        playerRepository.getPlayerWallets(
            { cryptoWallets -> onSuccess(cryptoWallets) },
            { exception -> onFailure(exception) }
        )
    }

    /**
     * convert fills at most one of message and messageResId, and callers read the type to pick a
     * response.
     */
    class WithdrawError(
        val type: WithdrawErrorType,
        val message: String? = null,
        val messageResId: Int? = null
    )

    /**
     * Each type has a fixed integer from 0 to 2 that does not depend on declaration order.
     */
    enum class WithdrawErrorType(val value: Int) {
        ERROR(0),
        USER_NOT_FOUND(1),
        NOT_ENOUGH_CRYPTO(2);
    }
}
