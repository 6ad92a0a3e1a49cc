/*
 * Closed set of action kinds, each a singleton object, passed to
 * PVRActionListener.onActionClicked, so a when over them can be exhaustive.
 */
package com.melvero.mca.go.mycontents.adapters

sealed class ActionType {

    object PLAY : ActionType()

    object CANCEL_SERIES : ActionType()

    object CANCEL_PROGRAM : ActionType()

    object BLOCK : ActionType()

    object UNBLOCK : ActionType()

    object DELETE : ActionType()

}
