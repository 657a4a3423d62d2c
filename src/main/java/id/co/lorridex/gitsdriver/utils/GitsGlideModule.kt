package id.co.lorridex.gitsdriver.utils

import com.bumptech.glide.module.AppGlideModule

class GitsGlideModule : AppGlideModule()
