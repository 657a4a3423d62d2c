/*
 * Walks from the home screen's menu sheet to the Al-Quran screen and through it. One QuranActivity
 * shows both the surah list and a surah's ayat in the same RecyclerView and title. Tapping a surah
 * switches the list to that surah's ayat, back returns to the surah list, and back from the list
 * finishes the activity. The helpers scroll to a row so its holder is bound and then read three
 * text views from it.
 */
package id.gits.quran

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import id.gits.gitsmvvmkotlin.ShellTestSupport
import id.gits.gitsmvvmkotlin.main.home.HomeFragment
import id.gits.gitsmvvmkotlin.main.home.MenusSheet
import id.gits.gitsmvvmkotlin.main.home.NavMenusAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home's "Menu Lain" → Al-Quran: the surahs from the packaged text, a surah's ayat, back to the list and to home. */
@RunWith(RobolectricTestRunner::class)
class QuranTest : ShellTestSupport() {

    private fun recycler(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler_quran)

    /** The shown row at [position]: number, text and translation (scrolled to it first). */
    private fun row(activity: Activity, position: Int): View {
        // Rows far down, such as position 113, have no bound holder until scrolled to, and the
        // idle lets the scroll take effect before the lookup.
        recycler(activity).scrollToPosition(position)
        idle()
        return recycler(activity).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * In surah rows these hold the number, the name, and the meaning with the ayat count; in ayat
     * rows they hold the number, the Arabic text and the translation.
     */
    private fun texts(row: View) = listOf(R.id.tv_number, R.id.tv_text, R.id.tv_translation).map { row.findViewById<TextView>(it).text.toString() }

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun theAlQuranMenuListsTheSurahsAndEachShowsItsAyat() {
        repository.setfirstInstall()
        val main = startMain()
        val menus = main.findViewById<RecyclerView>(R.id.recycler_nav_menus)
        // The test waits until all 5 menus exist and the holder at position 4 is bound, because
        // that item's click opens the sheet.
        waitUntil("the home menus") { menus.adapter?.itemCount == 5 && menus.findViewHolderForAdapterPosition(4) != null }
        menus.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.lin_parent).performClick()
        idle()
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
            .childFragmentManager.findFragmentByTag(MenusSheet::class.simpleName) as MenusSheet
        val sheetMenus = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_nav_menus)
        // Al-Quran is found by name in the sheet's data rather than at a fixed position.
        val position = (sheetMenus.adapter as NavMenusAdapter).mData.indexOfFirst { it.name == "Al-Quran" }
        sheetMenus.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.lin_parent).performClick()
        val quran = start(QuranActivity::class.java, startedFrom(main)!!)

        assertEquals("Al-Quran", title(quran))
        assertEquals(114, recycler(quran).adapter!!.itemCount)
        assertEquals(listOf("1", "Al-Fatihah", "Pembukaan · 7 ayat"), texts(row(quran, 0)))
        assertEquals(listOf("114", "An-Nas", "Umat Manusia · 6 ayat"), texts(row(quran, 113)))

        row(quran, 0).performClick()
        idle()
        assertEquals("Al-Fatihah", title(quran))
        assertEquals(7, recycler(quran).adapter!!.itemCount)
        texts(row(quran, 0)).let {
            assertEquals(listOf("1", "Dengan nama Allah Yang Maha Pengasih, Maha Penyayang"), listOf(it[0], it[2]))
            assertTrue(it[1].startsWith("بِسۡمِ ")) // the Arabic text
        }
        assertEquals("7", texts(row(quran, 6))[0])

        quran.onBackPressed()
        idle()
        assertEquals("Al-Quran", title(quran))
        // Row 111 is Al-Ikhlas, whose list then has 4 ayat.
        row(quran, 111).performClick()
        idle()
        assertEquals("Al-Ikhlas", title(quran))
        assertEquals(4, recycler(quran).adapter!!.itemCount)
        assertEquals(listOf("4", "Dan tidak ada sesuatu yang setara dengan Dia"), texts(row(quran, 3)).let { listOf(it[0], it[2]) })

        quran.onBackPressed()
        idle()
        assertEquals(114, recycler(quran).adapter!!.itemCount)
        // The third back, taken from the surah list, finishes the activity.
        quran.onBackPressed()
        assertTrue(quran.isFinishing)
    }
}
