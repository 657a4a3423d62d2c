package id.weltarex.pay.util

import java.security.MessageDigest

/** The SHA-1 digest of the text as lower-case hex; null when the platform has no SHA-1. */
fun SHA1(text: String): String? =
    try {
        // "%02x" keeps leading zeros, so the 20 bytes always make 40 characters.
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { String.format("%02x", it) }
    } catch (e: Exception) {
        null
    }
