package com.melvero.mca.go.aura.adapters

/**
 * Because ActionType is sealed, a when over these objects can be exhaustive without else.
 */
sealed class ActionType
{
    object PLAY : ActionType()
    object TRAILER : ActionType()
    object SHARE : ActionType()
    object DETAIL : ActionType()
    object EXTERNAL_CATCHUP : ActionType()

}
