package com.melvero.mca.go.preferences.beans

/**
 * A language as the settings list it: its display name and, when known, its ISO code.
 */
data class LanguageBean(val name: String, val code: String? = null)
