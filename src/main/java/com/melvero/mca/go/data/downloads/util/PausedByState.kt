package com.melvero.mca.go.data.downloads.util

/**
 * Why the download queue is paused; [name] is the state stored for the paused items.
 */
sealed class PausedByState(val name: String)

object PausedByUserState : PausedByState("PAUSED_BY_USER")

object PausedByNetState : PausedByState("PAUSED_BY_NET")
