/*
 * Callback interface delivering the clicked ItemMenu object to its implementer.
 */
package id.weltarex.pay.listener

import id.weltarex.pay.mvvm.ppob.main.ItemMenu

interface PpobHomeMenuListener {
    fun menuClicked(obj: ItemMenu)
}
