package com.melvero.mca.go.common.widgets.layouts

/**
 * How a content is offered, as the labels and covers show it.
 */
enum class CoverLayoutType {
    SVOD,
    TVOD
}
