/*
 * Shows either the surah index or one surah's ayat, chosen by the "surah" argument. It reads the
 * matching JSON asset synchronously in onViewCreated and turns each entry into the three strings
 * QuranAdapter binds.
 */
package id.gits.quran

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack

/** The surahs ([surah] 0), or the ayat of surah [surah]; a tapped surah opens over the list, back returns to it. */
class QuranFragment : Fragment() {

    companion object {
        /**
         * A value of 0, the default, means the index; a surah id opens that surah.
         */
        fun newInstance(surah: Int = 0) = QuranFragment().apply { arguments = Bundle().apply { putInt("surah", surah) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.quran_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val surah = requireArguments().getInt("surah")
        val adapter = if (surah == 0) {
            title(getString(R.string.al_quran))
            // Each index row is the id, the transliteration, and the translation with its verse
            // count; a tap pushes a new instance for that id on the back stack.
            QuranAdapter(read("index", Array<Surah>::class.java).map {
                arrayOf(it.id.toString(), it.transliteration, getString(R.string.surah_info, it.translation, it.totalVerses))
            }) {
                (requireActivity() as AppCompatActivity).replaceFragmentInActivityWithBackStack(newInstance(it), R.id.frame_container)
            }
        } else {
            val chapter = read(surah.toString(), Surah::class.java)
            title(chapter.transliteration)
            // A file without verses gives an empty list.
            QuranAdapter(chapter.verses.orEmpty().map { arrayOf(it.id.toString(), it.text, it.translation) }, null)
        }
        view.findViewById<RecyclerView>(R.id.recycler_quran).adapter = adapter
    }

    private fun title(text: String) {
        // Writes into the activity's title view, not the fragment's.
        requireActivity().findViewById<TextView>(R.id.tv_title).text = text
    }

    /**
     * use closes the reader; a missing asset throws.
     */
    private fun <T> read(name: String, type: Class<T>): T =
        requireContext().assets.open("quran/$name.json").reader().use { Gson().fromJson(it, type) }
}
