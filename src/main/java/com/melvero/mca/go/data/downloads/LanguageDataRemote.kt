package com.melvero.mca.go.data.downloads

/**
 * DataRemote variant for an audio or subtitle track, with its language code.
 */
class LanguageDataRemote(delegate: Int,
                         val language: String?) : DataRemote(delegate)
