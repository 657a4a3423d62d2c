/*
 * Backs a registration screen: it validates form input, looks up city names for a keyword, and
 * runs email and social-account registration through dataRepository callbacks. Results reach the
 * UI only through SingleLiveEvent fields: eventMessages for errors, isRequesting for progress,
 * plus registerSuccess, cityList and eventLoginSuccess. Social registration leads into login, and
 * a successful login leads into loadProfileRemote, so eventLoginSuccess fires only at the end of
 * that chain. Callers fill the mutable registerModel before calling register or registerWSocmed,
 * which both send it.
 */
package id.gits.auth.register

import android.app.Application
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.CityDao
import id.co.lorridex.gitsutils.data.model.LoginResponse
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.data.model.param.LoginParam
import id.co.lorridex.gitsutils.data.model.param.RegisterModel
import id.co.lorridex.gitsutils.data.model.param.RegisterSocmedDao
import id.co.lorridex.gitsutils.extensions.isEmailValid
import id.gits.imsakiyah.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterViewModel(val context: Application) : BaseViewModel(context) {
    /**
     * Tracks the city request's progress. Unlike isRequesting it is a plain var, so the UI can
     * read it but is not notified when it changes.
     */
    var cityRequesting: Boolean = false
    val eventMessages = SingleLiveEvent<String>()
    val isRequesting = SingleLiveEvent<Boolean>()
    var registerModel = RegisterModel()
    val registerSuccess = SingleLiveEvent<String>()

    // Returns the string resource of the first failed check, or 0 when all fields are valid
    fun validateFields(
        email:String,
        fullname:String,
        password:String,
        repassword: String,
        hp:String,
        gender: String,
        address : String
    ) : Int {
        var msg : Int = 0
        // Checks run in order and only the first failure is returned. For example, a valid email
        // with an 8-digit hp returns validasi_min_digit_hp before the password is checked.
        // Password equality is tested only after the length check passes.
        if (email.isEmpty() || fullname.isEmpty() || password.isEmpty() || repassword.isEmpty() || hp.isEmpty() || address.isEmpty() || gender.isEmpty()) {
            msg = R.string.validasi_each_field
        } else if (!email.isEmailValid()) {
            msg = R.string.validasi_email
        } else if (hp.length < 9) {
            msg = R.string.validasi_min_digit_hp
        } else if (password.length < 6) {
            msg = R.string.validasi_min_pwd
        } else if (password != repassword) {
            msg = R.string.validasi_pwd_repwd_not_match
        }
        return msg
    }

    val arrayOfGender = arrayListOf<String>("Laki-laki", "Perempuan")

    val cityList = SingleLiveEvent<ArrayList<String>>()

    fun loadCities(keyword: String) {
        dataRepository.getCityByWord(keyword, object : DataSource.GetCityCallback {
            override fun onFinish() {
                TODO("Not yet implemented")
            }

            override fun onSuccess(data: BasePaginationData<CityDao>?, code: Int, message: String) {
                // mapCities is a suspend function, so it runs inside launch, and cityList is set
                // only after the mapping on Dispatchers.Default has finished.
                launch {
                    cityList.value = mapCities(data?.listData)
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                cityRequesting = showProgress
            }

        })
    }

    /**
     * Produces one entry per city, using "" for a null name so each position matches the input
     * list. A null input yields an empty list.
     */
    suspend fun mapCities(data: List<CityDao>?): ArrayList<String> {
        return withContext(Dispatchers.Default) {
            val items = ArrayList<String>()

            data?.forEach {
                items.add(it.name ?: "")
            }

            return@withContext items
        }
    }

    var first3Keyword: String = ""

    fun registerWSocmed(tokenId : String) {
        // copy leaves registerModel unchanged, so only the request that is sent carries tokenId.
        dataRepository.registerSocmed(registerModel.copy(tokenId =tokenId), object : DataSource.RegisterSocmedCallback {
            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onSuccess(data: RegisterSocmedDao?, code: Int, message: String) {
                // Saves the token, the id as text ("0" when it is absent) and a partial profile.
                // It then logs in with method "google" and the same tokenId, passing an empty
                // email and password.
                dataRepository.saveUserToken(data?.token ?:"")
                dataRepository.saveUserId((data?.id ?: 0).toString())
                dataRepository.saveUserProfile(User(gender = data?.gender, name = data?.name, email = data?.email))
                login("", "", 0, "google", tokenId)
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 400 with exactly this message leads to the same login as a success. Any other
                // failure, including a 400 with different text, is shown through eventMessages.
                if (statusCode == 400 && errorMessage == "Email Anda sudah terdaftar, silakan masuk.") {
                    login("", "", 0, "google", tokenId)
                } else {
                    eventMessages.value = errorMessage
                }
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
            }

        })
    }

    val eventLoginSuccess = SingleLiveEvent<Boolean>()

    fun loadProfileRemote(dataLogin: LoginResponse?) {
        dataRepository.getUserProfile("", object : DataSource.GetUserProfileCallback {
            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onSuccess(data: User?, code: Int, message: String) {
                data?.let {
                    dataRepository.saveUserProfile(it)
                    // A missing login response or a null isProfileCompleted defaults to true. A
                    // null profile here emits nothing.
                    eventLoginSuccess.value = (dataLogin?.isProfileCompleted ?: true)
                }
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                // A 401 is passed to tokenExpire. Any other failure still emits eventLoginSuccess,
                // because the token was already saved by login.
                if (statusCode == 401) {
                    tokenExpire()
                } else {
                    eventLoginSuccess.value = (dataLogin?.isProfileCompleted ?: true)
                }
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
            }

        })
    }

    fun login( email : String,
               password : String,
               rememberMe : Int,
               method : String,
               token: String) {
        // Adds the device token from the repository to the credentials, and passes rememberMe as
        // an Int.
        dataRepository.login(LoginParam(email, password, dataRepository.getDeviceToken(), rememberMe, method, token
        ), object : DataSource.LoginCallback {
            override fun onFinish() {

            }

            override fun onSuccess(data: LoginResponse?, code: Int, message: String) {
                dataRepository.saveUserToken(data?.token ?:"")
                dataRepository.saveUserId((data?.id ?: 0).toString())
                // Saves a profile that holds only gender. loadProfileRemote replaces it when it
                // receives a non-null profile.
                dataRepository.saveUserProfile(User(gender = data?.gender))
                loadProfileRemote(data)
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
            }

        })
    }

    fun register() {
        dataRepository.register(registerModel, object : DataSource.RegisterCallback {
            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onSuccess(data: String?, code: Int, message: String) {
                // Passes on the server's data string, which may be null.
                registerSuccess.value = data
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessages.value = errorMessage
            }

            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
            }

        })
    }

}
