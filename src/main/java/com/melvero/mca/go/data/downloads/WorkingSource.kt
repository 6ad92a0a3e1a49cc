/*
 * A source that reports through isWorking whether it is busy right now.
 */
package com.melvero.mca.go.data.downloads

interface WorkingSource {
    fun isWorking(): Boolean
}
