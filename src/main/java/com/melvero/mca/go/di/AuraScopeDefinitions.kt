package com.melvero.mca.go.di

import org.koin.dsl.ScopeSet

/**
 * Definitions of the Aura detail scope: the use cases are scoped, the view model is a factory.
 * They are those of [AuraModuleDefinition].
 */
object AuraScopeDefinitions {

    operator fun invoke(): ScopeSet.() -> Unit = { AuraModuleDefinition(this) }
}
