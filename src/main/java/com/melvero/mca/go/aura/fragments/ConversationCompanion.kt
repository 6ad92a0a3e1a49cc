/*
 * Declares an empty singleton object that holds no state or behaviour.
 */
package com.melvero.mca.go.aura.fragments

object ConversationCompanion
