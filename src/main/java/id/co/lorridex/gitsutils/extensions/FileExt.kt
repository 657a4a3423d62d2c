/*
 * Small helpers for form input and uploads: one checks an email's shape with Android's address
 * pattern, others wrap text and files as OkHttp multipart parts, and the last reads a file's size
 * in kilobytes.
 */
package id.co.lorridex.gitsutils.extensions

import android.util.Patterns
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * matches() needs the whole string to fit the pattern, so leading or trailing spaces make the
 * address invalid.
 */
fun String.isEmailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** A plain-text multipart field. */
fun String.convertToRequestBody(): RequestBody = toRequestBody("text/plain".toMediaTypeOrNull())

/** The file as the multipart part [partName]. */
fun File.filePathToMultipart(partName: String): MultipartBody.Part =
    MultipartBody.Part.createFormData(partName, name, asRequestBody("image/*".toMediaTypeOrNull()))

/**
 * File.length() gives 0 for a missing file, so the result is 0.0 rather than an error; for
 * example, 2048 bytes gives 2.0.
 */
fun File.getFileSizeInKB(): Double = length() / 1024.0
