/*
 * Notification screen fragment that gives BaseFragment its notif_fm layout and its NotifVm, and
 * does no view setup of its own.
 */
package id.weltarex.pay.mvvm.notif

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.util.obtainViewModel

class NotifFm : BaseFragment<NotifVm>() {

  companion object {
    /**
     * Takes no arguments; each call builds a fresh fragment.
     */
    fun newInstance(): NotifFm {
      return NotifFm()
    }
  }

  override fun setupViews() {

  }

  override fun obtainVm(): NotifVm {
    return obtainViewModel(this, NotifVm::class.java)
  }

  override fun resLayout(): Int {
    return R.layout.notif_fm
  }
}
