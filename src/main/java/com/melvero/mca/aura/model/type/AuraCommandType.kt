/*
 * Command type names; value holds the string that is sent.
 */
package com.melvero.mca.aura.model.type

enum class AuraCommandType(val value: String) {
    SUGGESTION("suggestion")
}
