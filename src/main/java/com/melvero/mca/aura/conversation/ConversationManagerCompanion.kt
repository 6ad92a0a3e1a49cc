/*
 * Declares an empty internal singleton object with no members or state.
 */
package com.melvero.mca.aura.conversation

internal object ConversationManagerCompanion
{
}
