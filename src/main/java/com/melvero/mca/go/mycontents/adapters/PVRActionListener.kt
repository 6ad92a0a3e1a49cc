/*
 * Callback that receives one ActionType value per clicked action.
 */
package com.melvero.mca.go.mycontents.adapters

interface PVRActionListener {

    fun onActionClicked(action: ActionType)
}
