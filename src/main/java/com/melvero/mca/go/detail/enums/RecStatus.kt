package com.melvero.mca.go.detail.enums

/**
 * Recording state of a programme on the detail page: the REC button and the recording label.
 */
enum class RecStatus {
	UNKNOWN, REC, CANCEL, PENDING_REC, PENDING_CANCEL
}
