package com.melvero.mca.go.mycontents.adapters

open class MyTVFinishedRecordingsAdapter {

    companion object {
        /**
         * One value shared by every adapter and holder in the process. CPVRViewHolder reads it
         * each time setResume runs.
         */
        var isPortrait: Boolean = false
    }
}
