package com.melvero.mca.go.aura.activities

// Companion holder of AuraActivity; it declares no members of its own.
class AuraActivityCompanion private constructor()
