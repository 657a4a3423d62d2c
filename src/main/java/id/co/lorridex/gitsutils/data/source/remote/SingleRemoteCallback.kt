/*
 * A base SingleObserver that turns RxJava success and error events into hooks that subclasses
 * implement. onSubscribe hands the Disposable on, and both onSuccess and onError call onCompleted
 * before delivering a result, so completion side effects always run first. HTTP failures keep
 * their status code with a mapped message, unknown host and socket timeout failures share code 911
 * and one fixed message, and anything else uses -1.
 */
package id.co.lorridex.gitsutils.data.source.remote

import com.google.gson.Gson
import id.co.lorridex.gitsutils.base.BaseApiResponse
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

abstract class SingleRemoteCallback<M>: SingleObserver<M> {
    override fun onError(e: Throwable) {
        onCompleted()
        e.printStackTrace()
        when (e){
            is HttpException -> {
                val code = e.code()
                // This starts as the HTTP status message; status codes without a branch below keep
                // it unchanged.
                var message = e.message()
                var bodyResponse: BaseApiResponse<*>? = null

                try {
                    // Any failure here, including a null error body hitting !! or JSON that does
                    // not parse, leaves bodyResponse null, so the fixed defaults below are used.
                    bodyResponse = Gson().fromJson(e.response()?.errorBody()!!.string(), BaseApiResponse::class.java)
                }catch (e: java.lang.Exception){
                    bodyResponse = null
                }

                when(code){
                    // For example, a 401 whose body has message "Token expired" yields
                    // onApiError(401, "Token expired"); without a readable body it yields "Not
                    // Authorized".
                    401 -> {
                        message = "Not Authorized"
                        bodyResponse?.message?.let {
                            message = it
                        }
                    }
                    404, 502 -> {
                        message = "Error Connect or Resource Not Found"
                        bodyResponse?.message?.let {
                            message = it
                        }
                    }
                    422 ->{
                        if (bodyResponse?.error != null){
                            // The first email error and the first password error, joined by a
                            // comma, are appended directly to the status message.
                            message += "${bodyResponse?.error?.email?.first() ?: ""},${bodyResponse?.error?.password?.first() ?: ""}"
                        }
                    }
                    400 -> {
                        message = "Bad Request"
                        bodyResponse?.message?.let {
                            message = it
                        }
                    }
                    504 -> {
                        message = "Error Response"
                        bodyResponse?.message?.let {
                            message = it
                        }
                    }
                    500 -> {
                        message = "Internal server error"
                        bodyResponse?.message?.let {
                            message = it
                        }
                    }

                }

                onApiError(code, message)
            }

            is UnknownHostException ->{
                onApiError(911, "Tidak dapat terkoneksi ke Weltarex")
            }

            is SocketTimeoutException ->{
                onApiError(911, "Tidak dapat terkoneksi ke Weltarex")
            }

            else ->{
                onApiError(-1, e.message ?: "Unknown error occured")
            }
        }
    }

    override fun onSubscribe(d: Disposable) {
        onAddSubscribe(d)
    }

    override fun onSuccess(t: M) {
        onCompleted()
        // A null value takes the error path with code 200 even though the call itself succeeded.
        if (t == null){
            onApiError(200, "Data is empty")
        }else{
            onApiSucess(t)
        }

    }

    abstract fun onAddSubscribe(disposable: Disposable)
    abstract fun onApiSucess(data: M)
    abstract fun onApiError(code: Int, errorMessage: String)
    abstract fun onCompleted()
}
