package com.melvero.mca.go.utils

import android.content.Context
import android.content.Intent

/**
 * False when no activity can handle the intent, where starting it would throw.
 */
fun Context.isValidIntent(intent: Intent): Boolean = intent.resolveActivity(packageManager) != null

// Formatting follows the default locale, so a decimal comma is turned into a point before parsing.
fun Double.truncateDecimals(): Double = String.format("%.2f", this).replace(",", ".").toDouble()

fun String.unescape(): String = this.replace("\\n", "\n")
