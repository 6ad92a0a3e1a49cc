package com.melvero.mca.go.thematic.models

/**
 * One entry of the thematic filter: the name it shows and the id of what it stands for.
 */
open class ThematicItem(val title: String?, val id: Long)
