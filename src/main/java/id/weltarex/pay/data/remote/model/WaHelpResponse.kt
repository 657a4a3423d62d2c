package id.weltarex.pay.data.remote.model

import com.google.gson.annotations.SerializedName

// A WhatsApp help setting: slug number-whatsapp-qna (the phone) or message-whatsapp-qna (the text)
data class WaHelpResponse(
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("content") val content: String? = null
)
