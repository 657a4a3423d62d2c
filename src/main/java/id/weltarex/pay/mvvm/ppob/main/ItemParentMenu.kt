/*
 * Groups a titled list of ItemMenu entries; menus defaults empty, isActive zero.
 */
package id.weltarex.pay.mvvm.ppob.main

data class ItemParentMenu(val title: String, val menus: List<ItemMenu> = emptyList(), val isActive: Int = 0)
