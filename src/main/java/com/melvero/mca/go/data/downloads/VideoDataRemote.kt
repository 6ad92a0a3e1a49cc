/*
 * Video subtype of DataRemote that adds a bitrate to the inherited delegate.
 */
package com.melvero.mca.go.data.downloads

class VideoDataRemote(delegate: Int,
                      val bitrate: Int) : DataRemote(delegate)
