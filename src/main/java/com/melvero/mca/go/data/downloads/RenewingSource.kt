/*
 * A source that takes license renewal requests by path and reports whether it is renewing.
 */
package com.melvero.mca.go.data.downloads

interface RenewingSource {
    fun onRenewLicense(path: String)
    fun isRenewing(): Boolean
}
