/*
 * Callback interface with two entry points for one ItemTrxHistory, an item click and a button
 * click.
 */
package id.weltarex.pay.listener

import id.weltarex.pay.mvvm.ppob.main.trx_history.ItemTrxHistory

interface TrxHistoryListener {
    fun itemClicked(obj: ItemTrxHistory)
    fun btnClicked(obj: ItemTrxHistory)
}
