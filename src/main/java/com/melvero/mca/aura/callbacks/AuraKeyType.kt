package com.melvero.mca.aura.callbacks

/**
 * How the app authenticates to the assistant: an API key exchanged for tokens, or a fixed secret.
 */
enum class AuraKeyType {
    APIKEY,
    SECRET
}
