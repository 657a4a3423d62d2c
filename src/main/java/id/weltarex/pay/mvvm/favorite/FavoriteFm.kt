/*
 * Fragment pairing a FavoriteVm obtained through obtainViewModel with the favorite_fm layout; its
 * setupViews hook has an empty body.
 */
package id.weltarex.pay.mvvm.favorite

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.util.obtainViewModel

class FavoriteFm : BaseFragment<FavoriteVm>() {

    companion object {
        fun newInstance () = FavoriteFm()
    }

    override fun obtainVm(): FavoriteVm = obtainViewModel(FavoriteVm::class.java);

    override fun resLayout(): Int = R.layout.favorite_fm;

    override fun setupViews () {  }
}
