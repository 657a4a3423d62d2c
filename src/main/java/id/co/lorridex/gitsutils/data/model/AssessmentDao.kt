/*
 * Wraps one nullable topic id; the annotation targets the backing field.
 */
package id.co.lorridex.gitsutils.data.model

import com.google.gson.annotations.SerializedName

data class AssessmentDao(

	@field:SerializedName("topic_id")
	val topicId: Int? = null
)
