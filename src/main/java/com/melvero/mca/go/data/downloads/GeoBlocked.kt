package com.melvero.mca.go.data.downloads

/**
 * Interface class containing methods to be used to handle download geoblocking
 */

interface GeoBlocked
{
    /**
     * Updates the geoblocking state of the download
     */
    fun updateGeoblocking()
}
