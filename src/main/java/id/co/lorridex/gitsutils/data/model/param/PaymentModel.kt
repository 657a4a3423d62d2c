/*
 * Immutable payment request parameters, and every field has a default, so callers set only the
 * fields they need.
 */
package id.co.lorridex.gitsutils.data.model.param

/**
 * Defaults are zero, empty or false, except paymentId, which defaults to 10, and each instance
 * builds its own wajibZakat list.
 */
data class PaymentModel(
    val idHafidz:Int=0,
    val amount: Long = 0 ,
    val name: String="",
    val email:String="",
    val phoneNum:String="",
    val isAnonym: Boolean=false,
    val id_ustadz: Int=0,
    val videoLink:String="",
    val paymentId:Int = 10,
    val idVideoSeries:Int = 0,
    val eventId:Int = 0,
    val couponId:Int = 0,
    val charityId:Int = 0,
    val wajibZakat:ArrayList<String> = arrayListOf(),
    val zakatType:Int = 0,
    val kurbanTypeId:Int = 0,
    val planId:Int = 0,
    val vidCategoryId : Int = 0
)
