/*
 * An empty class whose private constructor blocks creating instances from outside it.
 */
package com.melvero.mca.go.data.downloads

class DownloadManagerCompanion private constructor()
