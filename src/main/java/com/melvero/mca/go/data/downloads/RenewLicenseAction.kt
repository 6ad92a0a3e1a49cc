/*
 * A callback that calls RemoteSourceOB.renewLicense for the stored owner.
 */
package com.melvero.mca.go.data.downloads

internal class RenewLicenseAction(private val owner: RemoteSourceOB, private val contentId: String
): () -> Unit {
    override fun invoke() {
        RemoteSourceOB.renewLicense(owner)
    }
}
