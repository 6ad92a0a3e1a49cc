/*
 * A callback that calls RemoteSourceOB.removeLicense with the stored owner, delete flag and
 * content id.
 */
package com.melvero.mca.go.data.downloads

internal class RemoveLicenseAction(private val owner: RemoteSourceOB, private val contentId: String, private val deleteFiles: Boolean
): () -> Unit {
    override fun invoke() {
        RemoteSourceOB.removeLicense(owner, deleteFiles, contentId)
    }
}
