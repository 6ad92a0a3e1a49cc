/*
 * The wire strings for activity types, held in value.
 */
package com.melvero.mca.aura.model.type

enum class ActivityType(val value: String) {
    MESSAGE("message"),
    END_CONVERSATION("endOfConversation"),
    TYPING("typing")
}
