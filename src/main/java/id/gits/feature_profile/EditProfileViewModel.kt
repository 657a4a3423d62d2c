/*
 * Backs a profile-editing screen: it loads the user's profile and city names through the data
 * repository, checks and submits edits as multipart form fields, and prepares profile photos.
 * Results reach the screen only through the SingleLiveEvent fields, which the repository callbacks
 * fill with progress flags, error messages or payloads. A 401 from either profile call runs
 * tokenExpire instead of showing a message. Photo handling writes a bitmap to a JPEG under
 * storageDir, and compressFileImage halves the resolution repeatedly until the file is at most
 * 5120 KB.
 */
package id.gits.feature_profile

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log

import id.ac.unpad.profolio.util.ext.getTimeStamp
import id.co.lorridex.gitsbase.BaseViewModel
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.base.BaseApiResponse
import id.co.lorridex.gitsutils.data.DataSource
import id.co.lorridex.gitsutils.data.model.BasePaginationData
import id.co.lorridex.gitsutils.data.model.CityDao
import id.co.lorridex.gitsutils.data.model.User
import id.co.lorridex.gitsutils.data.model.param.UpdateProfileParam
import id.co.lorridex.gitsutils.extensions.convertToRequestBody
import id.co.lorridex.gitsutils.extensions.filePathToMultipart
import id.co.lorridex.gitsutils.extensions.getFileSizeInKB
import id.co.lorridex.gitsutils.extensions.isEmailValid
import id.gits.imsakiyah.R

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditProfileViewModel(val context: Application) : BaseViewModel(context) {
    val cropImage = SingleLiveEvent<File>()
    val eventMessage = SingleLiveEvent<String>()
    val isRequesting = SingleLiveEvent<Boolean>()
    val eventSaveSuccess = SingleLiveEvent<User>()
    val isCompressing = SingleLiveEvent<Boolean>()
    val eventCompressSuccess = SingleLiveEvent<File>()
    val eventLogout = SingleLiveEvent<Void>()
    val eventRequesting = SingleLiveEvent<Boolean>()
    var isLoading = false
    /**
     * Same two labels as createGenderList; updateProfile matches these labels, ignoring case, to
     * the values sent to the server.
     */
    val arrayOfGender = arrayListOf("Laki-laki", "Perempuan")
    var isCamera = false
    /**
     * Read by buildParam each time updateProfile runs, and a non-null value adds a "photo" part to
     * the request. Nothing in this class assigns it.
     */
    var imageFile: File? = null


    /**
     * Subfolder of the app's external pictures directory; convertBitmapToFile creates it only when
     * it is missing.
     */
    val storageDir = File(
        context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
        "weltarex"
    )

    val user = SingleLiveEvent<User>()

    val cityList = SingleLiveEvent<ArrayList<String>>()
    var first3Keyword = ""

    var temporaryImageFile = File("")

    /**
     * Mirrors the progress callback of the city lookup; it is a plain var, so changes are not
     * observable.
     */
    var cityRequesting = false

    var changes = false

    /**
     * On failure the error message is posted; unlike the profile calls, a 401 gets no special
     * handling here.
     */
    fun loadCities(keyword : String){
        getDataRepository().getCityByWord(keyword, callback = object : DataSource.GetCityCallback{
            override fun onProgressVisibilty(showProgress: Boolean) {
                cityRequesting = showProgress
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                eventMessage.value = errorMessage
            }

            override fun onSuccess(data: BasePaginationData<CityDao>?, code: Int, message: String) {
                // mapCities moves the loop onto Dispatchers.Default and returns, so the assignment
                // to cityList runs back in this scope's own context.
                launch{
                    cityList.value = mapCities(data?.listData ?: listOf())
                }
            }

            override fun onFinish() {
                TODO("Not yet implemented")
            }

        })
    }

    /**
     * A null name becomes an empty string, so the output keeps the size and order of the input,
     * e.g. [Bandung, null] gives ["Bandung", ""].
     */
    suspend fun mapCities(data : List<CityDao>): ArrayList<String> = withContext(Dispatchers.Default){
        val list = arrayListOf<String>()
        for (i in data){
            list.add(i.name ?: "")
        }
        list
    }

    fun loadUserProfile() {
        loadProfileRemote()

    }

    fun loadProfileRemote() {
        getDataRepository().getUserProfile("", callback = object : DataSource.GetUserProfileCallback{
            override fun onProgressVisibilty(showProgress: Boolean) {
                eventRequesting.value = showProgress
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode == 401) tokenExpire()  else eventMessage.value = errorMessage
            }

            override fun onSuccess(data: User?, code: Int, message: String) {
                data?.let {
                    // The profile is saved through the repository before it is published to user.
                    getDataRepository().saveUserProfile(it)
                    user.value = it
                }
            }

            override fun onFinish() {
                TODO("not implemented")
            }

        })
    }

    fun updateProfile(
        name: String, address: String, birthday: String, gender: String,
        email: String, phone: String
    ) {
        // Example: "Laki-Laki" lowercases to "laki-laki" and maps to "male"; any label other than
        // the two known ones sends an empty gender.
        val genderReceived = when {
            gender.toLowerCase() == "laki-laki" -> "male"
            gender.toLowerCase() == "perempuan" -> "female"
            else -> ""
        }

        getDataRepository().updateProfile("", updateProfileParam = buildParam(name, address, birthday,genderReceived,email,phone), callback = object : DataSource.UpdateProfileCallback{
            override fun onProgressVisibilty(showProgress: Boolean) {
                isRequesting.value = showProgress
            }

            override fun onSuccess(
                data: BaseApiResponse<Any>?,
                code: Int,
                message: String
            ) {
                // The User is built from the submitted arguments, not from the response body, and
                // keeps the original gender label rather than the mapped "male" or "female".
                eventSaveSuccess.value = User(
                    address = address,
                    birthDate = birthday,
                    email = email,
                    gender = gender,
                    name = name,
                    phoneNumber = phone
                )
            }

            override fun onFailed(statusCode: Int, errorMessage: String?) {
                if (statusCode == 401) tokenExpire()  else eventMessage.value = errorMessage
            }

            override fun onFinish() {
            }

        })

    }

    /**
     * The constructor takes the fields in the order name, email, birthday, phone, gender, address,
     * photo, which differs from this method's parameter order. The two branches differ only in the
     * photo part.
     */
    private fun buildParam(
        name: String, address: String, birthday: String,
        gender: String, email: String, phone: String
    ): UpdateProfileParam {
        return if (imageFile != null) {
            UpdateProfileParam(
                name.convertToRequestBody(),
                email.convertToRequestBody(),
                birthday.convertToRequestBody(),
                phone.convertToRequestBody(),
                gender.convertToRequestBody(),
                address.convertToRequestBody(),
                imageFile!!.filePathToMultipart("photo")
            )
        } else {
            UpdateProfileParam(
                name.convertToRequestBody(),
                email.convertToRequestBody(),
                birthday.convertToRequestBody(),
                phone.convertToRequestBody(),
                gender.convertToRequestBody(),
                address.convertToRequestBody(),
                null
            )
        }
    }

    /**
     * Returns 0 when every check passes, otherwise the string resource id of the first failing
     * check, in the order empty fields, email format, phone length. Example: valid name, gender
     * and email with phone "08123456" (8 characters) returns validasi_min_digit_hp. Address and
     * birthday are not checked.
     */
    fun validateFields(
        name: String, email: String, phone: String,
        gender: String
    ): Int {
        var id: Int = 0
        if (name.isNotEmpty() &&
            gender.isNotEmpty() &&
            email.isNotEmpty() &&
            phone.isNotEmpty()
        ) {
            id = 0
        } else {
            id = R.string.validasi_each_field
            return id
        }

        if (email.isEmailValid()) {

        } else {
            id = R.string.validasi_email
            return id
        }

        if (phone.length >= 9) {

        } else {
            id = R.string.validasi_min_digit_hp
            return id
        }

        return id

    }

    fun createGenderList(): ArrayList<String> {
        val genders = ArrayList<String>()
        genders.add("Laki-laki")
        genders.add("Perempuan")
        return genders
    }

    /**
     * Sets isCompressing, shrinks the file on Dispatchers.IO and posts the result. Any exception's
     * message goes to eventMessage, and finally clears isCompressing on both paths. The launched
     * Job is returned.
     */
    fun compressFileImage(imageFile: File) = launch {
        try {
            isCompressing.value = true
            eventCompressSuccess.value =
                withContext(CoroutineScope(Dispatchers.IO).coroutineContext) { suspendCompressFileImage(imageFile) }
        } catch (e: Exception) {
            eventMessage.value = e.message
        } finally {
            isCompressing.value = false
        }
    }

    /**
     * Writes the bitmap to a new JPEG file and posts that file to cropImage.
     */
    fun handleImage(bitmap: Bitmap) {
        launch {
            cropImage.value = duplicateAndCompress(bitmap)
        }
    }

    suspend fun duplicateAndCompress(bitmap: Bitmap): File {
        return withContext(Dispatchers.IO) {
            convertBitmapToFile(bitmap)
        }
    }

    suspend fun convertBitmapToFile(bitmap: Bitmap): File {
        return withContext(Dispatchers.IO) {
            // The name is IMG_ followed by getTimeStamp() and "_.jpg".
            val file = File(storageDir, "IMG_"+getTimeStamp()+"_.jpg")

            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }

            try {
                val fo: OutputStream = FileOutputStream(file)
                // Quality 100 keeps full JPEG quality. Write errors are only logged, and the file
                // is still returned, so it may be empty or incomplete.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo)
                fo.flush()
                fo.close()
            } catch (e: Exception) {
                Log.e(this.javaClass.simpleName, "Error writing bitmap", e)
            }
            file
        }
    }

    /**
     * Recursive: a file at or under 5120 KB is returned unchanged. A larger one is decoded at
     * inSampleSize 2 (half width and half height, a quarter of the pixels), saved again as a JPEG
     * at quality 95 over the same path, and checked again. For example, a file still above the
     * limit after one pass is halved once more, and so on.
     */
    internal suspend fun suspendCompressFileImage(imageFile: File): File {
        var imageFile = imageFile
        val maxSizeKb = (1024 * 5).toDouble() // 5 MB

        if (imageFile.getFileSizeInKB() <= maxSizeKb) {
            return imageFile
        } else {
            val options = BitmapFactory.Options()
            options.inSampleSize = 2

            val bmp = BitmapFactory.decodeFile(imageFile.path, options)

            // Writes over the original file in place, so the caller's File ends up with the
            // smaller image.
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, FileOutputStream(imageFile))

            imageFile = suspendCompressFileImage(imageFile)
            return imageFile
        }
    }
}
