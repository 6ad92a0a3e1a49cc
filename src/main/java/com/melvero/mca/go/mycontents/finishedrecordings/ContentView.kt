package com.melvero.mca.go.mycontents.finishedrecordings

import com.melvero.mca.go.mycontents.model.MyTVType

/**
 * A My TV page: the tab it shows, and its error state.
 */
interface ContentView {
    fun getMyTVType(): MyTVType

    fun showError() {}
}
