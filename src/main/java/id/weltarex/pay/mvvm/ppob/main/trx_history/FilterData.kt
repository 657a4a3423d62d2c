/*
 * Holds one shared list of three history filters with all transactions selected first; its items
 * stay mutable.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

import id.weltarex.pay.R

object FilterData {
    val filters = arrayListOf(
        ItemFilter(title = R.string.all_trx, filter = "semua", selected = true),
        ItemFilter(title = R.string.top_up, filter = "topup", selected = false),
        ItemFilter(title = R.string.buying, filter = "pembelian", selected = false)
    )
}
