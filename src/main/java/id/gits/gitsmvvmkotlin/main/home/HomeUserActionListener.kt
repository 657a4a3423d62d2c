/*
 * Home-screen callbacks for see-all lists, the video tab, and opening the prayer-schedule and
 * Qibla screens.
 */
package id.gits.gitsmvvmkotlin.main.home

interface HomeUserActionListener {
    fun seeAllNews()
    fun seeAllCharity()
    fun seeAllHafiz()
    fun openSeeAllUstadz()
    fun seeallLastwatch()
    fun openVideoTab()
    fun openJadwalSholatActivity(isFromBanner: Boolean)
    fun openArahKiblatActivity()
}
