package com.melvero.mca.go.utils.converters

import com.melvero.mca.go.common.device.DeviceUtils
import com.melvero.mca.go.player.helpers.PlayerUtils
import com.melvero.mca.go.preferences.beans.LanguageBean

/**
 * Obtiene el idioma a partir del idioma del audio.
 *
 * @param audio Idioma del audio del cual se obtendrá el idioma de salida.
 * @return Un bean de idioma con el idioma correspondiente.
 */
object AudioLanguageConverter : (String) -> LanguageBean? {

    override fun invoke(audio: String): LanguageBean? {

        val isValidLanguage = PlayerUtils.isValidLanguage(audio)

        val audioLanguages = audio.split("|")

        // A code that passes isValidLanguage is kept as is. Otherwise the "|"-separated codes go
        // to getPreferredLanguage, which may return null.
        val audioLang = if (isValidLanguage) audio else DeviceUtils.getPreferredLanguage(audioLanguages)

        // A null or blank code gives null instead of a bean.
        if (audioLang?.isNotBlank() == true) {
            val audioLanguageName = DeviceUtils.getLanguageName(audioLang)
            return LanguageBean(audioLanguageName, audioLang)
        }

        return null
    }
}
