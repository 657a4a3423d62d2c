/*
 * Hosts the news screens in one container, choosing between the list and a detail page from intent
 * extras at start, and logs notification opens to Firebase Analytics. The shared toolbar is bound
 * once in setupGeneralToolbar. Fragments then switch it into detail mode, with a title and the
 * search hidden, or into search mode, where the search action writes the keyword into the list
 * fragment's view model and resets it. A detail opened straight from the intent replaces the
 * container without a back-stack entry, while one opened from the list is pushed onto the back
 * stack.
 */
package id.gits.feature_news

import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.analytics.FirebaseAnalytics
import id.ac.unpad.profolio.util.ext.gone
import id.ac.unpad.profolio.util.ext.hideKeyboard
import id.ac.unpad.profolio.util.ext.visible
import id.co.lorridex.gitsutils.extensions.postEventBundle
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivity
import id.co.lorridex.gitsutils.extensions.replaceFragmentInActivityWithBackStack
import id.gits.feature_news.newsdetail.NewsDetailFragment
import id.gits.feature_news.newslist.NewsListFragment
import id.gits.gitsmvvmkotlin.main.base.BaseOtherActivity

class NewsActivity : BaseOtherActivity<NewsGlobalViewModel>() {
    var fireAnalytic: FirebaseAnalytics? = null

    var toolbarGeneral: Toolbar? = null
    var tvTitle: TextView? = null
    var layoutSearch: LinearLayout? = null
    var editSearch: EditText? = null

    override fun setLayout(): Int = R.layout.activity_news

    override fun onStartWork() {
        fireAnalytic = FirebaseAnalytics.getInstance(this)

        // When the is-from-notif extra is non-empty, two analytics events are posted, a generic
        // one and one suffixed with the extra's value. The value is also stored on the repository
        // as isFromNotif.
        intent?.getStringExtra("is-from-notif")?.apply {
            if (isNotEmpty()){
                fireAnalytic?.postEventBundle(this@NewsActivity, "notification_opened")
                fireAnalytic?.postEventBundle(this@NewsActivity, "notification_opened_${intent.getStringExtra("is-from-notif")}")
                onSetViewModel().dataRepository.isFromNotif = intent.getStringExtra("is-from-notif")?:""
            }
        }

        // With origin-act set, a specific article was requested: news-id falls back to 0 and
        // news-title to an empty string when absent, and isFromHome true selects the replace
        // without back stack.
        if (!intent.getBooleanExtra("origin-act", false)) {
            replaceFragmentNewsList()
        } else {
            val newsId = intent.getIntExtra("news-id", 0)
            val newsTitle = intent.getStringExtra("news-title") ?: ""

            replaceFragmentNewsDetail(newsId, newsTitle, true)
        }

        // setupToolbarDetail and setupToolbarSearch act through the nullable fields assigned here,
        // so any call made before this point silently does nothing.
        setupGeneralToolbar()
    }

    private fun setupGeneralToolbar() {
        tvTitle = findViewById(id.gits.imsakiyah.R.id.tv_title)
        toolbarGeneral = findViewById(id.gits.imsakiyah.R.id.toolbar_general)
        layoutSearch = findViewById(id.gits.imsakiyah.R.id.layout_search)
        editSearch = findViewById(id.gits.imsakiyah.R.id.edt_search)
        setSupportActionBar(toolbarGeneral)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(id.gits.imsakiyah.R.drawable.ic_backpress)
    }

    fun setupToolbarDetail(title: String) {
        layoutSearch?.gone()
        tvTitle?.text = title
        toolbarGeneral?.title = ""
    }

    fun setupToolbarSearch() {
        layoutSearch?.visible()
        tvTitle?.text = ""
        editSearch?.hint = getString(id.gits.imsakiyah.R.string.hint_cari_berita)

        // On the IME search action the keyboard is hidden, the typed text becomes the list view
        // model's keyword, and reset is called. The cast requires a NewsListFragment added under
        // the tag NewsListFragment and throws otherwise. Returning false leaves the IME's default
        // handling in place.
        editSearch?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(findViewById<LinearLayout>(R.id.root))
                val newsListFragment = supportFragmentManager.findFragmentByTag("NewsListFragment") as NewsListFragment
                newsListFragment.obtainVm().bKeyword.set(editSearch?.text.toString())
                newsListFragment.obtainVm().reset()
            }

            return@setOnEditorActionListener false
        }
    }

    /**
     * Home acts as back. menu_share forwards to the detail fragment in the container and still
     * reports the item as handled when the container holds no fragment.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
                return true
            }
            id.gits.imsakiyah.R.id.menu_share -> {
                (supportFragmentManager.findFragmentById(R.id.container) as NewsDetailFragment?)?.share()
                true
            }
            else -> false
        }
    }

    override fun onSetViewModel(): NewsGlobalViewModel =
        ViewModelProviders.of(this).get(NewsGlobalViewModel::class.java)

    /**
     * isFromHome defaults to false, so calls from the list push the detail onto the back stack.
     */
    fun replaceFragmentNewsDetail(newsId: Int, newsTitle: String, isFromHome: Boolean = false) {
        if (isFromHome) replaceFragmentInActivity(NewsDetailFragment.newInstance(newsId, newsTitle), R.id.container)
        else replaceFragmentInActivityWithBackStack(NewsDetailFragment.newInstance(newsId, newsTitle), R.id.container)
    }

    fun replaceFragmentNewsList() {
        replaceFragmentInActivity(NewsListFragment.newInstance(), R.id.container)
    }
}
