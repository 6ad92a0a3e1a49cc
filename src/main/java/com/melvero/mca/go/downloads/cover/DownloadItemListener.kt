/*
 * Callbacks for a download choice: an item id with its chosen action, or no item.
 */
package com.melvero.mca.go.downloads.cover

import com.melvero.mca.go.data.downloads.util.DownloadItemActions

interface DownloadItemListener {
    fun onItemClicked(itemId: Long, option: DownloadItemActions)
    fun onNoItemClicked()
}
