/*
 * Turns a tag like "en-US" into the language name for its lowercased "en" prefix, or "".
 */
package com.melvero.mca.go.data.downloads

import com.melvero.mca.go.common.device.DeviceUtils

fun String.getFormattedLanguage(): String
{
    return (DeviceUtils.getLanguageName(split("-")[0].toLowerCase()) ?: "")
}
