/*
 * Menu entry whose image and content are untyped, defaulting to "" and Any().
 */
package id.gits.gitsmvvmkotlin.main.home

data class HomeMenu(val id: Int = 0, val name: String = "", val path: String = "", val image: Any = "",
                    val content: Any = Any())
