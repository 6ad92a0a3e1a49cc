/*
 * Holds a token with its expiry, and prefixes tokens or keys as Bearer or APIKEY values.
 */
package com.melvero.mca.aura.model

import java.util.Date

data class TokenInfo(
    val token: String,
    val expiresIn: Int,
    val expired: Date
)

fun TokenInfo?.isValid(): Boolean {
    /**
     * A null token, or an expiry at or before now, counts as invalid.
     */
    return this != null && this.expired.after(Date(System.currentTimeMillis()))
}

fun TokenInfo.toTokenBearer(): String {
    return token.toTokenBearer()
}

fun String.toTokenBearer(): String {
    return "Bearer $this"
}

fun String.toApiKeyValue(): String {
    return "APIKEY $this"
}
