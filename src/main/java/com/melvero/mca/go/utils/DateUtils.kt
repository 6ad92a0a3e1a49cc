/*
 * Formats second-based timestamps as local date strings and checks dates against the clock
 * reported by TimeUtils.
 */
package com.melvero.mca.go.utils

import com.melvero.mca.gvpclient.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Long.toReadableDate(): String = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(toDate())

/**
 * A null date counts as not expired.
 */
fun Date?.isExpired() = this?.before(getRealDate()) ?: false

private fun getRealDate() = Date(TimeUtils.getCurrentTimeMillis())

// The receiver is in seconds.
private fun Long.toDate() = Date(this * 1000)
