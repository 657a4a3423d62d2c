/*
 * Plain menu entry data; every field has a default, so no-argument construction works.
 */
package id.weltarex.pay.mvvm.ppob.main

data class ItemMenu(
        val id: Int = 0,
        val icon: String = "",
        val title: String = "",
        val route: String = "",
        val isActive: Int = 0)
