/*
 * Static helpers for choosing media: file-type tests by extension, runtime permission checks, and
 * launching a gallery picker or a camera capture. openImagePickerOption first calls
 * checkCameraAndStoragePermission. If that returns false, it has only asked for permissions and
 * launches nothing, so the caller must call again after a grant. For a camera capture it creates a
 * target file through createImageFile, hands that file to the CamHelperListener, and passes its
 * content URI to the camera app so the photo is written there. Results arrive on the host activity
 * under the request codes defined here.
 */
package id.co.lorridex.gitsutils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import id.ac.unpad.profolio.util.ext.getTimeStamp
import java.io.File

class CameraGalleryHelper {
    companion object {
        /**
         * Request codes; every permission check below uses REQUEST_GALLERY_AND_CAMERA_CODE,
         * whichever flow the caller is in.
         */
        const val REQUEST_CAMERA_CODE = 123
        const val REQUEST_GALLERY_CODE = 456
        const val REQUEST_GALLERY_AND_CAMERA_CODE = 789

        private val PERMISSIONS_EXTERNAL_STORAGE = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        private val PERMISSIONS_CAMERA = arrayOf(
            Manifest.permission.CAMERA
        )

        private val PERMISSIONS_CAMERA_AND_STORAGE = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )

        private val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * Lowercases the extension and tests it against jpg, png and jpeg with endsWith. A file
         * with no extension counts as an image, and gif does not, unlike in checkExtension.
         * Example: photo.JPEG gives jpeg, which returns true.
         */
        fun isImage(file: File): Boolean {
            val imageExtensions = arrayOf(
                "jpg", "png", "jpeg"
            )
            Log.wtf("TAG", file.extension)
            if(file.extension.isEmpty()){
                return true
            }
            for (s in imageExtensions) {
                if (file.extension.toLowerCase().endsWith(s)) {
                    return true
                }
            }
            return false
        }

        /**
         * Returns 1 for an image extension, 2 for pdf and 3 for anything else, including no
         * extension. Because the test is endsWith, longer extensions also match: a.xpng gives 1.
         */
        fun checkExtension(file: File):Int{
            val imageExtensions = arrayOf(
                "jpg","png","gif","jpeg"
            )
            val ext = file.extension.toLowerCase()

            return when {
                imageExtensions.any { ext.endsWith(it) } -> 1
                ext.endsWith("pdf") -> 2
                else -> 3
            }


        }

        /**
         * code picks the flow: REQUEST_GALLERY_CODE opens a chooser over a pick intent, and any
         * other value opens the camera. isImage chooses image over video content for the gallery
         * only; the camera flow always captures a still image.
         */
        fun openImagePickerOption(fragment: Fragment, code: Int, listener: CamHelperListener?, isImage:Boolean=false) {
            if (checkCameraAndStoragePermission(fragment.requireActivity())) {
                try {
                    val extensions: Array<String>
                    if(!isImage){
                        extensions = arrayOf("video/mp4")
                    }else{
                        extensions = arrayOf("jpg","png","gif","jpeg")
                    }

                    var intent: Intent = if (code == REQUEST_GALLERY_CODE) {
                        Intent.createChooser(Intent(Intent.ACTION_PICK,
                            if(!isImage) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                            , "Choose a file")
                    } else {
                        Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    }

                    // The output URI comes from a FileProvider whose authority is the package name
                    // plus .provider, so a provider must be declared with that authority. The
                    // listener already holds the file when the camera starts.
                    if (code != REQUEST_GALLERY_CODE) {
                        val uriFile = FileProvider.getUriForFile(
                            fragment.requireActivity(),
                            fragment.requireActivity().packageName + ".provider",
                            createImageFile(fragment.requireContext(), listener)
                        )
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFile)
                    }
                    // Started on the activity, not the fragment, so the result is delivered to the
                    // activity's onActivityResult.
                    fragment.requireActivity()
                        .startActivityForResult(intent, code)
                }catch(e: ActivityNotFoundException){
                    // Reached when no installed app handles the intent.
                    Toast.makeText(fragment.requireActivity(), "Please install a file manager", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * createTempFile inserts random digits between prefix and suffix, so names look like
         * IMG_<timestamp>_.jpg12345.jpg inside the app's DCIM/Camera folder. The listener receives
         * the file before it is returned.
         */
        private fun createImageFile(context: Context, listener: CamHelperListener?): File {
            val imageFileName = "IMG_${getTimeStamp()}_.jpg"
            val storageDir = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), "Camera")
            // mkdirs also creates any missing parent folders.
            if (!storageDir.exists()) {
                storageDir.mkdirs()
            }
            return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
            ).apply {
                listener?.returningFile(this)
            }
        }

        /**
         * Below Android M, permissions are granted at install, so this returns true. Otherwise it
         * returns true only when read and write storage are both granted. If either is missing, it
         * starts a request for them and returns false; the answer arrives in
         * onRequestPermissionsResult with REQUEST_GALLERY_AND_CAMERA_CODE.
         */
        fun checkAndAskOnlyStoragePermission(activity: Activity): Boolean {
            var value = false
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                value = true
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val hasWriteExternalPermission: Int =
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                val hasReadExternalPermission: Int =
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                if (hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED ||
                    hasReadExternalPermission != PackageManager.PERMISSION_GRANTED
                ) {
                    activity.requestPermissions(
                        PERMISSIONS_STORAGE,
                        REQUEST_GALLERY_AND_CAMERA_CODE
                    )
                } else {
                    value = true
                }
            }
            return value
        }

        /**
         * Checks the same two storage permissions, but a miss requests the larger camera, storage
         * and audio set.
         */
        fun checkStoragePermission(activity: Activity): Boolean {
            var value = false
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                value = true
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val hasWriteExternalPermission: Int =
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                val hasReadExternalPermission: Int =
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                if (hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED ||
                    hasReadExternalPermission != PackageManager.PERMISSION_GRANTED
                ) {
                    activity.requestPermissions(
                        PERMISSIONS_CAMERA_AND_STORAGE,
                        REQUEST_GALLERY_AND_CAMERA_CODE
                    )
                } else {
                    value = true
                }
            }
            return value
        }

        /**
         * Returns true only when camera, both storage permissions and audio recording are all
         * granted. A single miss requests all four at once and returns false.
         */
        fun checkCameraAndStoragePermission(activity: Activity): Boolean {
            var value = false
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                value = true
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val hasCameraPermission: Int =
                    ContextCompat.checkSelfPermission(
                        activity, Manifest.permission.CAMERA
                    )
                val hasWriteExternalPermission: Int =
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                val hasReadExternalPermission: Int =
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                val hasRecordAudioPermission: Int =
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.RECORD_AUDIO
                    )
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED ||
                    hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED ||
                    hasReadExternalPermission != PackageManager.PERMISSION_GRANTED ||
                    hasRecordAudioPermission != PackageManager.PERMISSION_GRANTED
                ) {
                    activity.requestPermissions(
                        PERMISSIONS_CAMERA_AND_STORAGE,
                        REQUEST_GALLERY_AND_CAMERA_CODE
                    )
                } else {
                    value = true
                }
            }
            return value
        }
    }

    /**
     * Receives the camera output file as soon as it is created, before the capture starts, so the
     * caller can read it when the result comes back.
     */
    interface CamHelperListener {
        fun returningFile(file: File)
    }

}
