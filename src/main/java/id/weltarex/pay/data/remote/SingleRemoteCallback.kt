/*
 * Turns an RxJava SingleObserver into four abstract hooks: subscription, completion, success and
 * API error. Each result first calls onCompleted, then either onApiSucess or onApiError, so
 * subclasses get one error path with an int code and a readable message. HTTP errors take their
 * message from the JSON error body when it parses as BaseApiModel, and otherwise from a default
 * for the status. Network failures and other throwables map to fixed codes.
 */
package id.weltarex.pay.data.remote

import com.google.gson.Gson
import id.weltarex.pay.base.BaseApiModel
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class SingleRemoteCallback<M> : SingleObserver<M> {

    override fun onSubscribe(d: Disposable) {
        onAddSubscribe(d)
    }

    override fun onSuccess(data: M) {
        // onCompleted runs first on success and on error alike, before the result is passed on.
        onCompleted()
        if (data == null)
            onApiError(200, "Data is empty")
        else
            onApiSucess(data)
    }

    override fun onError(e: Throwable) {
        onCompleted()
        e.printStackTrace()
        if (e is HttpException) {
            val code = e.code()
            val errorMessage = e.message()

            var customError: BaseApiModel<*>? = null

            try {
                val apiError = e.response()?.errorBody()
                val gson = Gson()
                // A null error body makes the !! throw, which the catch below absorbs, leaving
                // customError null.
                customError = gson.fromJson(apiError!!.string(), BaseApiModel::class.java)
            } catch (exception: Exception) {
                // not JSON: the default text below is reported, once
            }
            // The server's own message, when present, replaces the default text
            val messageCustome: String = when (code) {
                401 -> {
                    customError?.message ?: "Not Authorized"

                }
                400 -> 
                    if (customError?.error != null) {
                        val listError = ArrayList<String>()
                        listError.addAll(customError.error?.email ?: listOf())
                        listError.addAll(customError.error?.phone ?: listOf())
                        listError.joinToString(separator = " ", transform = {
                            "$it"
                        })
                    } else {
                        customError?.message ?: "Bad Request"
                    }
                404, 502 -> {
                    customError?.message ?: "Error Connect or Resource Not Found"
                }
                504 -> {
                    customError?.message ?: "Error Response"
                }
                500 -> {
                    customError?.message ?: "Internal server error"
                }
                else -> {
                    // Other statuses use the HTTP status message from the exception, not the body.
                    errorMessage
                }
            }
            onApiError(code, messageCustome)
        } else
            if (e is UnknownHostException)
                // Host lookup failures and timeouts share code 911; any other throwable gets -1
                // with its own message.
                onApiError(911, "Tidak dapat terkoneksi ke server")
            else
                if (e is SocketTimeoutException)
                    onApiError(911, "Tidak dapat terkoneksi ke server")
                else {
                    onApiError(-1, e.message
                            ?: "Unknown error occured")
        }
    }

    abstract fun onAddSubscribe(disposable: Disposable)

    abstract fun onCompleted()

    abstract fun onApiSucess(data: M)

    abstract fun onApiError(code: Int, errorMessage: String)
}
