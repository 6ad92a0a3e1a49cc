/*
 * Holds one shared Gson instance built with default GsonBuilder settings.
 */
package com.melvero.mca.go.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHelper {
    val INSTANCE: Gson = GsonBuilder().create()
}
