/*
 * Holds a user record decoded by Gson; each @field:SerializedName ties a property to a snake_case
 * JSON key, and subscription and settings decode into their own model types.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable with defaults, so callers may omit any argument; an explicit JSON
 * null still yields null, and emailVerifiedAt, typed Any, keeps whatever JSON value arrives.
 */
data class User (
	@field:SerializedName("address") val address : String? = "",
	@field:SerializedName("avatar") val avatar : String? = "",
	@field:SerializedName("birth_date") val birthDate : String? = "",
	@field:SerializedName("created_at") val createdAt : String? = "",
	@field:SerializedName("email") val email : String? = "",
	@field:SerializedName("email_verified_at") val emailVerifiedAt : Any? = Any(),
	@field:SerializedName("fcm_token") val fcmToken : String? = "",
	@field:SerializedName("gender") val gender : String? = "",
	@field:SerializedName("id") val id : Int? = 0,
	@field:SerializedName("is_active") val isActive : Int? = 0,
	@field:SerializedName("last_login") val lastLogin : String? = "",
	@field:SerializedName("name") val name : String? = "",
	@field:SerializedName("phone_number") val phoneNumber : String? = "",
	@field:SerializedName("updated_at") val updatedAt : String? = "",
	@field:SerializedName("subscription") val subscription : Subscription? = null,
	@field:SerializedName("settings") val settings : List<Settings>? = null
)
