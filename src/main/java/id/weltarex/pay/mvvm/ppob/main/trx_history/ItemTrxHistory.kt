/*
 * Holds one transaction-history row with product, billing, price, status, date and reference-code
 * fields; every field has a default, so a row can be built from any subset.
 */
package id.weltarex.pay.mvvm.ppob.main.trx_history

data class ItemTrxHistory(
    val prodId: Int = 0,
    val prodName: String = "",
    val prodDesc: String = "",
    val billPeriod: String = "",
    val billCode: String = "",
    val price: Double = 0.0,
    var isBilling: Boolean = false,
    var prodProvider: String = "",
    var date: String = "",
    var status: String = "",
    var refCode: String = "",
    var slug: String = "",
    var productType: String = "",
    var isActive: Int = 0
)
