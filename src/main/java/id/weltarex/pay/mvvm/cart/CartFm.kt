/*
 * Fragment that takes its CartVm from obtainViewModel and its layout from cart_fm; its setupViews
 * body is empty.
 */
package id.weltarex.pay.mvvm.cart

import id.weltarex.pay.R
import id.weltarex.pay.base.BaseFragment
import id.weltarex.pay.util.obtainViewModel

class CartFm : BaseFragment<CartVm>() {

    companion object {
        fun newInstance() = CartFm()
    }

    override fun obtainVm(): CartVm = obtainViewModel(CartVm::class.java);

    override fun resLayout(): Int = R.layout.cart_fm;

    override fun setupViews() {
    }
}
