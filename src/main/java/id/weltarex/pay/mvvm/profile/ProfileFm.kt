/*
 * Profile screen fragment: it inflates the profile_fm layout and gets a ProfileVm through
 * obtainViewModel. setupViews is empty, so no views are wired.
 */
package id.weltarex.pay.mvvm.profile

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.util.obtainViewModel

class ProfileFm : BaseFragment<ProfileVm>() {

    companion object {
        fun newInstance(): ProfileFm = ProfileFm()
    }

    override fun obtainVm(): ProfileVm = obtainViewModel(ProfileVm::class.java)

    override fun resLayout(): Int = R.layout.profile_fm

    override fun setupViews() {
    }

}
