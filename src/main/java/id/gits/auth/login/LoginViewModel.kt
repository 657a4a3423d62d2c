/*
 * Runs sign-in for a login screen. login sends either credentials or a social token through
 * dataRepository, saves the returned token, id and gender, then loadProfileRemote fetches the full
 * profile and fires eventLoginSuccess. When a social login fails because the email is
 * unregistered, registerWSocmed registers with a copy of registerModel plus that token, then calls
 * login again. isRequesting follows each request's progress, and eventMessage carries server error
 * text.
 */
package id.gits.auth.login

import android.app.Application

import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.LoginResponse
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.data.model.param.LoginParam
import id.co.lorridex.gitsutils.data.model.param.RegisterModel
import id.co.lorridex.gitsutils.data.model.param.RegisterSocmedDao
import id.co.lorridex.gitsutils.extensions.isEmailValid
import id.gits.imsakiyah.R

class LoginViewModel(val context: Application) : BaseViewModel(context) {
    
    var showedPassword = false
    val eventMessage = SingleLiveEvent<String>()
    val isRequesting = SingleLiveEvent<Boolean>()
    val eventLoginSuccess = SingleLiveEvent<Boolean>()
    var registerModel = RegisterModel()
    /**
     * Returns 0 when both fields pass, otherwise a string resource id for the first failed check,
     * in the order emptiness, email format, password length; e.g. a valid email with "abc12" (5
     * characters) returns validasi_pwd.
     */
    fun validateFields(email: String, password: String): Int {
        var msg = 0
        val isNotEmpty = email.isNotEmpty() && password.isNotEmpty()
        if (isNotEmpty) {
            val isEmail = email.isEmailValid()
            if (isEmail) {
                if (password.length < 6) {
                    msg = R.string.validasi_pwd
                }
            } else msg = R.string.validasi_email
        } else {
            msg = R.string.validasi_each_field
        }
        return msg
    }

    fun login(email: String, password: String,rememberMe:Int, method: String,token:String) {

        // The device token is read from the repository at call time, so every login attempt sends
        // the current one.
        val param = LoginParam(
            email = email,
            password = password,
            fcmToken = dataRepository.getDeviceToken(),
            rememberMe = rememberMe,
            method = method,
            token = token
        )

        dataRepository.login(param, object : DataSource.LoginCallback {
            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // An unregistered email from a social login gets registered through the social account instead
                if(statusCode == 400 && errorMessage == "Email anda belum terdaftar" && token.isNotEmpty()){
                    registerWSocmed(token)
                }else eventMessage.value = errorMessage

            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
            }

            override fun onSuccess(data: LoginResponse?, code: Int, message: String) {
                // A null response saves an empty token and user id "0"; the profile stored here
                // holds only gender until loadProfileRemote saves the fetched one.
                dataRepository.saveUserToken(data?.token ?: "")
                dataRepository.saveUserId((data?.id ?: 0).toString())
                var user = User(gender = data?.gender)
                dataRepository.saveUserProfile(user)
                loadProfileRemote(data)
            }

            override fun onFinish() {
            }

        })

    }


    fun registerWSocmed(tokenId: String) {
        val params = registerModel.let {
            it.copy(tokenId = tokenId)
        }
        dataRepository.registerSocmed(params,object : DataSource.RegisterSocmedCallback{
            override fun onFailed(statusCode: Int, errorMessage: String?) {
              eventMessage.value = errorMessage
            }

            override fun onFinish() {
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
              isRequesting.value = showProgress
            }

            override fun onSuccess(data: RegisterSocmedDao?, code: Int, message: String) {
                dataRepository.saveUserToken(data?.token ?: "")
                dataRepository.saveUserId((data?.id ?: 0).toString())
                dataRepository.saveUserProfile(User(gender = data?.gender,name = data?.name,email = data?.email))
                // The retry uses empty email and password with method "google", so it depends on
                // the social token alone.
                login("","",0,"google",tokenId)
            }
        })
    }

    fun loadProfileRemote(dataLogin:LoginResponse?) {
        dataRepository.getUserProfile("", object : DataSource.GetUserProfileCallback {
            override fun onSuccess(data: User?, code: Int, message: String) {
                data?.let {
                    dataRepository.saveUserProfile(it)
                    // A null isProfileCompleted counts as true; a successful call with null data
                    // fires no event.
                    eventLoginSuccess.value = dataLogin?.isProfileCompleted ?: true
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // Only 401 goes to tokenExpire; any other failure still completes sign-in using
                // the login response's flag.
                if (statusCode == 401) {
                    tokenExpire()
                } else {

                    eventLoginSuccess.value = dataLogin?.isProfileCompleted ?: true

                }
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
            }

            override fun onFinish() {
                TODO("not implemented")
            }

        })
    }

}
