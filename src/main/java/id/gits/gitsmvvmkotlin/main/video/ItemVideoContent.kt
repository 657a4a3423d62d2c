/*
 * Video list entry bound by VideoContentAdapter; image is typed Any and handed unchanged to
 * loadImage, and every field has a default.
 */
package id.gits.gitsmvvmkotlin.main.video

data class ItemVideoContent (
        val id:Int = 0,
        val title:String = "",
        val image:Any = "",
        val sumModul:Int = 0,
        val category:String = "",
        val duration:String = "",
        val isVideoPremium:Boolean = false,
        val forSubscribe:Boolean = false,
        val catId:Int = 0
)
