package com.melvero.mca.aura.utils.log

import android.util.Log

/**
 * The library's log, written to the Android log under the caller's tag.
 */
object Logger {

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun logError(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun buffer(tag: String): StringBuilder = StringBuilder("$tag: ")
}
