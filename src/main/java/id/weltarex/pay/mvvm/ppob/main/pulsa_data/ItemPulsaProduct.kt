/*
 * Holds one pulsa or data product. Only price has no default and must be passed; admin defaults to
 * 0.0 and the text fields to empty strings.
 */
package id.weltarex.pay.mvvm.ppob.main.pulsa_data

data class ItemPulsaProduct(
    val id: String = "",
    val name: String = "",
    val nominal: String = "",
    val price: Double,
    val descr: String = "",
    val provider: String = "",
    val admin: Double = 0.0,
    val payeeCode: String = "",
    val prodName: String = "",
    val providerIco: String = ""
)
