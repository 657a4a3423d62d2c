/*
 * Loads images into an ImageView with Glide and ties an optional progress bar to the request. The
 * bar is made visible before the request starts. The request listener hides it again whether the
 * load succeeds or fails, so the bar never stays stuck on screen.
 */
package id.ac.unpad.profolio.util.ext

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Loads [url] (a URL, file, Uri or drawable id) with Glide; [progressBar] shows until it is done; [isCircle] crops to a circle. */
fun ImageView.loadImage(url: Any?, progressBar: ProgressBar? = null, isCircle: Boolean = false) {
    progressBar?.visibility = View.VISIBLE
    val request = Glide.with(this).load(url)
    (if (isCircle) request.circleCrop() else request).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            progressBar?.visibility = View.GONE
            // Returning false means the failure is not consumed here, so Glide still notifies the
            // target as usual.
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            progressBar?.visibility = View.GONE
            // Returning false lets Glide put the drawable into this ImageView itself; returning
            // true would leave that to the listener.
            return false
        }
    }).into(this)
}
