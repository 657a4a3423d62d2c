/*
 * Shared constants: preference keys, API route segments, intent extra keys, a timestamp pattern,
 * PIN flow codes and payment status values, all referenced by name so every caller uses the same
 * literal.
 */
package id.weltarex.pay.util

object Statics {

    const val PREF_USER_ID = "pref-user-id"
    const val PREF_USER_TOKEN = "pref-user-token"
    const val API_ROUTE = "api/v1/"
    const val POSTPAID_ROUTE = "pascabayar"
    const val DATA_ROUTE = "paket-data"
    const val PULSA_ROUTE = "beli-pulsa"
    const val PLN_ROUTE = "pln"

    const val DEEPLINK_BASE = "tamiangpay://weltarex.app/-"

    const val EXTRA_IS_ACTIVE = "extra-is-active"
    const val EXTRA_PROD_TYPE = "extra-prod-type"
    const val EXTRA_PROD_ID = "extra-prod-id"
    const val EXTRA_DETAIL = "extra-detail"

    /**
     * The quoted 'T' and 'Z' are literal text, so formatting or parsing with this pattern neither
     * reads nor writes a real zone offset.
     */
    const val DATE_TIME_GLOBAL = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    /**
     * The flow codes must stay distinct, because a receiver can tell the flows apart only by this
     * number.
     */
    const val FLOW_CREATE_PIN : Int = 1
    const val FLOW_RECREATE_PIN : Int = 2
    const val FLOW_TRX_PIN : Int = 3
    const val FLOW_LOGIN : Int = 4
    const val FLOW_FORGOT_PIN : Int = 5

    const val PAYMENT_PENDING = "pending"
    const val PAYMENT_SUCCESS = "success"
    const val PAYMENT_FAILED = "failed"
    const val FASPAY_PAYMENT_SUCCESS = 2

}
