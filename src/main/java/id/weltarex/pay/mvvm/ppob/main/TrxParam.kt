/*
 * Holds one transaction's fields as mutable values, each defaulting to an empty string or zero, so
 * an instance can start empty and be filled in later.
 */
package id.weltarex.pay.mvvm.ppob.main

data class TrxParam(
    var slug: String = "",
    var amount: Int = 0,
    var payMethodId: Int = 0,
    var account: String = "",
    var payeeCode: String = "",
    var productCode: String = "",
    var productTitle: String = "",
    var productId: Int = 0,
    var voucherId: Int = 0,
    var plnBankRefNo: String = "",
    var plnCustRefNo: String = "",
    // Additional for PLN
    var plnPriceCategory: String = ""
)
