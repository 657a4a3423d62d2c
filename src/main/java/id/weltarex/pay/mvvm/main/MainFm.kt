/*
 * Main screen fragment that gives BaseFragment its layout and its MainVm, and does no view setup
 * of its own.
 */
package id.weltarex.pay.mvvm.main

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.util.obtainViewModel

class MainFm : BaseFragment<MainVm>() {

  companion object {
    /**
     * Takes no arguments; each call builds a fresh fragment.
     */
    fun newInstance(): MainFm {
      return MainFm()
    }
  }

  override fun setupViews() {

  }

  override fun obtainVm(): MainVm {
    return obtainViewModel(this, MainVm::class.java)
  }

  override fun resLayout(): Int {
    return R.layout.main_fm
  }
}
