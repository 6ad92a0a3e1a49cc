/*
 * Declares an empty singleton object that has no members and no state.
 */
package com.melvero.mca.go.common.widgets.layouts

object DoubleButtonLayoutCompanion {

}
