/*
 * Multipart form parts for a profile update: every text field must be given as a RequestBody,
 * while image may be left out as null.
 */
package id.co.lorridex.gitsutils.data.model.param

import okhttp3.MultipartBody
import okhttp3.RequestBody

data class UpdateProfileParam(
    val name: RequestBody,
    val email: RequestBody,
    val birthDate: RequestBody,
    val phoneNum: RequestBody,
    val gender: RequestBody,
    val address: RequestBody,
    val image: MultipartBody.Part? = null
)
