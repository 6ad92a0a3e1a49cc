package com.melvero.mca.go.utils.storage

import android.os.Environment
import android.os.StatFs

/**
 * Obtiene el espacio libre en la memoria externa.
 *
 * @return El espacio libre en MB.
 */
fun getExternalAvailableMemorySize(): Double {
    val path = getExternalPath()

    return getAvailableMemorySize(path)
}

/**
 * Obtiene el espacio libre a partir de una ruta de almacenamiento, ya sea en
 * la memoria interna o externa.
 *
 * @param path Ruta en memoria interna o externa.
 * @return El espacio libre en MB.
 */
private fun getAvailableMemorySize(path: String): Double {

    val stat = StatFs(path)

    // Divides by 1,048,576 bytes per MB, so 524,288 available bytes give 0.5.
    return stat.availableBytes.toDouble() / (1024 * 1024)
}

/**
 * Obtiene la ruta en la memoria externa.
 *
 * @return La ruta en la memoria externa.
 */
private fun getExternalPath(): String {
    return Environment.getExternalStorageDirectory().absolutePath
}
