/*
 * Holds an ustadz record decoded by Gson from snake_case JSON keys, with numeric fields for
 * capacity, quota, response_time and salary alongside profile text.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class Ustadz (
	@field:SerializedName("avatar") val avatar : String? = "",
	@field:SerializedName("capacity") val capacity : Int? = 0,
	@field:SerializedName("created_at") val createdAt : String? = "",
	@field:SerializedName("email") val email : String? = "",
	@field:SerializedName("gender") val gender : String? = "",
	@field:SerializedName("id") val id : Int? = 0,
	@field:SerializedName("name") val name : String? = "",
	@field:SerializedName("quota") val quota : Int? = 0,
	@field:SerializedName("response_time") val responseTime : Int? = 0,
	@field:SerializedName("salary") val salary : Double? = 0.0,
	@field:SerializedName("updated_at") val updatedAt : String? = "",
	@field:SerializedName("user") val user : Any? = Any(),
	@field:SerializedName("user_id") val userId : Any? = Any(),
	@field:SerializedName("description") val description : String? = null,
	 val poster : String? = null
)
