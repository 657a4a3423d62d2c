/*
 * Registers the app's Glide module so Glide's annotation processor generates its API.
 */
package id.co.lorridex.gitsdriver.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class GitsGlideModule : AppGlideModule()
