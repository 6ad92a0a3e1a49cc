package com.melvero.mca.go.aura.fragments

/**
 * Companion holder of the results fragment
 */
object AuraResultsCompanion {
}
