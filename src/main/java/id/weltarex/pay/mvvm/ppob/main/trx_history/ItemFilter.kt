/*
 * One filter chip: label resource, filter key, selection flag and badge count.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

data class ItemFilter(val title:Int = 0, val filter: String = "", var selected: Boolean = false, var counter:Int = 0)
