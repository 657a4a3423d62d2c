package id.gits.quran

import com.google.gson.annotations.SerializedName

/** A surah of quran/index.json; quran/{id}.json holds it with its [verses]. */
data class Surah(
    val id: Int = 0,
    val transliteration: String = "",
    val translation: String = "",
    @SerializedName("total_verses") val totalVerses: Int = 0,
    val verses: List<Ayat>? = null
)

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and Gson keeps these
 * defaults for keys the JSON lacks.
 */
data class Ayat(
    val id: Int = 0,
    val text: String = "",
    val translation: String = ""
)
